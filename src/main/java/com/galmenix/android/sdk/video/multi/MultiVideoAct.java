/*
 * Hosts the multi-person video call screen. onCreate takes the shared call lock, finds the views
 * and builds the MultiViewModel either from the launch bundle or from saved state, then sets up
 * the RTS manager; the first onStart binds the views and starts the call once permissions are
 * held. The view model then drives the screen through listener callbacks: the calling view is
 * shown while ringing, the chat view replaces it on accept, and onFinishVideo tears everything
 * down and finishes. A lazily built RecordHelper picks and uploads photos, which are then sent
 * through the view model, and the lock is released both on finish and in onDestroy.
 */
package com.galmenix.android.sdk.video.multi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.config.NetEnvironmental;
import com.galmenix.android.sdk.lego.R;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.medicRecord.RecordHelper;
import com.galmenix.android.sdk.module.medicRecord.UploadList;
import com.galmenix.android.sdk.module.medicRecord.UploadListAct;
import com.galmenix.android.sdk.module.permission.PermissionUtils;
import com.galmenix.android.sdk.module.rts.RTSManager;
import com.galmenix.android.sdk.module.rts.listener.OnRtsUIListener;
import com.galmenix.android.sdk.module.rts.widget.RTSWindow;
import com.galmenix.android.sdk.module.video.viewModel.VideoViewModel;
import com.galmenix.android.sdk.module.video.widget.calling.CallingView;
import com.galmenix.android.sdk.module.video.widget.chat.ChatVideoView;
import com.galmenix.android.sdk.rts.NimRtsWindow;
import com.galmenix.android.sdk.rts.RtsSignalling;
import com.galmenix.android.sdk.uikit.utils.HHStatusBarHelper;
import com.galmenix.android.sdk.uikit.widget.gesturesview.internal.UnitsUtils;
import com.galmenix.android.sdk.video.multi.viewModel.MultiRtc;
import com.galmenix.android.sdk.video.multi.viewModel.MultiViewModel;
import com.galmenix.android.sdk.video.multi.widget.OverHearerView;
import com.orhanobut.logger.Logger;

