// Stand-in for the video-doctor SDK's entry point (the real SDK and its remote service are not served).
package com.galmenix.android.sdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.config.HHSDKOptions;
import com.galmenix.android.sdk.config.NetEnvironmental;
import com.galmenix.android.sdk.listener.HHCallListener;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.galmenix.android.sdk.module.call.CallType;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.nim.Nim;
import com.galmenix.android.sdk.video.chat.ChatVideoAct;

public class HHDoctor {
    /** The code onFail hears when a call is asked for without a signed-in user. */
    public static final int FAIL_NOT_LOGIN = -100;

    public static void init(Context context, HHSDKOptions options) {
        HHConfig.DEBUG = options.isDebug;
        NetEnvironmental.setTest(options.dev);
        Nim.initNim(context, null);
    }

    public static void login(Context context, String userToken, HHLoginListener listener) {
        if (TextUtils.isEmpty(userToken) || userToken.trim().isEmpty()) {
            listener.onError("userToken is blank");
            return;
        }
        Caches.login(context, userToken);
        listener.onSuccess();
    }

    public static String getAllMedics(Context context, String userToken) {
        return Uri.parse(HHConfig.H5_HOST + "/records").buildUpon().appendQueryParameter("userToken", userToken).build().toString();
    }

    public static void call(final Context context, String userToken, final HHCallListener listener) {
        if (!Caches.checkLogin(context) || !userToken.equals(Caches.getToken(context))) {
            listener.onFail(FAIL_NOT_LOGIN);
            return;
        }
        HHCall.create(context).addNext(new HHCall.OnCallNext() {
            @Override
            public void onStartCall(Call c) {
                listener.onStart(c.orderId);
                ChatVideoAct.start(context, c, listener);
            }

            @Override
            public void onMultiCall(Call multiCall, HHOverHearer overHearer) {
            }

            @Override
            public void onLineUp(String taskId, long statusCode) {
                listener.onLineUp();
            }
        }).call(CallType.VIDEO.getCode(), null);
    }

    /** The app's launch is never held here, so an invite waits for nothing. */
    public static boolean isMainTaskLaunching() {
        return false;
    }
}
