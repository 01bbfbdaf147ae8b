/*
 * Tests MultiVideo's multi-party call from each starting point: the patient calling with a hearer,
 * calling with an invited friend, being invited, the doctor joining and leaving, the screen being
 * recreated, and the hearer view going through its states. The tests use MultiCallTestBase to log
 * in and to open MultiVideoAct from the started intent. They also use it to push room events to
 * every observer and to read only the signalling messages sent during the test. The checks cover
 * each message's action, account, channel and JSON customInfo, which layout is visible, the
 * toasts, and whether the screen finishes.
 */
package com.galmenix.android.sdk.video.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.call.CallType;
import com.galmenix.android.sdk.module.call.HHCall;
import com.galmenix.android.sdk.module.call.LocalState;
import com.galmenix.android.sdk.module.call.data.entity.Call;
import com.galmenix.android.sdk.nim.signalling.Signalling;
import com.galmenix.android.sdk.video.multi.entity.HHInviteUser;
import com.galmenix.android.sdk.video.multi.widget.OverHearerView;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Jobs 1–5 of the multi-party call, each from its start. */
@RunWith(RobolectricTestRunner.class)
public class MultiCallJobsTest extends MultiCallTestBase {

    @Test
    public void callOpensTheRoomInvitesDoctorAndHearerAndWaitsForTheDoctor() throws Exception {
        MultiVideoAct act = callWithHearer();
        // Once the screen is up, the call state is taken and the stub holds a nonzero chat id for
        // the room.
        assertTrue(LocalState.getInstance().isCall());
        long chatId = avChat.getCurrentChatId();
        assertNotEquals(0, chatId);

        List<Signalling.Sent> invites = sent();
        // Two invites go out, the hearer's first and then the doctor's, both on the channel of the
        // first invite.
        assertEquals(2, invites.size());
        assertEquals(String.valueOf(HEARER), invites.get(0).toAccount);
        assertEquals(DOCTOR, invites.get(1).toAccount);
        for (Signalling.Sent invite : invites) {
            assertEquals(Signalling.INVITE, invite.action);
            assertEquals(invites.get(0).channelId, invite.channelId);
            // Each customInfo is JSON holding an order that HHCall can look up and the room's chat
            // id.
            JSONObject info = new JSONObject(invite.customInfo);
            assertNotNull(HHCall.getOrder(info.getString("orderId")));
            assertEquals(chatId, info.getLong("chatId"));
        }
        // Both invites counted: success is reported.
        assertEquals(app.getString(R.string.hh_av_waiting_accept),
                ((TextView) act.findViewById(R.id.hh_call_tips)).getText().toString());
    }

    @Test
    public void callWithAnInvitedUserInvitesThatUsersAccount() {
        login();
        HHInviteUser friend = new HHInviteUser();
        friend.nickName = "小红";
        friend.userToken = "tok-friend";
        // The friend is passed instead of an HHOverHearer; this test does not use callWithHearer,
        // so it logs in and opens the screen by hand.
        MultiVideo.call(app, CallType.VIDEO, friend);
        open();
        // The invite goes to the account that Caches maps the friend's token to, which differs
        // from this device's UUID.
        String account = String.valueOf(Caches.accountId("tok-friend"));
        assertNotEquals(Caches.getUUID(app), account);
        assertEquals(account, sent().get(0).toAccount);
    }

    @Test
    public void inviteOpensTheScreenAsCalleeWithTheInviterAsHearer() {
        Call order = order();
        invite(order.orderId, "ch-in");
        // peek leaves the intent in place, so open can still take it next.
        Intent intent = shadowOf(app).peekNextStartedActivity();
        assertEquals(MultiVideoAct.class.getName(), intent.getComponent().getClassName());

        MultiVideoAct act = open();
        // Accepting sends an accept to INVITER on the invite's channel, with the request id that
        // invite built, "req-" plus the channel.
        act.findViewById(R.id.hh_call_accept).performClick();
        Signalling.Sent accept = lastSent();
        assertEquals(Signalling.ACCEPT, accept.action);
        assertEquals(INVITER, accept.toAccount);
        assertEquals("ch-in", accept.channelId);
        assertEquals("req-ch-in", accept.requestId);
        // The chat the callee joined has the order id as its account.
        assertEquals(order.orderId, avChat.getChat(avChat.getCurrentChatId()).getAccount());
        assertEquals(app.getString(R.string.hh_call_wait_doctor),
                ((TextView) act.findViewById(R.id.hh_call_tips)).getText().toString());
    }

