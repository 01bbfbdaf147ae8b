// Stand-in for the video-doctor SDK's one-to-one video screen (the real SDK is not served): it runs VideoViewModel
// with NimRTC, shows CallingView until the doctor accepts and ChatVideoView after, and closes when the call ends.
package com.galmenix.android.sdk.video.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.listener.HHCallListener;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.permission.PermissionUtils;
import com.galmenix.android.sdk.module.video.VideoBundle;
import com.galmenix.android.sdk.module.video.viewModel.VideoViewModel;
import com.galmenix.android.sdk.module.video.widget.calling.CallingView;
import com.galmenix.android.sdk.module.video.widget.chat.ChatVideoView;

public class ChatVideoAct extends AppCompatActivity implements VideoViewModel.OnVideoListener {
    public static final String KEY_DATA = "hh_video_data";
    /** The app's listener of the call on now; it outlives a recreation of the screen. */
    private static HHCallListener sCallListener;

    private VideoViewModel mViewModel;
    private CallingView mCallView;
    private ChatVideoView mChatView;
    private boolean isInit;

    /** Opens the screen that calls the order's doctor. */
    public static void start(Context context, Call call, HHCallListener listener) {
        sCallListener = listener;
        Intent intent = new Intent(context, ChatVideoAct.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_DATA, VideoBundle.createBundle(call));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.hh_chat_video_layout);
        LocalState.getInstance().lockCall();
        mCallView = findViewById(R.id.call);
        mChatView = findViewById(R.id.chat);
        mViewModel = new VideoViewModel(this);
        mViewModel.addRTC(NimRTCFactory.create(this));
        mViewModel.addListener(this);
        mViewModel.setCallListener(sCallListener);
        if (savedInstanceState != null) {
            mViewModel.resumeBundle(savedInstanceState);
            mViewModel.resumeTimer();
        } else {
            mViewModel.init(getIntent().getBundleExtra(KEY_DATA));
        }
        mViewModel.addObserver(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!isInit) {
            isInit = true;
            mCallView.bind(mViewModel.getCallVM());
            mViewModel.bindRender((FrameLayout) findViewById(R.id.hh_local_preview), mChatView.getRemoteParent());
            if (PermissionUtils.havePermission(this)) {
                startVideo();
            } else {
                PermissionUtils.askForPermissions(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.havePermission(this)) {
            startVideo();
        } else {
            mViewModel.errorPermission();
        }
    }

    private void startVideo() {
        if (mViewModel.isResumeFromCache()) {
            mViewModel.doResumeFromCache();
        } else {
            mViewModel.doStart();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mViewModel.saveInstance(outState);
    }

    /** Leaving goes through hang-up. */
    @Override
    public void onBackPressed() {
        mViewModel.onHangUpClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mViewModel.stopTimer();
        mViewModel.releaseUI();
        mViewModel.addObserver(false);
        if (isFinishing()) LocalState.getInstance().release();
    }

    @Override
    public void onFinishVideo() {
        LocalState.getInstance().release();
        mViewModel.release();
        sCallListener = null;
        finish();
    }

    @Override
    public void onUpdateCallUI() {
        mCallView.setVisibility(View.VISIBLE);
        mChatView.setVisibility(View.GONE);
        mCallView.bind(mViewModel.getCallVM());
    }

    @Override
    public void onUpdateAcceptUI() {
        mCallView.setVisibility(View.GONE);
        mChatView.setVisibility(View.VISIBLE);
        mChatView.bind(mViewModel.getChatVM());
    }

    @Override
    public void onShowRemote(boolean showRemote) {
        mChatView.showRender(showRemote);
    }

    /** The one-to-one screen has no record upload. */
    @Override
    public void onShowTakeSheet() {
    }

    @Override
    public void doBrowserPhoto() {
    }
}
