// Stand-in for the video-doctor SDK's in-call screen (the real SDK is not served): the remote video and the
// controls; a tablet gets the present TvControllerView.
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.module.video.viewModel.chat.ChatViewModel;

public class ChatVideoView extends FrameLayout implements OnControllerInfoCallback {
    private final FrameLayout mRemoteParent;
    private final ChatControllerView mController;
    private ChatViewModel mChatVM;

    public ChatVideoView(Context context) {
        this(context, null);
    }

    public ChatVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRemoteParent = new FrameLayout(context);
        addView(mRemoteParent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mController = createController(context);
        addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private ChatControllerView createController(Context context) {
        if (HHConfig.isTablet(context)) return new TvControllerView(context, this);
        ChatControllerView controller = new ChatControllerView(context, this);
        inflate(context, R.layout.hh_chat_controller_layout, controller);
        controller.initUI();
        return controller;
    }

    public void bind(ChatViewModel chatVM) {
        mChatVM = chatVM;
        mController.bind(chatVM);
    }

    public FrameLayout getRemoteParent() {
        return mRemoteParent;
    }

    public void showRender(boolean show) {
        mRemoteParent.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public String getCertificateUrl() {
        return mChatVM == null ? null : mChatVM.getCertificateUrl();
    }
}
