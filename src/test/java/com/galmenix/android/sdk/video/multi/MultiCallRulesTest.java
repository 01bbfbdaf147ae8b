/*
 * Tests when MultiVideo refuses a call or an invite is dropped, and how signalling and room events
 * end or change a multi-party call under way. Each test builds its state with the
 * MultiCallTestBase helpers. It then feeds rejections, cancels, other-client acks, joins and
 * leaves, speaker volumes or control bytes, and checks the signalling sent, the toasts, the view
 * state and whether the screen finishes. Several tests first send an event for another channel or
 * order id, to show it changes nothing.
 */
package com.galmenix.android.sdk.video.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.call.CallType;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.module.call.multi.HHOverHearer;
import com.galmenix.android.sdk.nim.VideoSetting;
import com.galmenix.android.sdk.nim.signalling.Signalling;
import com.galmenix.android.sdk.video.multi.entity.MultiOrderInfo;
import com.galmenix.android.sdk.video.multi.widget.AudioView;
import com.galmenix.android.sdk.video.multi.widget.OverHearerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The rules the multi-party call rests on: when a call or an invite is refused, and how the room's events end it. */
@RunWith(RobolectricTestRunner.class)
public class MultiCallRulesTest extends MultiCallTestBase {

    @Test
    public void callIsRefusedWithoutALoginAndWhileACallIsOn() {
        HHOverHearer hearer = new HHOverHearer();
        // Without a login no screen starts and no call state is taken.
        MultiVideo.call(app, CallType.VIDEO, hearer);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(LocalState.getInstance().isCall());

        login();
        // lockCall marks a call as on, so even after login a new call starts no screen and sends
        // no invite.
        LocalState.getInstance().lockCall();
        MultiVideo.call(app, CallType.VIDEO, hearer);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(sent().isEmpty());
    }

