/*
 * Robolectric tests that run the one-to-one video call through HHDoctor.login and HHDoctor.call.
 * They then play the far side by emitting callee acks, control bytes and online acks on the
 * AVChatManager stub, and by calling every registered AVChatStateObserver directly. Each test
 * records the HHCallListener callbacks in heard. It then checks toasts, whether ChatVideoAct
 * finishes, the current chat id, and the lines sent through Log, NimCustomMessage and the
 * MiscService uploads. A test must run call first, because call captures the screen and chatId
 * that the other helpers and tearDown use.
 */
package com.galmenix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.listener.HHCallListener;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.galmenix.android.sdk.module.video.data.Log;
import com.galmenix.android.sdk.module.video.widget.chat.TvControllerView;
import com.galmenix.android.sdk.nim.VideoSetting;
import com.galmenix.android.sdk.nim.message.NimCustomMessage;
import com.galmenix.android.sdk.video.chat.ChatVideoAct;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nimlib.sdk.misc.MiscService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The rules the one-to-one call rests on: NimRTC answering the far side, VideoViewModel driving the screen. */
@RunWith(RobolectricTestRunner.class)
public class OneToOneCallRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AVChatManager avChat = AVChatManager.getInstance();
    /**
     * Callback words in the order they arrived; JUnit makes a new test instance for each test
     * method, so the list starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Controller of the current call screen; call sets it, and tearDown or the test itself
     * destroys it before another call replaces it.
     */
    private ActivityController<ChatVideoAct> screen;
    /**
     * Chat id the stub reports once the screen is up; acks and controls sent to it reach this
     * call, while chatId + 100 stands for a chat that is not this one.
     */
    private long chatId;

    @After
    public void tearDown() {
        // Closes the screen still open after the test; screen stays null when a test never placed
        // a call.
        if (screen != null) screen.pause().stop().destroy();
        // localRenderRotation is static and the rotation test sets it to 180; resetting it keeps
        // that value from being added to frames in later tests.
        HHConfig.localRenderRotation = 0;
    }

    /** The patient signs in and calls; the screen is up and the doctor's phone rings. */
    private ChatVideoAct call(boolean granted) {
        // With granted false the permissions stay ungranted, so the screen has to ask for them and
        // the call stops after "start".
        if (granted) shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The login result is not checked; call follows at once.
        HHDoctor.login(app, "tok-r", new HHLoginListener() {
            @Override public void onSuccess() { }
            @Override public void onError(String tips) { }
        });
        // Each callback appends a fixed word, and onFail also appends its code, so a test can
        // compare the whole sequence with one list.
        HHDoctor.call(app, "tok-r", new HHCallListener() {
            @Override public void onStart(String orderId) { heard.add("start"); }
            @Override public void onCalling() { heard.add("calling"); }
            @Override public void onInTheCall() { heard.add("inTheCall"); }
            @Override public void onCallSuccess() { heard.add("callSuccess"); }
            @Override public void onLineUp() { heard.add("lineUp"); }
            @Override public void onLineUpTimeout() { heard.add("lineUpTimeout"); }
            @Override public void onCancel() { heard.add("cancel"); }
            @Override public void onFinish() { heard.add("finish"); }
            @Override public void onFail(int code) { heard.add("fail " + code); }
        });
        // HHDoctor.call launches ChatVideoAct through an intent; building the activity from that
        // intent and running setup brings it to resumed, as a real launch would.
        screen = Robolectric.buildActivity(ChatVideoAct.class, shadowOf(app).getNextStartedActivity()).setup();
        // Read after setup, so it is the chat that this screen's call opened.
        chatId = avChat.getCurrentChatId();
        return screen.get();
    }

    private ChatVideoAct callAndAccept() {
        call(true);
        // An agree on the captured chatId moves the screen from ringing into the call, which is
        // the state the later checks build on.
        avChat.emitCalleeAck(chatId, AVChatEventType.CALLEE_ACK_AGREE);
        return screen.get();
    }

    private void far(Consumer<AVChatStateObserver> event) {
        // Delivers one far-side event to every observer registered at this moment, the screen's
        // own included, as the stub would deliver it.
        for (AVChatStateObserver o : avChat.getStateObservers()) event.accept(o);
    }

    private String lastLine(String prefix) {
        String found = null;
        // Keeps the last sent log line that starts with prefix, or null when none does; callers
        // call contains or endsWith on the result directly.
        for (String line : Log.getSent()) if (line.startsWith(prefix)) found = line;
        return found;
    }

    @Test
    public void busyOrRejectCancelsWithTipAndAnAckForAnotherChatIsIgnored() {
        ChatVideoAct act = call(true);
        // The busy ack is for another chat id, so it must leave this screen open.
        avChat.emitCalleeAck(chatId + 100, AVChatEventType.CALLEE_ACK_BUSY);
        assertFalse(act.isFinishing());
        // A reject on this call's own chat shows the busy tip and finishes the screen.
        avChat.emitCalleeAck(chatId, AVChatEventType.CALLEE_ACK_REJECT);
        assertEquals("对方正忙", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
        // There is no "inTheCall" and no "finish", because the call ended before the doctor
        // accepted it.
        assertEquals(List.of("start", "calling", "callSuccess", "cancel"), heard);
    }

    @Test
    public void patientCancelsBeforeTheAcceptAndHangsUpAfterIt() {
        ChatVideoAct act = call(true);
        // Before the accept, the hang-up button lives on the calling layout as hh_call_hang_up;
        // after the accept, the chat layout's hand_up is used.
        act.findViewById(R.id.hh_call_hang_up).performClick();
        assertTrue(act.isFinishing());
        // Zero means the stub has no current chat left.
        assertEquals(0, avChat.getCurrentChatId());
        assertEquals("cancel", heard.get(heard.size() - 1));

        // The first screen is destroyed by hand, because the next call overwrites screen and
        // tearDown only closes the last one.
        screen.pause().stop().destroy();
        heard.clear();
        act = callAndAccept();
        act.findViewById(R.id.hand_up).performClick();
        assertTrue(act.isFinishing());
        // heard was cleared, so this list belongs to the second call alone; an accepted call ends
        // with finish rather than cancel.
        assertEquals(List.of("start", "calling", "callSuccess", "inTheCall", "finish"), heard);
        List<String> uploads = NIMClient.getService(MiscService.class).getUploads();
        // The last upload ends with "视频结束", produced when an accepted call is hung up.
        assertTrue(uploads.get(uploads.size() - 1).endsWith("视频结束"));
    }

    @Test
    public void joinCodeOtherThan200AndLeaveEventMinusOneEndTheCall() {
        ChatVideoAct act = callAndAccept();
        // A join code of 200 and a leave with reason 0 must leave the call running.
        far(o -> o.onJoinedChannel(200, null, null, 0));
        far(o -> o.onUserLeave("9001", 0));
        assertFalse(act.isFinishing());
        // A join code other than 200, here 408, ends the call with the network error tip.
        far(o -> o.onJoinedChannel(408, null, null, 0));
        assertEquals("网络出错，视频结束", ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());

        screen.pause().stop().destroy();
        act = callAndAccept();
        // A leave whose reason is -1 ends the call on its own.
        far(o -> o.onUserLeave("9001", -1));
        assertTrue(act.isFinishing());
    }

    @Test
    public void cameraAndAudioDeviceEventsGoToTheDoctor() {
        call(true);
        // The call only rang here; the test expects 1002 to become camera_open_error and 3002 to
        // become audio_recorder_open_error, both sent to 9001.
        far(o -> o.onDeviceEvent(1002, "camera"));
        far(o -> o.onDeviceEvent(3002, "audio"));
        List<String> sent = NimCustomMessage.getSent();
        // The two newest messages, in the order the events fired.
        assertTrue(sent.get(sent.size() - 2).matches("to=9001 order=.* msg=camera_open_error"));
        assertTrue(sent.get(sent.size() - 1).endsWith("msg=audio_recorder_open_error"));
        assertEquals(app.getString(R.string.hh_chat_audio_error), ShadowToast.getTextOfLatestToast());
        // The camera never reported open, so the accept logs the error.
        avChat.emitCalleeAck(chatId, AVChatEventType.CALLEE_ACK_AGREE);
        assertTrue(lastLine("log ").contains("event=camera_open_error"));
    }

    @Test
    public void flashWorksOnTheRearCameraOnlyAndControlCommandsSwitchTheVideo() {
        ChatVideoAct act = callAndAccept();
        // Toast count before the first flash click; an unchanged count means the flash on the
        // starting camera gave no tip.
        int toasts = ShadowToast.shownToastCount();
        act.findViewById(R.id.hh_flash).performClick();
        assertEquals(toasts, ShadowToast.shownToastCount());
        // After a camera switch, the same flash click shows the not-supported tip instead.
        act.findViewById(R.id.hh_switch_camera).performClick();
        act.findViewById(R.id.hh_flash).performClick();
        assertEquals("暂不支持闪光灯，请切换摄像头重试", ShadowToast.getTextOfLatestToast());

        // Control byte 8 on this call's chat turns local video off.
        avChat.emitControl(chatId, "9001", (byte) 8);
        assertFalse(VideoSetting.isVideoOn());
        // Byte 5 on another chat id is ignored, so video stays off until 5 arrives on this chat.
        avChat.emitControl(chatId + 100, "9001", (byte) 5);
        assertFalse(VideoSetting.isVideoOn());
        avChat.emitControl(chatId, "9001", (byte) 5);
        assertTrue(VideoSetting.isVideoOn());
    }

    @Test
    public void ownPoorNetworkIsReportedFromTheSecondToTheNinthTime() {
        callAndAccept();
        // Only reports for this device's own UUID count; reports for 9001 do not.
        String self = Caches.getUUID(app);
        // Only log lines written after this point are counted.
        int before = Log.getSent().size();
        AVChatNetworkStats stats = new AVChatNetworkStats();
        stats.rtt = 420;
        // A quality of 1 and a poor report for the doctor both add no line.
        far(o -> o.onNetworkQuality(self, 1, stats));
        far(o -> o.onNetworkQuality("9001", 3, stats));
        // Eleven own poor reports: the first is not logged, the 2nd to 9th are, and the 10th and
        // 11th are not, which gives the 8 lines asserted next.
        for (int i = 0; i < 11; i++) far(o -> o.onNetworkQuality(self, 3, stats));
        List<String> sent = Log.getSent().subList(before, Log.getSent().size());
        assertEquals(8, sent.size());
        // The first logged line carries quality 3 and the rtt of 420 set above.
        assertTrue(sent.get(0).contains("quality=3 rtt=420"));
        assertEquals(app.getString(R.string.hh_chat_bad_net), ShadowToast.getTextOfLatestToast());
        // A change of connection type is logged as a net line with changeNet=true and the new
        // type.
        far(o -> o.onConnectionTypeChanged(2));
        assertTrue(lastLine("net ").endsWith("changeNet=true netType=2"));
    }

    @Test
    public void answeredElsewhereForceFinishesAndRotationIsAddedUnwrapped() {
        call(true);
        AVChatVideoFrame frame = new AVChatVideoFrame();
        // Frame rotation 270 plus the configured 180 gives 450; the sum is not reduced modulo 360.
        frame.rotation = 270;
        HHConfig.localRenderRotation = 180;
        // Every observer must keep the frame by returning true.
        far(o -> assertTrue(o.onVideoFrameFilter(frame, false)));
        assertEquals(450, frame.rotation);
        // An online ack on this chat means the call was answered on another device; this screen
        // shows the other-platform tip, finishes and reports finish.
        avChat.emitOnlineAck(chatId);
        assertEquals(app.getString(R.string.hh_av_other_platform), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.get().isFinishing());
        assertEquals("finish", heard.get(heard.size() - 1));
    }

    @Test
    public void recreatedScreenResumesTheAcceptedCallAndHangsUpTheSameChat() {
        callAndAccept();
        // recreate destroys the activity and builds a new one, as a configuration change does; the
        // new instance must show the chat layout, not the calling one.
        screen.recreate();
        ChatVideoAct act = screen.get();
        assertEquals(View.VISIBLE, act.findViewById(R.id.chat).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.call).getVisibility());
        // A hang-up from the new instance must still end the chat the old one opened, so the
        // current chat id drops to 0.
        act.findViewById(R.id.hand_up).performClick();
        assertTrue(act.isFinishing());
        assertEquals(0, avChat.getCurrentChatId());
        assertEquals("finish", heard.get(heard.size() - 1));
    }

    @Test
    public void deniedCameraGivesTheCallUp() {
        ChatVideoAct act = call(false);
        // Without permissions only "start" has fired; "calling" and "callSuccess" have not.
        assertEquals(List.of("start"), heard);
        // A denied camera result for request 10002 finishes the screen and reports cancel.
        act.onRequestPermissionsResult(10002, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(act.isFinishing());
        assertEquals(List.of("start", "cancel"), heard);
    }

    @Test
    @Config(qualifiers = "large")
    public void tabletGetsTheTvControllerWithTheSlogan() {
        // tabletSlogan is static, so the finally block resets it to null even when an assertion
        // fails.
        HHConfig.tabletSlogan = "平板问诊";
        try {
            ChatVideoAct act = callAndAccept();
            TextView slogan = act.findViewById(R.id.watermark);
            // Under the large screen qualifier, the watermark sits inside a TvControllerView and
            // shows the configured slogan.
            assertTrue(slogan.getParent() instanceof TvControllerView);
            assertEquals("平板问诊", slogan.getText().toString());
        } finally {
            HHConfig.tabletSlogan = null;
        }
    }
}
