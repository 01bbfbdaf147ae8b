// Stand-in for the SDK's order lookup on the remote service: it answers from the orders the stand-in HHCall made.
package com.galmenix.android.sdk.video.multi.data;

import android.content.Context;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.video.data.DCCallback;
import com.galmenix.android.sdk.video.multi.entity.MultiOrderInfo;

public class OrderInfoDC {
    private final Context mContext;
    /** The result of the latest lookup; null after a lookup that found nothing. */
    public MultiOrderInfo mData;

    public OrderInfoDC(Context context) {
        mContext = context;
    }

    public void getOrderInfo(String orderId, DCCallback callback) {
        Call call = HHCall.getOrder(orderId);
        if (call == null) {
            mData = null;
            callback.onResult(false, "order not found: " + orderId);
            return;
        }
        MultiOrderInfo info = new MultiOrderInfo();
        info.doctor = call.doctor;
        info.createTime = call.createTime;
        info.callUser = new MultiOrderInfo.CallUser();
        // The service knows the profile of the patient it served: here only the signed-in user's.
        if (TextUtils.equals(String.valueOf(call.realPatientUuid), Caches.getUUID(mContext))) {
            info.callUser.name = Caches.getUserName(mContext);
            info.callUser.photourl = Caches.getUserIcon(mContext);
        }
        mData = info;
        callback.onResult(true, "ok");
    }
}
