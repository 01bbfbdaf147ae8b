// Stand-in for the video-doctor SDK's call log upload (the real log service is not served): entries are
// written to logcat and kept in-process, newest last.
package com.galmenix.android.sdk.module.video.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Log {
    private static final String TAG = "HHVideoLog";
    private static final List<String> sSent = new ArrayList<>();

    public static void sendLog(Context context, String orderId, String event, String extra) {
        send("log order=" + orderId + " event=" + event + " extra=" + extra);
    }

    public static void multiLog(Context context, String orderId, String msg) {
        send("multi order=" + orderId + " msg=" + msg);
    }

    public static void sendNetInfo(Context context, String room, NetInfo info) {
        send("net room=" + room + " quality=" + info.quality + " rtt=" + info.rtt + " audioLost=" + info.audioLostRate
                + " videoLost=" + info.videoLostRate + " changeNet=" + info.changeNet + " netType=" + info.netType);
    }

    public static void sendVideoRecord(Context context, String orderId, HashMap<String, Object> data) {
        send("record order=" + orderId + " " + data);
    }

    /** What has been sent so far. */
    public static List<String> getSent() {
        return new ArrayList<>(sSent);
    }

    private static void send(String line) {
        sSent.add(line);
        android.util.Log.i(TAG, line);
    }

    public static class NetInfo {
        public final int quality;
        public int rtt;
        public int audioLostRate;
        public int videoLostRate;
        public boolean changeNet;
        public int netType;

        public NetInfo(int quality) {
            this.quality = quality;
        }
    }
}
