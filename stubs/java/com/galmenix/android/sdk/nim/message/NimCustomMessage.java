// Stand-in for the video-doctor SDK's custom IM messages to the doctor (the IM cloud is not served): sent
// messages are kept in-process for the far side, as "to=<uuid> order=<id> msg=<text>".
package com.galmenix.android.sdk.nim.message;

import java.util.ArrayList;
import java.util.List;

public class NimCustomMessage {
    private static final NimCustomMessage sInstance = new NimCustomMessage();
    private static final List<String> sSent = new ArrayList<>();
    private boolean mRegistered;

    public static NimCustomMessage getInstance() {
        return sInstance;
    }

    public void register(boolean register) {
        mRegistered = register;
    }

    public boolean isRegistered() {
        return mRegistered;
    }

    public static void sendMessage(String orderId, String msg, long doctorUuid) {
        sSent.add("to=" + doctorUuid + " order=" + orderId + " msg=" + msg);
    }

    public static List<String> getSent() {
        return new ArrayList<>(sSent);
    }
}
