// Stand-in for the video-doctor SDK's push settings (the real SDK is not served).
package com.galmenix.android.sdk.config;

import android.app.Activity;

public class HHPushConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public String xmAppId;
    public String xmAppKey;
    public String xmCertificateName;
    public String hwAppId;
    public String hwCertificateName;
    public String vivoCertificateName;
}
