// Stand-in for the SDK's signalling result listener (implemented by MultiRtc).
package com.galmenix.android.sdk.video.multi.listener;

public interface OnSignallingListener {
    /** One call per invite; result > 0 means the invite went out. */
    void onSignallingStats(String currentSignallingRequestId, long result);

    void onSignallingFail(int code);
}
