// Stand-in for NetEase NIM's init options (the IM cloud is not served).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.mixpush.MixPushConfig;

public class SDKOptions {
    public String appKey;
    public MixPushConfig mixPushConfig;
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public boolean preloadAttach;
    public boolean sessionReadAck;
    public boolean checkManifestConfig;
    public boolean disableAwake;
}
