// Stand-in for the video-doctor SDK's in-call controls (the real SDK is not served): talk time, hang-up, and on a
// phone the camera switch and the flash.
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.video.viewModel.chat.ChatViewModel;

public class ChatControllerView extends FrameLayout {
    protected OnControllerInfoCallback mInfoProvider;
    protected String mCertificateUrl;
    private TextView mTimeLabel;
    private ChatViewModel mChatVM;
    private boolean mFlashOn;

    /** Builds nothing: the layout is inflated and initUI called by whoever makes the controller. */
    public ChatControllerView(Context context, OnControllerInfoCallback callback) {
        super(context);
        mInfoProvider = callback;
    }

    /** Looks up the controls in the layout inflated into this view; the camera and flash ones are optional. */
    protected void initUI() {
        mTimeLabel = findViewById(R.id.time_label);
        findViewById(R.id.hand_up).setOnClickListener(v -> mChatVM.onHangUpClick());
        View camera = findViewById(R.id.hh_switch_camera);
        if (camera != null) camera.setOnClickListener(v -> mChatVM.switchCamera());
        View flash = findViewById(R.id.hh_flash);
        if (flash != null) flash.setOnClickListener(v -> {
            if (mChatVM.openFlash(!mFlashOn)) mFlashOn = !mFlashOn;
        });
    }

    public void bind(ChatViewModel chatVM) {
        mChatVM = chatVM;
        chatVM.setOnTime(text -> mTimeLabel.setText(text));
    }

    /** Opens the certificate page held in mCertificateUrl, if any. */
    protected void showCertificate() {
        if (TextUtils.isEmpty(mCertificateUrl)) return;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mCertificateUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No browser: nothing to show it in.
        }
    }
}