public class MultiVideoAct extends AppCompatActivity implements VideoViewModel.OnVideoListener,
        MultiViewModel.OnMultiVideoListener, OnRtsUIListener {

    private CallingView mCallView;
    private ChatVideoView mChatView;
    private OverHearerView mOverHearView;
    private RecordHelper mRecordHelper;
    private RTSManager mRts;
    private OverHearerView mSelfAudioView;
    private MultiViewModel mViewModel;
    /**
     * isInit makes binding and starting happen on the first onStart only; isAddRts makes RTS
     * registration happen on the first accept only.
     */
    private boolean isInit, isAddRts = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hh_multi_avchat_layout);
        // Locking here keeps the call state busy for the screen's whole life, including when it is
        // opened through launch, which takes no lock itself.
        LocalState.getInstance().lockCall();
        initView();
        initData(savedInstanceState);
    }

    @Override
    public void onBackPressed() {

    }

    private void keepScreenOn(){
        // Wakes the screen, shows it over the lock screen and keeps it on for the length of the
        // call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    protected void initView() {
        keepScreenOn();
        HHStatusBarHelper.translucent(this);
        mCallView = findViewById(R.id.call);
        mChatView = findViewById(R.id.chat);
        mOverHearView = findViewById(R.id.hh_over_hearer);
        mSelfAudioView = findViewById(R.id.hh_self_audio_view);
        mSelfAudioView.bindUserIcon(Caches.getUserIcon(this));
        // Preview boxes are sized once here from the orientation in effect at creation.
        updatePreviewLp(mOverHearView, getResources().getConfiguration());
        updatePreviewLp(findViewById(R.id.hh_local_preview), getResources().getConfiguration());
        updatePreviewLp(mSelfAudioView, getResources().getConfiguration());
        // Only in the test environment is the developer tip view shown.
        if(NetEnvironmental.isTest()){
            findViewById(R.id.dev_tips_incoming).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the view model once and registers this activity for both listener interfaces; going
     * through createVM means callers never get null.
     */
    public MultiViewModel createVM(){
        if(mViewModel == null){
            mViewModel = new MultiViewModel(this, new MultiRtc(this));
            mViewModel.addListener(this);
            mViewModel.addMultiVideoListener(this);
        }
        return mViewModel;
    }

    protected void initData(Bundle savedInstanceState) {
        // After recreation the model restores from saved state and restarts its timer; a fresh
        // start reads the bundle that MultiVideo.forAct put in the intent.
        if(savedInstanceState != null){
            createVM().resumeBundle(savedInstanceState);
            createVM().resumeTimer();
        }else{
            createVM().init(getIntent().getBundleExtra("hh_video_data"));
        }
        // Observers added here are removed in onDestroy with addObserver(false).
        createVM().addObserver(true);
        // Must run after the model exists, because initRTS reads mViewModel directly rather than
        // through createVM.
        initRTS();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        createVM().saveInstance(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, so without this guard the views would be
        // rebound and the call restarted each time.
        if (!isInit) {
            bindUI();
            doStart();
        }
        isInit = true;
    }

    private void bindUI() {
        mCallView.bind(createVM().getCallVM());
        // Local video renders into the hh_local_preview frame and remote video into the chat
        // view's remote parent.
        createVM().bindRender((FrameLayout) findViewById(R.id.hh_local_preview), mChatView.getRemoteParent());
    }


    private void doStart() {
        // Without permission a non-cancelable dialog leads to the system request, whose result
        // arrives in onRequestPermissionsResult.
        if (PermissionUtils.havePermission(this)) {
            doStartVideo();
        } else {
            doAlertPermission();
        }
    }

    private void doAlertPermission() {
        new AlertDialog.Builder(this)
                .setMessage(com.galmenix.android.sdk.R.string.hh_permission_tips)
                .setPositiveButton(getString(com.galmenix.android.sdk.R.string.hh_permission_alert_setting),
                        (dialog, which) -> {
                            dialog.dismiss();
                            PermissionUtils.askForPermissions(MultiVideoAct.this);
                        })
                .setCancelable(false)
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for request code 10001 are ignored here; for any other code permissions are
        // checked again and either the video starts or the model reports the failure.
        if (requestCode == 10001) {
            return;
        }
        if (PermissionUtils.havePermission(this)) {
            doStartVideo();
        } else {
            createVM().errorPermission();
        }
    }

    private void doStartVideo() {
        // A model restored from cache resumes that session instead of starting a new call.
        if (createVM().isResumeFromCache()) {
            createVM().doResumeFromCache();
        } else {
            createVM().doStart();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mViewModel is checked directly so teardown never creates a new model.
        if(mViewModel != null) {
            mViewModel.stopTimer();
            mViewModel.releaseUI();
            mViewModel.addObserver(false);
        }
        // Released here as well so the lock is freed even when the screen is destroyed without
        // onFinishVideo.
        LocalState.getInstance().release();
        if(mRecordHelper != null){
            mRecordHelper.release();
        }
    }

    // ********************* VideoViewModel.OnVideoListener *********************
    @Override
    public void onFinishVideo() {
        // Lock, model, RTS and records are released before finish(); finish() only schedules
        // destruction, so the hearer views are still there to release afterwards.
        LocalState.getInstance().release();
        createVM().release();
        if(mRts != null){
            mRts.closeRTS();
        }
        if(mRecordHelper != null){
            mRecordHelper.release();
        }

        finish();

        if(mOverHearView != null){
            mOverHearView.releaseUI();
        }

        if(mSelfAudioView != null){
            mSelfAudioView.releaseUI();
        }
    }

    @Override
    public void onUpdateCallUI() {
        Logger.e("onUpdateCallUI");
        // When accept later swaps in the chat view, it is hidden again here.
        if(mCallView != null) {
            mCallView.setVisibility(View.VISIBLE);
            mChatView.setVisibility(View.GONE);
            mCallView.bind(createVM().getCallVM());
        }
    }

    @Override
    public void onUpdateAcceptUI() {
        if (mCallView != null && mChatView != null) {
            mCallView.setVisibility(View.GONE);
            mChatView.setVisibility(View.VISIBLE);
            mChatView.bind(createVM().getChatVM());
            // Creates the record helper on first use and shows its upload state in the chat view.
            createVM().getChatVM().bindUploadInfo(createRecordHelper().getMRecords());
        }
        // Accept updates can repeat, but RTS is registered only on the first.
        if(mRts != null && !isAddRts){
            isAddRts = true;
            mRts.register(true);
        }
    }

    @Override
    public void onShowRemote(boolean showRemote) {
        if (mChatView != null) {
            mChatView.showRender(showRemote);
        }
    }

    // ********************* 文件上传 *********************
    @Override
    public void onShowTakeSheet() {
        // Without read permission this only asks for it; the sheet is not opened by this call.
        if (PermissionUtils.haveReadSdcard(this)) {
            createRecordHelper().doTakeSheet();
        } else {
            PermissionUtils.askReadForPermissions(MultiVideoAct.this);
        }
    }

    @Override
    public void doBrowserPhoto() {
        Intent intent = new Intent(this, UploadListAct.class);
        // Uses mRecordHelper directly, so it expects the helper to exist already, as created by
        // createRecordHelper on accept or from the take sheet.
        intent.putExtra("images", new UploadList(mRecordHelper.getMRecords().getPhotos()));
        startActivity(intent);
    }

    // ********************* MultiViewModel.OnMultiVideoListener *********************
    @Override
    public OverHearerView getHearerView() {
        return mOverHearView;
    }

    @Override
    public OverHearerView getSelfHearerView() {
        return mSelfAudioView;
    }

    // ********************* Rts *********************
    private void initRTS(){
        // The activity is both the context and the UI listener whose callbacks supply the window,
        // the alert anchor, hang-up and the doctor render id.
        mRts = new RTSManager(this, this);
        mRts.setOrderId(mViewModel.getOrderId());
        mRts.addSignallingCallback(new RtsSignalling());
    }

    @Override
    public RTSWindow createRtsWindow() {
        return new NimRtsWindow(this);
    }

    @Override
    public View onAlertWindow() {
        // The chat view is the view the RTS alert is shown against.
        return mChatView;
    }

    @Override
    public void onHangup() {
        createVM().onHangUpClick();
    }

    /**
     * Returns the doctor's login uuid as text, e.g. uuid 42 gives "42", or null when there is no
     * doctor info or the lookup throws, for example on a null login.
     */
    @Override
    public String onDoctorRender() {
        try {
            if(createVM().getDoctorInfo() != null){
                return String.valueOf(createVM().getDoctorInfo().login.uuid);
            }
        }catch (Exception e){
            Logger.e(e.getMessage());
        }

        return null;
    }

    @Override
    public void onClose() {
        try {
            // Closing RTS hands the remote render back to the model; failures are only logged.
            createVM().updateRemoteRender();
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10006 switches the call back to video, and every result, including that one, is
        // still passed to the record helper.
        if (requestCode == 10006){
            createVM().switch2Video();
        }
        createRecordHelper().onPhotos(requestCode, resultCode, data);
    }

    /**
     * On first use wires upload success to send the recorded photos through the model, and the
     * helper's onWays callback to switch the call to audio.
     */
    private RecordHelper createRecordHelper(){
        if(mRecordHelper == null){
            mRecordHelper = new RecordHelper(this);
            mRecordHelper.setCallback(() -> {
                Logger.e("RecordUploadCallback onSuccess");
                if(mRecordHelper != null)
                    createVM().sendPhotos(mRecordHelper.getMRecords());
            });
            mRecordHelper.setOnWays(() -> {
                createVM().switch2Audio();
            });
        }
        // Rebound on every access so the helper always uses the model's current order id.
        mRecordHelper.bindOrderId(createVM().getOrderId());
        return mRecordHelper;
    }


    /**
     * Portrait gives a 96 by 135 box and landscape swaps it to 135 by 96, both converted by
     * UnitsUtils.toPixels; the cast needs the view's parent to be a LinearLayout.
     */
    private void updatePreviewLp(View renderView, Configuration newConfig ) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) renderView.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.width = (int) UnitsUtils.toPixels(this, 96);
            params.height = (int) UnitsUtils.toPixels(this, 135);
            renderView.setLayoutParams(params);
        } else {
            params.width = (int) UnitsUtils.toPixels(this, 135);
            params.height = (int) UnitsUtils.toPixels(this, 96);
            renderView.setLayoutParams(params);
        }
    }

}
