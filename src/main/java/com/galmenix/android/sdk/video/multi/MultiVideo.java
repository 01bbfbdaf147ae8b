/*
 * Starts a multi-person video consultation and opens its screen. The first call overload returns
 * early while a call is already running, otherwise takes the shared call lock and asks HHCall to
 * place the call, and its callbacks either open the screen through startMulti or give the lock
 * back on a line-up result. launch opens the same screen for an existing order without placing a
 * call. All paths end in forAct, which packs the bundle and the optional hearer into the
 * "hh_video_data" extra that MultiVideoAct reads.
 */
package com.galmenix.android.sdk.video.multi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.call.CallType;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.call.data.entity.HHDoctorInfo;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.module.video.VideoBundle;
import com.galmenix.android.sdk.uikit.widget.HHTips;
import com.galmenix.android.sdk.video.multi.entity.HHInviteUser;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.orhanobut.logger.Logger;

/**
 * 多人视频问诊入口
 */
public class MultiVideo {
    /**
     * Key under which forAct stores the serializable hearer inside the video bundle.
     */
    public static final String KEY_HEARER = "hh.video.multi.hearer";
    public static final String HEARER_IS_LEAVE = "hh.multi.room.hearer.leave";
    public static final String ROOM_MEMBERS = "hh.multi.room";
    public static final String CHAT_ROOM_INFO = "hh.multi.room.info";

    /**
     * 创建第一次的视频通话
     *
     * @param context   activity的Context
     * @param type      聊天类型
     * @param overHearer 被叫用户（旁听者）
     */
    public static void call(final Context context, CallType type, final HHOverHearer overHearer) {
        // Either check alone counts as a call in progress: the SDK's local flag, or any nonzero
        // chat id from the AV chat manager; in both cases nothing is locked or placed.
        if (LocalState.getInstance().isCall() || AVChatManager.getInstance().getCurrentChatId() != 0) {
            Log.e("HHDoctor", "is in call,do return");
            Logger.w("is in call,do return");
            return;
        }
        // Without a logged-in user no call is placed and the lock is not taken.
        if(Caches.checkLogin(context)){
            // The lock is taken before the asynchronous call so a repeated call() while waiting
            // returns at the check above; the screen opened later releases it when it finishes or
            // is destroyed.
            LocalState.getInstance().lockCall();
            HHCall.create(context)
                    .addNext(new HHCall.OnCallNext() {
                        // The plain start result is ignored; only onMultiCall opens a screen.
                        @Override
                        public void onStartCall(Call c) {

                        }

                        @Override
                        public void onMultiCall(Call multiCall, HHOverHearer overHearer) {
                            // The hearer passed here is the one handed back by the callback, which
                            // shadows the method's own overHearer parameter.
                            startMulti(context, multiCall, overHearer);
                        }

                        @Override
                        public void onLineUp(String taskId, long statusCode) {
                            // When a line-up result arrives, a busy tip is shown, no screen is
                            // started, and the lock taken above is released so a later call can go.
                            LocalState.getInstance().release();
                            new HHTips().errorTips(context, "医生繁忙，请稍后重新呼叫");
                        }
                    })
                    .call(type.getCode(), overHearer);
        }else{
            Logger.e("not user uuid ,can not call");
        }

    }

    /**
     * 创建视频通话，并且创建完成之后邀请{@link HHInviteUser}进入通话
     *
     * @param context     activity的Context
     * @param type    聊天类型
     * @param hhInviteUser 被叫用户（旁听者）
     */
    public static void call(Context context, CallType type, HHInviteUser hhInviteUser){
        // Copies nickname, photo and token onto a new hearer; uuid is not set here, and startMulti
        // replaces any non-positive uuid with the call's realPatientUuid.
        HHOverHearer overHearer = new HHOverHearer();
        overHearer.name = hhInviteUser.nickName;
        overHearer.photourl = hhInviteUser.photoUrl;
        overHearer.userToken = hhInviteUser.userToken;
        call(context, type, overHearer);
    }

    public static void startMulti(Context context, Call multiCall, HHOverHearer overHearer) {
        // Any exception, such as a null call or hearer, is only logged and no screen opens.
        try {
            if(overHearer.uuid <= 0){
                overHearer.uuid = multiCall.realPatientUuid;
            }
            forAct(context, VideoBundle.createBundle(multiCall), overHearer);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


    public static void launch(Context context, String orderId, HHDoctorInfo doctor, HHOverHearer overHearer){
        try {
            // The doctor and order come from the caller; the 1 is passed to createBundle as is.
            forAct(context, VideoBundle.createBundle(orderId, doctor, 1), overHearer);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    private static void forAct(Context context, Bundle bundle, HHOverHearer overHearer){
        try {
            // A null hearer is allowed; the bundle then carries no KEY_HEARER entry.
            if(overHearer != null){
                bundle.putSerializable(KEY_HEARER, overHearer);
            }
            Intent intent = new Intent(context, MultiVideoAct.class);
            // NEW_TASK is required by Android when the context passed in is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // This key must match the one MultiVideoAct.initData reads on a fresh launch.
            intent.putExtra("hh_video_data", bundle);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }
}
