// Stand-in for the SDK's RTS session window.
package com.galmenix.android.sdk.module.rts.widget;

import android.view.View;

public abstract class RTSWindow {
    /** Shows the session of account over anchor; onHangup runs when the user hangs up from the window. */
    public abstract void show(View anchor, String account, Runnable onHangup);

    public abstract void dismiss();
}
