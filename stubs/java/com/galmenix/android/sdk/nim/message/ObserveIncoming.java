// Stand-in for the video-doctor SDK's incoming-call observer (the IM cloud is not served, and it never rings this
// side): registering keeps the flag.
package com.galmenix.android.sdk.nim.message;

import android.content.Context;

public class ObserveIncoming {
    private static ObserveIncoming sInstance;
    private boolean mRegistered;

    public static synchronized ObserveIncoming getInstance(Context context) {
        if (sInstance == null) sInstance = new ObserveIncoming();
        return sInstance;
    }

    public void register(boolean register) {
        mRegistered = register;
    }

    public boolean isRegistered() {
        return mRegistered;
    }
}
