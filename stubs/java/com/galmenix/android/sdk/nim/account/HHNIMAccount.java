// Stand-in for the video-doctor SDK's IM account cache (the real SDK is not served).
package com.galmenix.android.sdk.nim.account;

import android.content.Context;

import com.galmenix.android.sdk.base.user.Caches;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class HHNIMAccount {
    private static final HHNIMAccount sInstance = new HHNIMAccount();

    public static HHNIMAccount getInstance() {
        return sInstance;
    }

    /** The signed-in user's IM login, or null when nobody is signed in. */
    public LoginInfo getCacheInfo(Context context) {
        if (!Caches.checkLogin(context)) return null;
        return new LoginInfo(Caches.getUUID(context), Caches.getToken(context));
    }
}
