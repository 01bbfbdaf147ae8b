// Stand-in for the SDK's NIM RTS window: a popup over the call with the doctor's video and a hang-up button.
package com.galmenix.android.sdk.rts;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.galmenix.android.sdk.module.rts.widget.RTSWindow;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;

public class NimRtsWindow extends RTSWindow {
    private final Activity mActivity;
    private PopupWindow mPopup;
    private AVChatSurfaceViewRenderer mRender;

    public NimRtsWindow(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void show(View anchor, String account, Runnable onHangup) {
        dismiss();
        FrameLayout content = new FrameLayout(mActivity);
        content.setBackgroundColor(Color.WHITE);
        mRender = new AVChatSurfaceViewRenderer(mActivity);
        AVChatManager.getInstance().setupRemoteVideoRender(account, mRender, false, 1);
        content.addView(mRender, new FrameLayout.LayoutParams(anchor.getWidth() / 3, anchor.getHeight() / 3,
                Gravity.TOP | Gravity.END));
        Button hangup = new Button(mActivity);
        hangup.setText("挂断");
        hangup.setTextColor(Color.WHITE);
        hangup.setBackgroundColor(Color.RED);
        hangup.setOnClickListener(v -> onHangup.run());
        content.addView(hangup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mPopup = new PopupWindow(content, anchor.getWidth(), anchor.getHeight());
        mPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void dismiss() {
        if (mPopup != null) mPopup.dismiss();
        if (mRender != null) mRender.release();
        mPopup = null;
        mRender = null;
    }
}
