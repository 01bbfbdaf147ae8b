// Stand-in for the video-doctor SDK's environment switch (the real SDK is not served): test or production.
package com.galmenix.android.sdk.config;

public class NetEnvironmental {
    private static boolean sTest;

    public static void setTest(boolean test) {
        sTest = test;
    }

    public static boolean isTest() {
        return sTest;
    }
}
