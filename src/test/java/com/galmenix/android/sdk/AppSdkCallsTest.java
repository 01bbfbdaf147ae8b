/*
 * Exercises the app's use of the SDK under Robolectric: the NIM setup done when the application is
 * created, sign-in from CallDoctorActivity, its records link, and a whole one-to-one video call.
 * The call test moves from the call-doctor screen into ChatVideoAct, drives the call with
 * AVChatManager events, and checks both the views and the stage lines in the log. screen holds the
 * video activity's controller so tearDown can close it even if an assertion fails partway through.
 * openCallDoctor gives every screen test the token extra it needs.
 */
package com.galmenix.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalbetor.core.activity.WebViewActivity;
import com.dalbetor.zhongjidoctor.R;
import com.dalbetor.zhongjidoctor.activity.CallDoctorActivity;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.nim.Nim;
import com.galmenix.android.sdk.nim.message.NimCustomMessage;
import com.galmenix.android.sdk.nim.message.ObserveIncoming;
import com.galmenix.android.sdk.video.chat.ChatVideoAct;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The app's calls into the SDK, from BaseApplication and the call-doctor screen. */
@RunWith(RobolectricTestRunner.class)
public class AppSdkCallsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stays null except in the call test. tearDown checks for that, so the other tests skip the
     * shutdown.
     */
    private ActivityController<ChatVideoAct> screen;

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
    }

    @Test
    public void applicationInitStartsNimAndItsObserversAndReleaseUndoesThem() {
        // Setup ran when the application was created, so the options and both observers are in
        // place before the test body starts. Nim.release then unregisters both observers.
        assertEquals("YOUR_NIM_APP_KEY", NIMClient.getOptions().appKey);
        assertFalse(NIMClient.getOptions().checkManifestConfig);
        assertTrue(ObserveIncoming.getInstance(app).isRegistered());
        assertTrue(NimCustomMessage.getInstance().isRegistered());
        Nim.release(app);
        assertFalse(ObserveIncoming.getInstance(app).isRegistered());
        assertFalse(NimCustomMessage.getInstance().isRegistered());
    }

    @Test
    public void callDoctorScreenSignsInWithItsTokenAndBlankTokenIsRefused() {
        // Opening the screen signs in with its token extra, which Caches then holds.
        openCallDoctor("tok-1");
        assertEquals("tok-1", Caches.getToken(app));
        assertTrue(Caches.checkLogin(app));
        List<String> heard = new ArrayList<>();
        // A blank token goes to onError right away: the list is checked without idling and holds
        // only "error".
        HHDoctor.login(app, " ", new HHLoginListener() {
            @Override public void onSuccess() { heard.add("ok"); }
            @Override public void onError(String tips) { heard.add("error"); }
        });
        assertEquals(List.of("error"), heard);
    }

    @Test
    public void recordButtonOpensTheRecordsPageForTheToken() {
        openCallDoctor("tok-1").findViewById(R.id.tv_doctor_record).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        Uri url = Uri.parse(web.getStringExtra("url"));
        // The records page is opened through WebViewActivity. Its host must contain the checked
        // string, and it carries the screen's token as userToken.
        assertTrue(url.getHost().contains("hh-medic"));
        assertEquals("tok-1", url.getQueryParameter("userToken"));
    }

    @Test
    public void callButtonRunsTheOneToOneCallUntilTheDoctorHangsUp() {
        // Camera and audio are granted before the call button is clicked.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        CallDoctorActivity doctor = openCallDoctor("tok-1");
        doctor.findViewById(R.id.tv_call_btn).performClick();
        Intent intent = shadowOf(doctor).getNextStartedActivity();
        assertEquals(ChatVideoAct.class.getName(), intent.getComponent().getClassName());
        // The intent that CallDoctorActivity started is built into a real ChatVideoAct. Setting
        // that up marks a call as in progress in LocalState.
        screen = Robolectric.buildActivity(ChatVideoAct.class, intent).setup();
        ChatVideoAct act = screen.get();
        assertTrue(LocalState.getInstance().isCall());

        // NimRTC called the dispatched doctor for the order HHCall made.
        long chatId = AVChatManager.getInstance().getCurrentChatId();
        // The current chat is to the dispatched doctor's account, and its extra parses through
        // HHCall into an order.
        AVChatData chat = AVChatManager.getInstance().getChat(chatId);
        assertEquals("9001", chat.getAccount());
        assertNotNull(HHCall.getOrder(chat.getExtra()));
        assertEquals(View.VISIBLE, act.findViewById(com.galmenix.android.sdk.R.id.call).getVisibility());

        // While ringing, the call panel is visible. The callee's agree ack hides it and shows the
        // chat panel.
        AVChatManager.getInstance().emitCalleeAck(chatId, AVChatEventType.CALLEE_ACK_AGREE);
        assertEquals(View.GONE, act.findViewById(com.galmenix.android.sdk.R.id.call).getVisibility());
        View chatView = act.findViewById(com.galmenix.android.sdk.R.id.chat);
        assertEquals(View.VISIBLE, chatView.getVisibility());
        // Telling every state observer that the doctor joined puts a renderer bound to that
        // account inside the chat view.
        for (AVChatStateObserver o : AVChatManager.getInstance().getStateObservers()) o.onUserJoined("9001");
        AVChatSurfaceViewRenderer remote = findRenderer(chatView);
        assertEquals("9001", remote.getAccount());

        // Hang-up finishes the screen and clears the call flag. The app's log lines with the call
        // prefix must then show the five stages in this order.
        AVChatManager.getInstance().emitHangUp(chatId);
        assertTrue(act.isFinishing());
        assertFalse(LocalState.getInstance().isCall());
        List<String> stages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zhongjidoctor")) {
            if (item.msg.startsWith("呼叫医生--》call ")) stages.add(item.msg.substring("呼叫医生--》call ".length()));
        }
        assertEquals(List.of("onStart", "onCalling", "onCallSuccess", "onInTheCall", "onFinish"), stages);
    }

    private CallDoctorActivity openCallDoctor(String token) {
        Intent intent = new Intent(app, CallDoctorActivity.class).putExtra("userToken", token);
        return Robolectric.buildActivity(CallDoctorActivity.class, intent).setup().get();
    }

    /**
     * Searches depth-first and returns the first renderer in pre-order, or null when the tree
     * holds none.
     */
    static AVChatSurfaceViewRenderer findRenderer(View view) {
        if (view instanceof AVChatSurfaceViewRenderer) return (AVChatSurfaceViewRenderer) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                AVChatSurfaceViewRenderer found = findRenderer(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
