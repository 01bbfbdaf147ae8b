// Stand-in for the video-doctor SDK's start options (the real SDK is not served).
package com.galmenix.android.sdk.config;

public class HHSDKOptions {
    public final String productId;
    public boolean isDebug;
    public boolean dev;

    public HHSDKOptions(String productId) {
        this.productId = productId;
    }
}
