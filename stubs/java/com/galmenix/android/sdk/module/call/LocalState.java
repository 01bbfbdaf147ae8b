// Stand-in for the video-doctor SDK's "a call is on" lock (the real SDK is not served): a plain flag.
package com.galmenix.android.sdk.module.call;

public class LocalState {
    private static final LocalState sInstance = new LocalState();
    private boolean mCall;

    public static LocalState getInstance() {
        return sInstance;
    }

    public boolean isCall() {
        return mCall;
    }

    public void lockCall() {
        mCall = true;
    }

    public void release() {
        mCall = false;
    }
}
