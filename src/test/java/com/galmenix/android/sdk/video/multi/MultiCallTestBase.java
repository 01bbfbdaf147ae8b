/*
 * Shared fixture for the multi-party call tests: the code plays the patient's device, while the
 * doctor, the hearer and the inviting patient are fixed accounts whose events the tests fire.
 * Before each test it clears static singletons by reflection, calls Nim.initNim again, releases
 * the call state and hangs up any chat left in the stub. It also grants camera and microphone and
 * notes how many signalling messages were already sent, so sent() returns only this test's
 * messages. Helpers log in, start or accept a call, open the screen from the started intent, build
 * orders and invite events with JSON customInfo, and fire room events at every registered
 * observer.
 */
package com.galmenix.android.sdk.video.multi;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.galmenix.android.sdk.HHDoctor;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.utils.HHUtils;
import com.galmenix.android.sdk.listener.HHLoginListener;
import com.galmenix.android.sdk.module.call.CallType;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.nim.Nim;
import com.galmenix.android.sdk.nim.signalling.Signalling;
import com.galmenix.android.sdk.nim.signalling.SignallingObserver;
import com.galmenix.android.sdk.video.multi.viewModel.MultiReceiver;
import com.galmenix.android.sdk.video.multi.widget.OverHearerView;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.AVChatStateObserver;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;
import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.Consumer;

/** The patient's side of a multi-party call; the doctor (9001, HHCall's first doctor), the hearer and the cloud are played here. */
abstract class MultiCallTestBase {
    static final String DOCTOR = "9001";
    /**
     * A long, so tests turn it into an account string with String.valueOf.
     */
    static final long HEARER = 777;
    /** The patient who invites this side to listen in. */
    static final String INVITER = "555";

    final Application app = RuntimeEnvironment.getApplication();
    final AVChatManager avChat = AVChatManager.getInstance();
    /**
     * The open screen; open destroys the previous one before it builds the next.
     */
    ActivityController<MultiVideoAct> screen;
    /**
     * Size of Signalling's shared sent list before this test; that list runs on across tests.
     */
    private int sentBefore;

    @Before
    public void freshSdk() throws Exception {
        // Process-wide singletons keep the context of the test that made them: start them again for this one.
        setStatic(MultiReceiver.class, "instance", null);
        setStatic(SignallingObserver.class, "sInstance", null);
        setStatic(HHUtils.class, "sLastClick", 0L);
        Nim.initNim(app, null);
        // Releasing the call state and hanging up the current chat clear whatever a previous test
        // left running.
        LocalState.getInstance().release();
        avChat.hangUp2(avChat.getCurrentChatId(), null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Sets the mark from which sent() and lastSent() count.
        sentBefore = Signalling.getSent().size();
    }

    @After
    public void tearDown() {
        if (screen != null) screen.pause().stop().destroy();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        // Looks up the field by name, private ones included; a wrong name throws
        // NoSuchFieldException and fails the setup.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    void login() {
        // The login result is not checked; callers go on at once.
        HHDoctor.login(app, "tok-multi", new HHLoginListener() {
            @Override public void onSuccess() { }
            @Override public void onError(String tips) { }
        });
    }

    /** The patient calls the doctor with 小明 (HEARER) listening in; the screen opens. */
    MultiVideoAct callWithHearer() {
        login();
        HHOverHearer hearer = new HHOverHearer();
        hearer.uuid = HEARER;
        hearer.name = "小明";
        MultiVideo.call(app, CallType.VIDEO, hearer);
        return open();
    }

    MultiVideoAct open() {
        // Each open consumes the next started intent, so it must follow the launch it is meant to
        // show.
        if (screen != null) screen.pause().stop().destroy();
        screen = Robolectric.buildActivity(MultiVideoAct.class, shadowOf(app).getNextStartedActivity()).setup();
        return screen.get();
    }

    /** An order of the dispatch service, as the inviting patient's device made it. */
    Call order() {
        login();
        // An array lets the anonymous listener store the Call; the method returns whatever
        // onMultiCall set by the time call returns, or null if it was never called.
        Call[] made = new Call[1];
        HHCall.create(app).addNext(new HHCall.OnCallNext() {
            @Override public void onStartCall(Call c) { }
            @Override public void onMultiCall(Call multiCall, HHOverHearer overHearer) { made[0] = multiCall; }
            @Override public void onLineUp(String taskId, long statusCode) { }
        }).call(CallType.VIDEO.getCode(), new HHOverHearer());
        return made[0];
    }

    static String info(String orderId, String command) {
        // Builds {"orderId":"X"}, or the same with ,"command":"Y" when command is not null; a null
        // orderId is written as the quoted text null.
        return "{\"orderId\":\"" + orderId + "\"" + (command == null ? "" : ",\"command\":\"" + command + "\"") + "}";
    }

    static ChannelCommonEvent event(String channel, String from, String orderId, String command) {
        // Wraps the channel name, the sender account and that JSON into the event object the
        // signalling callbacks receive.
        return new ChannelCommonEvent(new ChannelBaseInfo(channel), from, info(orderId, command));
    }

    SignallingObserver signalling() {
        // After freshSdk cleared the static instance, this builds one bound to this test's
        // application.
        return SignallingObserver.getInstance(app);
    }

    /** INVITER invites this side on channel; MultiReceiver handles it 200 ms later. */
    void invite(String orderId, String channel) {
        // The request id is "req-" plus the channel, which the accept is checked against.
        signalling().onInvited(new InvitedEvent(new ChannelBaseInfo(channel), INVITER, "req-" + channel, info(orderId, null)));
        // Advances the main looper 200 ms so the delayed handling has run before the test looks
        // for a started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Invited, the screen opened and this side accepted. */
    MultiVideoAct calleeAccepted(String orderId, String channel) {
        invite(orderId, channel);
        MultiVideoAct act = open();
        // Accepting here is what joins the room, so later room events reach this screen.
        act.findViewById(R.id.hh_call_accept).performClick();
        return act;
    }

    void far(Consumer<AVChatStateObserver> event) {
        // Delivers one room event to every observer registered at this moment.
        for (AVChatStateObserver o : avChat.getStateObservers()) event.accept(o);
    }

    List<Signalling.Sent> sent() {
        List<Signalling.Sent> all = Signalling.getSent();
        // Only the messages from sentBefore to the end, that is those sent in this test.
        return all.subList(sentBefore, all.size());
    }

    Signalling.Sent lastSent() {
        List<Signalling.Sent> sent = sent();
        // Throws IndexOutOfBoundsException when this test has sent nothing.
        return sent.get(sent.size() - 1);
    }

    static OverHearerView hearerView(MultiVideoAct act) {
        return act.findViewById(R.id.hh_over_hearer);
    }
}
