// Stand-in for the SDK's RTS (real-time session) manager: shows the doctor's session of this order in an RTS
// window over the call and closes it when the session ends or the call finishes.
package com.galmenix.android.sdk.module.rts;

import android.app.Activity;
import android.text.TextUtils;

import com.galmenix.android.sdk.module.rts.listener.OnRtsUIListener;
import com.galmenix.android.sdk.module.rts.widget.RTSWindow;

public class RTSManager {
    /** Where session events come from (the NIM RTS service). */
    public interface SignallingCallback {
        void observe(RTSManager manager, boolean register);
    }

    private final OnRtsUIListener mListener;
    private String mOrderId;
    private SignallingCallback mSignalling;
    private RTSWindow mWindow;

    public RTSManager(Activity activity, OnRtsUIListener listener) {
        mListener = listener;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void addSignallingCallback(SignallingCallback signalling) {
        mSignalling = signalling;
    }

    public void register(boolean register) {
        if (mSignalling != null) mSignalling.observe(this, register);
    }

    /** A session was opened; only the doctor's session of this order is shown. */
    public void onSessionStart(String account, String orderId) {
        if (!TextUtils.equals(orderId, mOrderId) || !TextUtils.equals(account, mListener.onDoctorRender())) return;
        if (mWindow == null) mWindow = mListener.createRtsWindow();
        mWindow.show(mListener.onAlertWindow(), account, mListener::onHangup);
    }

    public void onSessionEnd(String orderId) {
        if (!TextUtils.equals(orderId, mOrderId) || mWindow == null) return;
        mWindow.dismiss();
        mWindow = null;
        mListener.onClose();
    }

    public void closeRTS() {
        register(false);
        if (mWindow != null) mWindow.dismiss();
        mWindow = null;
    }
}
