// Stand-in for the SDK's NIM RTS signalling. The far side (a run or a test) opens and ends the doctor's session
// with the static onSessionStart / onSessionEnd, which reach every registered RTSManager.
package com.galmenix.android.sdk.rts;

import com.galmenix.android.sdk.module.rts.RTSManager;

import java.util.ArrayList;
import java.util.List;

public class RtsSignalling implements RTSManager.SignallingCallback {
    private static final List<RTSManager> sManagers = new ArrayList<>();

    @Override
    public void observe(RTSManager manager, boolean register) {
        sManagers.remove(manager);
        if (register) sManagers.add(manager);
    }

    public static void onSessionStart(String account, String orderId) {
        for (RTSManager manager : new ArrayList<>(sManagers)) manager.onSessionStart(account, orderId);
    }

    public static void onSessionEnd(String orderId) {
        for (RTSManager manager : new ArrayList<>(sManagers)) manager.onSessionEnd(orderId);
    }
}
