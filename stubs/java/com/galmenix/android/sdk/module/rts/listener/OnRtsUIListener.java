// Stand-in for the SDK's RTS (real-time session, the doctor's shared board) screen listener.
package com.galmenix.android.sdk.module.rts.listener;

import android.view.View;

import com.galmenix.android.sdk.module.rts.widget.RTSWindow;

public interface OnRtsUIListener {
    RTSWindow createRtsWindow();

    /** The view the session window is shown over. */
    View onAlertWindow();

    void onHangup();

    /** The doctor's account, the only one whose session is shown; null when unknown. */
    String onDoctorRender();

    /** The session window was closed. */
    void onClose();
}
