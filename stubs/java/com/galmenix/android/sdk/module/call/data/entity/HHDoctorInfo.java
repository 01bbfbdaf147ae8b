// Stand-in for the video-doctor SDK's doctor record (the real SDK and its dispatch service are not served).
package com.galmenix.android.sdk.module.call.data.entity;

import java.io.Serializable;

public class HHDoctorInfo implements Serializable {
    public Login login;
    public String name;
    public String photourl;
    /** "quanke" (general) or "zhuanke" (specialist). */
    public String serviceTypeStatus;
    /** The doctor answers from a phone rather than a desk station. */
    public boolean mobile;

    public boolean isMobileDoctor() {
        return mobile;
    }

    public static class Login implements Serializable {
        public long uuid;
    }
}
