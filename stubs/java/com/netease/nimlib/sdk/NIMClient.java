// Stand-in for NetEase NIM's client entry (the IM cloud is not served): init keeps the options in-process.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.misc.MiscService;

public class NIMClient {
    private static SDKOptions sOptions;
    private static final MiscService sMisc = new MiscService();

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        sOptions = options;
    }

    public static void toggleNotification(boolean on) {
        // No notification bar for a cloud that is not here.
    }

    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> clazz) {
        if (clazz == MiscService.class) return (T) sMisc;
        throw new IllegalArgumentException("no service " + clazz.getName());
    }

    /** The options the last init was given (null before any init). */
    public static SDKOptions getOptions() {
        return sOptions;
    }
}