    @Test
    public void inTheRoomTheDoctorComingInShowsTheChatAndLeavingHangsUpTellingTheAbsentHearer() {
        MultiVideoAct act = callWithHearer();
        // The doctor joining switches from the calling layout to the chat layout.
        far(o -> o.onUserJoined(DOCTOR));
        assertEquals(View.VISIBLE, act.findViewById(R.id.chat).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.call).getVisibility());

        // The doctor leaving with reason 0 ends the call: broke tip, a cancel to the hearer who
        // never joined, the screen finishing, the call state released and the chat hung up.
        far(o -> o.onUserLeave(DOCTOR, 0));
        assertEquals(app.getString(R.string.hh_av_broke), ShadowToast.getTextOfLatestToast());
        Signalling.Sent cancel = lastSent();
        assertEquals(Signalling.CANCEL, cancel.action);
        assertEquals(String.valueOf(HEARER), cancel.toAccount);
        assertTrue(act.isFinishing());
        assertFalse(LocalState.getInstance().isCall());
        assertEquals(0, avChat.getCurrentChatId());
    }

    @Test
    public void recreatedScreenResumesTheRoomItsMembersAndChannel() {
        callWithHearer();
        // Channel of the first invite, kept to check that the rebuilt screen still handles events
        // on it.
        String channel = sent().get(0).channelId;
        far(o -> o.onUserJoined(DOCTOR));
        // The hearer joins and leaves after the doctor is in, which leaves the hearer view in its
        // leave state instead of ending the call.
        far(o -> o.onUserJoined(String.valueOf(HEARER)));
        far(o -> o.onUserLeave(String.valueOf(HEARER), 0));

        // The rebuilt screen must restore the call state, the chat layout and the hearer's leave
        // text with the name 小明 given before.
        MultiVideoAct act = screen.recreate().get();
        assertTrue(LocalState.getInstance().isCall());
        assertEquals(View.VISIBLE, act.findViewById(R.id.chat).getVisibility());
        OverHearerView hearer = hearerView(act);
        assertEquals(View.VISIBLE, hearer.findViewById(R.id.hh_multi_hangup_parent).getVisibility());
        assertEquals(app.getString(R.string.hh_multi_hearer_state_title_leave, "小明"),
                ((TextView) hearer.findViewById(R.id.hh_multi_hangup_des)).getText().toString());
        // The signalling channel came back with the room: the call answered elsewhere on it ends here.
        signalling().onOtherClientAck(event(channel, "any", null, null));
        assertTrue(act.isFinishing());
    }

    @Test
    public void hearerViewWaitsAnimatedThenShowsVideoThenAudioThenOfflineText() {
        MultiVideoAct act = callWithHearer();
        OverHearerView view = hearerView(act);
        ImageView loading = view.findViewById(R.id.hh_loading_image);
        // Before the hearer joins, the view shows the loading layout with its animation running.
        assertEquals(View.VISIBLE, view.findViewById(R.id.hh_multi_loading_parent).getVisibility());
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());

        // Joining puts a renderer for the hearer's account into the surface container, hides the
        // loading layout and stops the animation.
        far(o -> o.onUserJoined(String.valueOf(HEARER)));
        LinearLayout surface = view.findViewById(R.id.hh_multi_av_item_surface);
        assertEquals(View.VISIBLE, surface.getVisibility());
        assertEquals(String.valueOf(HEARER), ((AVChatSurfaceViewRenderer) surface.getChildAt(0)).getAccount());
        assertEquals(View.GONE, view.findViewById(R.id.hh_multi_loading_parent).getVisibility());
        assertFalse(((AnimationDrawable) loading.getDrawable()).isRunning());

        // Control byte 8 from the hearer puts its view in audio mode: the surface is hidden, the
        // audio view is shown and the loading image is gone.
        avChat.emitControl(avChat.getCurrentChatId(), String.valueOf(HEARER), (byte) 8);
        assertTrue(view.isInAudio());
        assertEquals(View.GONE, surface.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.hh_audio_view).getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        // With the doctor in, the hearer leaving shows the leave text and a tip toast, and the
        // call goes on.
        far(o -> o.onUserJoined(DOCTOR));
        far(o -> o.onUserLeave(String.valueOf(HEARER), 0));
        assertEquals(View.VISIBLE, view.findViewById(R.id.hh_multi_hangup_parent).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.hh_multi_loading_parent).getVisibility());
        assertEquals(app.getString(R.string.hh_multi_hearer_state_title_leave, "小明"),
                ((TextView) view.findViewById(R.id.hh_multi_hangup_des)).getText().toString());
        assertEquals(app.getString(R.string.hh_multi_hearer_state_title_leave_tips, "小明"), ShadowToast.getTextOfLatestToast());
        assertFalse(act.isFinishing());
    }
}
