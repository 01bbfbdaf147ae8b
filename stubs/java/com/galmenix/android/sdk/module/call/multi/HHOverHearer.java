// Stand-in for the video-doctor SDK's over-hearer, the third party of a multi-party call (the real SDK is not served).
package com.galmenix.android.sdk.module.call.multi;

import java.io.Serializable;

public class HHOverHearer implements Serializable {
    public String name;
    public String photourl;
    public String userToken;
    /** Zero or less counts as not supplied. */
    public long uuid;
    public String signallingChannelId;
    public String requestId;
}
