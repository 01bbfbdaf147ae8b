// Stand-in for the SDK's data-centre (remote lookup) callback.
package com.galmenix.android.sdk.module.video.data;

public interface DCCallback {
    void onResult(boolean ok, String message);
}
