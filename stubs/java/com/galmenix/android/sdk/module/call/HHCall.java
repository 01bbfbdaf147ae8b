// Stand-in for the video-doctor SDK's dispatch service (the real service is not served): it makes each order,
// dispatches a doctor from the roster it holds and keeps the orders in-process.
package com.galmenix.android.sdk.module.call;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;

import java.util.HashMap;
import java.util.Map;

public class HHCall {
    /** The doctors on duty: uuid, name, service type. A video consultation goes to the first general doctor. */
    private static final Object[][] ROSTER = {
            {9001L, "全科医生", "quanke"},
            {9002L, "专科医生", "zhuanke"},
    };
    private static final Map<String, Call> sOrders = new HashMap<>();
    private static int sOrderCount;

    private final Context mContext;
    private OnCallNext mNext;

    private HHCall(Context context) {
        mContext = context;
    }

    public static HHCall create(Context context) {
        return new HHCall(context);
    }

    public HHCall addNext(OnCallNext next) {
        mNext = next;
        return this;
    }

    /** Makes the order for the signed-in patient; without an over-hearer it is a one-to-one call. */
    public void call(String code, HHOverHearer overHearer) {
        Call call = new Call();
        call.createTime = System.currentTimeMillis();
        call.orderId = "HH" + call.createTime + "-" + (++sOrderCount);
        call.doctor = getDoctor((Long) ROSTER[0][0]);
        String uuid = Caches.getUUID(mContext);
        call.realPatientUuid = TextUtils.isEmpty(uuid) ? 0 : Long.parseLong(uuid);
        sOrders.put(call.orderId, call);
        if (mNext == null) return;
        if (overHearer == null) {
            mNext.onStartCall(call);
        } else {
            mNext.onMultiCall(call, overHearer);
        }
    }

    /** The order made under this id, or null. */
    public static Call getOrder(String orderId) {
        return sOrders.get(orderId);
    }

    /** A fresh record of the doctor with this uuid, or null when the roster has none. */
    public static HHDoctorInfo getDoctor(long uuid) {
        for (Object[] row : ROSTER) {
            if ((Long) row[0] == uuid) {
                HHDoctorInfo info = new HHDoctorInfo();
                info.login = new HHDoctorInfo.Login();
                info.login.uuid = uuid;
                info.name = (String) row[1];
                info.serviceTypeStatus = (String) row[2];
                return info;
            }
        }
        return null;
    }

    public interface OnCallNext {
        void onStartCall(Call c);

        void onMultiCall(Call multiCall, HHOverHearer overHearer);

        void onLineUp(String taskId, long statusCode);
    }
}
