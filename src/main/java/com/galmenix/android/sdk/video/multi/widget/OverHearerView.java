/*
 * A FrameLayout tile that shows one remote participant in one of four panels: a waiting spinner, a
 * hang-up message, a remote video surface or an audio level view. Public calls set mState and then
 * call update(), which dispatches to one show method. Each show method hides the other panels
 * through the close helpers before revealing its own. The video path binds the single renderer to
 * an account through AVChatManager before update() runs, and releaseUI() hides the panels and
 * releases that renderer.
 */
package com.galmenix.android.sdk.video.multi.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.lego.R;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;
import com.orhanobut.logger.Logger;

public class OverHearerView extends FrameLayout {
    /**
     * Selects which panel update() reveals; WAIT is the initial value, so a freshly inflated tile
     * starts on the spinner.
     */
    public enum State {
        WAIT, HANGUP, SHOW,AUDIO
    }

    private State mState = State.WAIT;
    private ImageView mLoadingView;
    private View mWaitParent;
    private View mHangupParent;
    private TextView mHangupDesText;
    private LinearLayout mSurfaceParent;
    private AudioView mAudioView;
    /**
     * One renderer per tile, reused by every showRender or addRender call; initRender moves it out
     * of any earlier parent before adding it again.
     */
    private AVChatSurfaceViewRenderer mRender;
    private String mOfflineDes;
    private ImageView mUserIcon;
    private ImageView mLoadingBg;


    public OverHearerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Passing this as root attaches the layout's children to this FrameLayout, so every
        // findViewById lookup below depends on ids from that layout.
        inflate(getContext(), R.layout.hh_multi_av_item_layout, this);
        mLoadingView= findViewById(R.id.hh_loading_image);
        mWaitParent = findViewById(R.id.hh_multi_loading_parent);
        mHangupParent = findViewById(R.id.hh_multi_hangup_parent);
        mHangupDesText = findViewById(R.id.hh_multi_hangup_des);
        mSurfaceParent = findViewById(R.id.hh_multi_av_item_surface);
        mAudioView = findViewById(R.id.hh_audio_view);
        mUserIcon = findViewById(R.id.hh_user_icon);
        mLoadingBg = findViewById(R.id.hh_loading_bg);
        mRender = new AVChatSurfaceViewRenderer(getContext());
        update();
    }


    public void bindUserIcon(String iconUrl) {
        // A null or empty URL leaves the current icon as it is; otherwise the placeholder shows
        // until Glide finishes loading.
        if(!TextUtils.isEmpty(iconUrl)) {
            Glide.with(getContext())
                    .load(iconUrl)
                    .apply(new RequestOptions().placeholder(com.galmenix.android.sdk.R.drawable.hh_multi_av_item_waiting_bg))
                    .into(mUserIcon);
        }
    }

    private void update(){
        switch (mState) {
            case WAIT:
                showWait();
                break;
            case HANGUP:
                showHangup();
                break;
            case SHOW:
                showRender();
                break;
            case AUDIO:
                showAudioView();
                break;
        }
    }

    /**
     * Only switches from SHOW, so a tile in WAIT or HANGUP stays on its current panel.
     */
    public void changeAudio() {
        if(mState == State.SHOW) {
            setState(State.AUDIO);
        }
    }

    public void updateAudioLevel(AudioView.Level level) {
        mAudioView.updateVolume(level);
    }

    /**
     * The state is set directly rather than through setState so that the description is stored
     * before update() reaches showHangup, which reads it.
     */
    public void offLine(String des){
        this.mState = State.HANGUP;
        mOfflineDes = des;
        update();
    }

    public void setState(State state) {
        this.mState = state;
        update();
    }

    private void showRender() {
        Logger.e("OverHearerView:showRender");
        closeWait();
        closeHangup();
        mSurfaceParent.setVisibility(View.VISIBLE);
    }

    /**
     * Audio mode reuses the wait panel: its parent stays visible, but the spinner is hidden and
     * the level view takes its place.
     */
    private void showAudioView() {
        closeWait();
        closeHangup();
        closeRender();
        mWaitParent.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mAudioView.setVisibility(View.VISIBLE);
    }


    private void closeRender() {
        mSurfaceParent.setVisibility(View.GONE);
    }

    private void showWait() {
        closeHangup();
        closeRender();
        mWaitParent.setVisibility(View.VISIBLE);
        mLoadingBg.setVisibility(View.VISIBLE);
        // Audio mode may have hidden the spinner and shown the level view on this panel.
        mLoadingView.setVisibility(View.VISIBLE);
        mAudioView.setVisibility(View.GONE);
        // The resource is set again each time so that getDrawable() returns an AnimationDrawable
        // before it is cast and started.
        mLoadingView.setImageResource(com.galmenix.android.sdk.R.drawable.hh_multi_item_loading);
        ((AnimationDrawable) mLoadingView.getDrawable()).start();
    }

    private void closeWait() {
        mWaitParent.setVisibility(View.GONE);
        mLoadingBg.setVisibility(View.GONE);
        // The instanceof guard avoids a ClassCastException when the image holds some other
        // drawable.
        if (hasAnimationDrawable())
            ((AnimationDrawable) mLoadingView.getDrawable()).stop();
    }

    private void showHangup() {
        closeWait();
        closeRender();
        mHangupParent.setVisibility(View.VISIBLE);
        // An empty description keeps whatever text the label already shows.
        if (!TextUtils.isEmpty(mOfflineDes))
            mHangupDesText.setText(mOfflineDes);
    }

    private void closeHangup() {
        mHangupParent.setVisibility(View.GONE);
    }

    private boolean hasAnimationDrawable() {
        return mLoadingView.getDrawable() instanceof AnimationDrawable;
    }

    /**
     * Passes true as the media-overlay flag, while addRender passes false; if initRender throws,
     * mState is already SHOW but update() is skipped, and the exception is only logged.
     */
    public void showRender(String account) {
        try {
            mState = State.SHOW;
            initRender(account,true);
            update();
        } catch (Exception e){
            Logger.e(e.getMessage());
        }
    }

    public void addRender(String account) {
        try {
            mState = State.SHOW;
            initRender(account, false);
            update();
        } catch (Exception e){
            Logger.e(e.getMessage());
        }
    }

    private void initRender(String account, boolean zOrderMediaOverlay) {
        Logger.e("OverHearerView:initRender   ---->"+account);
        // Binds the account's remote video to mRender before the view is placed in the layout.
        AVChatManager.getInstance().setupRemoteVideoRender(account, mRender, false, 1);
        // A View can have only one parent, and addView throws IllegalStateException otherwise; for
        // example, a second addRender call first removes the renderer from mSurfaceParent and then
        // re-adds it.
        if(mRender.getParent()!=null) {
            ((ViewGroup) mRender.getParent()).removeView(mRender);
        }
        mSurfaceParent.addView(mRender);
        mRender.setZOrderMediaOverlay(zOrderMediaOverlay);
    }

    /**
     * Leaves mState unchanged, so a later update() could show the surface container again.
     */
    public void releaseUI() {
        try {
            closeWait();
            closeRender();
            if (mRender != null) {
                mRender.release();
            }
        } catch (Exception e){
            Logger.e(e.getMessage());
        }
    }

    public boolean isInAudio() {
        return mState == State.AUDIO;
    }
}
