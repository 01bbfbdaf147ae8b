// Stand-in for the video-doctor SDK's dispatch service (the real service is not served): it makes each order,
// dispatches a doctor from the roster it holds and keeps the orders in-process. A run or a test plays the far side
// by marking doctors busy with setBusy.
package com.galmenix.android.sdk.module.call;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class HHCall {
    /** The doctors on duty: uuid, name, service type. A video consultation goes to the first free general doctor. */
    private static final Object[][] ROSTER = {
            {9001L, "全科医生", "quanke"},
            {9002L, "专科医生", "zhuanke"},
    };
    /** The line-up status when every doctor for the call is busy. */
    private static final long STATUS_ALL_BUSY = 1;
    private static final Map<String, Call> sOrders = new HashMap<>();
    private static final Set<Long> sBusy = new HashSet<>();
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

    /**
     * Makes the order for the signed-in patient, with the first free general doctor; without an over-hearer it is a
     * one-to-one call. An over-hearer given by its user token alone makes that token's account the order's patient.
     * When every general doctor is busy, no order is made and the call lines up.
     */
    public void call(String code, HHOverHearer overHearer) {
        long now = System.currentTimeMillis();
        String id = "HH" + now + "-" + (++sOrderCount);
        HHDoctorInfo doctor = null;
        for (Object[] row : ROSTER) {
            if ("quanke".equals(row[2]) && !sBusy.contains((Long) row[0])) {
                doctor = getDoctor((Long) row[0]);
                break;
            }
        }
        if (doctor == null) {
            if (mNext != null) mNext.onLineUp(id, STATUS_ALL_BUSY);
            return;
        }
        Call call = new Call();
        call.createTime = now;
        call.orderId = id;
        call.doctor = doctor;
        if (overHearer != null && overHearer.uuid <= 0 && !TextUtils.isEmpty(overHearer.userToken)) {
            call.realPatientUuid = Caches.accountId(overHearer.userToken);
        } else {
            String uuid = Caches.getUUID(mContext);
            call.realPatientUuid = TextUtils.isEmpty(uuid) ? 0 : Long.parseLong(uuid);
        }
        sOrders.put(call.orderId, call);
        if (mNext == null) return;
        if (overHearer == null) {
            mNext.onStartCall(call);
        } else {
            mNext.onMultiCall(call, overHearer);
        }
    }

    /** The far side: marks a doctor of the roster busy with other patients, or free again. */
    public static void setBusy(long doctorUuid, boolean busy) {
        if (busy) {
            sBusy.add(doctorUuid);
        } else {
            sBusy.remove(doctorUuid);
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