    @Test
    public void callLinesUpWithTheBusyTipAndNoScreenWhileEveryDoctorIsBusy() {
        login();
        // The busy flag is process-wide, so the finally block clears it whatever call does.
        HHCall.setBusy(Long.parseLong(DOCTOR), true);
        try {
            MultiVideo.call(app, CallType.VIDEO, new HHOverHearer());
        } finally {
            HHCall.setBusy(Long.parseLong(DOCTOR), false);
        }
        // With the doctor busy, the call shows the busy tip, opens no screen and sends no invites.
        assertEquals("医生繁忙，请稍后重新呼叫", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(sent().isEmpty());

        // Once the flag is cleared, the same call opens MultiVideoAct.
        MultiVideo.call(app, CallType.VIDEO, new HHOverHearer());
        assertEquals(MultiVideoAct.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void inviteIsAnsweredBusyDuringACallAndDroppedWhenCancelledTimedOutOrUnknown() throws Exception {
        Call busy = order();
        LocalState.getInstance().lockCall();
        // During a call, an invite gets a reject to INVITER on its channel carrying the order id
        // and the command busy, and no screen opens.
        invite(busy.orderId, "ch-busy");
        assertNull(shadowOf(app).getNextStartedActivity());
        Signalling.Sent reply = lastSent();
        assertEquals(Signalling.REJECT, reply.action);
        assertEquals(INVITER, reply.toAccount);
        assertEquals("ch-busy", reply.channelId);
        JSONObject info = new JSONObject(reply.customInfo);
        assertEquals(busy.orderId + " busy", info.getString("orderId") + " " + info.getString("command"));
        // Frees the call state so the next invites are not answered busy.
        LocalState.getInstance().release();

        Call cancelled = order();
        // A cancel that arrives before its invite makes the later invite for that order be
        // dropped.
        signalling().onInviteCancelled(event("ch-c", INVITER, cancelled.orderId, null));
        invite(cancelled.orderId, "ch-c");
        assertNull(shadowOf(app).getNextStartedActivity());

        Call late = order();
        // Moving createTime back by more than TIMEOUT_MS makes the order older than the timeout,
        // so its invite is dropped.
        late.createTime -= MultiOrderInfo.TIMEOUT_MS + 1000;
        invite(late.orderId, "ch-late");
        assertNull(shadowOf(app).getNextStartedActivity());

        // An order id that HHCall cannot look up is dropped as well.
        invite("HH-unknown", "ch-x");
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void hearerLeavingBeforeTheDoctorEndsTheCallerCancellingTheDoctorAndTheCalleeItself() {
        MultiVideoAct act = callWithHearer();
        // The hearer joins and leaves before the doctor came.
        far(o -> o.onUserJoined(String.valueOf(HEARER)));
        far(o -> o.onUserLeave(String.valueOf(HEARER), 0));
        // The cancel tip names the hearer, and the last two messages are a cancel to the doctor
        // and then a reject to the hearer, in that order.
        assertEquals(app.getString(R.string.hh_multi_cancel_tips, "小明"), ShadowToast.getTextOfLatestToast());
        List<Signalling.Sent> sent = sent();
        Signalling.Sent cancel = sent.get(sent.size() - 2);
        assertEquals(Signalling.CANCEL + " " + DOCTOR, cancel.action + " " + cancel.toAccount);
        assertEquals(Signalling.REJECT + " " + HEARER, lastSent().action + " " + lastSent().toAccount);
        assertTrue(act.isFinishing());

        // On the callee side, the inviter leaving after joining ends the call and hangs up the
        // chat.
        act = calleeAccepted(order().orderId, "ch-callee");
        far(o -> o.onUserJoined(INVITER));
        far(o -> o.onUserLeave(INVITER, 0));
        assertTrue(act.isFinishing());
        assertEquals(0, avChat.getCurrentChatId());
    }

    @Test
    public void busyEndsTheCallBeforeTheDoctorCameAndShowsTheHearerBusyAfter() {
        MultiVideoAct act = callWithHearer();
        // The order id is taken from the screen's view model so the busy reply can carry the
        // matching one.
        String orderId = act.createVM().getOrderId();
        // A busy reply on another channel with another order id is ignored.
        signalling().onRejected(event("ch-other", String.valueOf(HEARER), "HH-other", "busy"));
        assertFalse(act.isFinishing());
        // On the invite channel with this order id, busy before the doctor came ends the call with
        // the busy tip and a cancel.
        signalling().onRejected(event(sent().get(0).channelId, String.valueOf(HEARER), orderId, "busy"));
        assertEquals(app.getString(R.string.hh_av_calling_busy), ShadowToast.getTextOfLatestToast());
        assertEquals(Signalling.CANCEL, lastSent().action);
        assertTrue(act.isFinishing());

        act = callWithHearer();
        orderId = act.createVM().getOrderId();
        far(o -> o.onUserJoined(DOCTOR));
        // Once the doctor is in, a reject from the hearer with no channel and no command, taken by
        // its order id, only marks the hearer busy and the call goes on.
        signalling().onRejected(event(null, String.valueOf(HEARER), orderId, null));
        OverHearerView hearer = hearerView(act);
        assertEquals(app.getString(R.string.hh_multi_hearer_state_title_busy, "小明"),
                ((TextView) hearer.findViewById(R.id.hh_multi_hangup_des)).getText().toString());
        assertEquals(app.getString(R.string.hh_multi_hearer_state_title_busy_tips, "小明"), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }

    @Test
    public void cancelByOrderAndOtherClientByChannelEndTheCall() {
        Call order = order();
        MultiVideoAct act = calleeAccepted(order.orderId, "ch-cancel");
        // Right channel but another order id: ignored, so a cancel must match the order id.
        signalling().onInviteCancelled(event("ch-cancel", INVITER, "HH-other", null));
        assertFalse(act.isFinishing());
        signalling().onInviteCancelled(event("ch-cancel", INVITER, order.orderId, null));
        // The cancel tip is shown with an empty name.
        assertEquals(app.getString(R.string.hh_multi_cancel_tips, ""), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());

        act = calleeAccepted(order().orderId, "ch-other-client");
        // An other-client ack counts only on the channel of this call.
        signalling().onOtherClientAck(event("ch-elsewhere", null, null, null));
        assertFalse(act.isFinishing());
        signalling().onOtherClientAck(event("ch-other-client", null, null, null));
        assertEquals(app.getString(R.string.hh_av_other_platform), ShadowToast.getTextOfLatestToast());
        assertTrue(act.isFinishing());
    }

    @Test
    public void speakerVolumesDriveBothViewsAndTheHearerSwitchesToAudioAndBack() {
        MultiVideoAct act = callWithHearer();
        long chatId = avChat.getCurrentChatId();
        far(o -> o.onUserJoined(DOCTOR));
        far(o -> o.onUserJoined(String.valueOf(HEARER)));
        // Byte 8 puts the hearer's view in audio mode, where its level meter is used.
        avChat.emitControl(chatId, String.valueOf(HEARER), (byte) 8);
        OverHearerView hearer = hearerView(act);
        assertTrue(hearer.isInAudio());

        Map<String, Integer> volumes = new HashMap<>();
        // 600 gives MAX for this side, 599 gives MIDDLE for the hearer, and 199 below gives MIN,
        // so the level steps fall between these values.
        volumes.put(Caches.getUUID(app), 600);
        volumes.put(String.valueOf(HEARER), 599);
        far(o -> o.onReportSpeaker(volumes, 0));
        AudioView hearerLevel = hearer.findViewById(R.id.hh_audio_view);
        AudioView selfLevel = act.findViewById(R.id.hh_self_audio_view).findViewById(R.id.hh_audio_view);
        assertEquals(AudioView.Level.MAX, selfLevel.getLevel());
        assertEquals(AudioView.Level.MIDDLE, hearerLevel.getLevel());
        volumes.put(String.valueOf(HEARER), 199);
        far(o -> o.onReportSpeaker(volumes, 0));
        assertEquals(AudioView.Level.MIN, hearerLevel.getLevel());

        // Byte 6 switches the hearer back to video; its meter then stays at MIN even for a volume
        // of 900.
        avChat.emitControl(chatId, String.valueOf(HEARER), (byte) 6);
        assertFalse(hearer.isInAudio());
        assertEquals(View.VISIBLE, hearer.findViewById(R.id.hh_multi_av_item_surface).getVisibility());
        volumes.put(String.valueOf(HEARER), 900);
        far(o -> o.onReportSpeaker(volumes, 0));
        assertEquals(AudioView.Level.MIN, hearerLevel.getLevel());

        // This side goes to audio; the doctor switching back with switch2Video's 5 brings video back
        act.createVM().switch2Audio();
        // switch2Audio turns local video off.
        assertFalse(VideoSetting.isVideoOn());
        avChat.emitControl(chatId, DOCTOR, (byte) 5);
        assertTrue(VideoSetting.isVideoOn());
    }
}
