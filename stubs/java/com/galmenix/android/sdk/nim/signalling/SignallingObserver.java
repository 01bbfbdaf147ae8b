// Stand-in for the SDK's NIM signalling observer (the IM cloud is not served). Nim.initNim registers it; while
// registered it hands incoming invites to MultiReceiver and turns the other incoming signals into the commands
// of the multi-party calls added with addController.
//
// The far side (a run or a test) delivers incoming signalling events through these entry points, each taking the
// NIM event with the CallCustomInfo JSON as its custom info:
//   onInvited(InvitedEvent)              an invite to a multi-party call       -> MultiReceiver.accept
//   onInviteCancelled(ChannelCommonEvent) the inviter withdrew its invite      -> MultiReceiver.cancelEvent, CANCEL
//   onRejected(ChannelCommonEvent)       an invited account declined or is busy -> BUSY
//   onControl(ChannelCommonEvent)        a control; command "transfer" with doctorUuid -> TRANSFER
//   onOtherClientAck(ChannelCommonEvent) this account answered the invite on another device -> OTHER_CLIENT
// What this side sends is read from Signalling.getSent().
package com.galmenix.android.sdk.nim.signalling;

import android.content.Context;

import com.galmenix.android.sdk.video.multi.listener.OnMultiChatController;
import com.galmenix.android.sdk.video.multi.viewModel.MultiReceiver;
import com.netease.nimlib.sdk.avsignalling.event.ChannelCommonEvent;
import com.netease.nimlib.sdk.avsignalling.event.InvitedEvent;

import java.util.ArrayList;
import java.util.List;

public class SignallingObserver {
    private static SignallingObserver sInstance;

    private final Context mContext;
    private final List<OnMultiChatController> mControllers = new ArrayList<>();
    private boolean mRegistered;

    private SignallingObserver(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized SignallingObserver getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SignallingObserver(context);
        }
        return sInstance;
    }

    /** Null for a blank or malformed text. */
    public static CallCustomInfo createCustomInfo(String json) {
        return CallCustomInfo.parse(json);
    }

    public void register(boolean register) {
        mRegistered = register;
    }

    public void addController(OnMultiChatController controller, boolean add) {
        mControllers.remove(controller);
        if (add) mControllers.add(controller);
    }

    public void onInvited(InvitedEvent event) {
        if (mRegistered) MultiReceiver.accept(mContext, event);
    }

    public void onInviteCancelled(ChannelCommonEvent event) {
        if (!mRegistered) return;
        MultiReceiver.getInstance(mContext).cancelEvent(event);
        dispatch(OnMultiChatController.State.CANCEL, event);
    }

    public void onRejected(ChannelCommonEvent event) {
        dispatch(OnMultiChatController.State.BUSY, event);
    }

    public void onControl(ChannelCommonEvent event) {
        CallCustomInfo info = createCustomInfo(event.getCustomInfo());
        if (info != null && CallCustomInfo.COMMAND_TRANSFER.equals(info.command)) {
            dispatch(OnMultiChatController.State.TRANSFER, event);
        }
    }

    public void onOtherClientAck(ChannelCommonEvent event) {
        dispatch(OnMultiChatController.State.OTHER_CLIENT, event);
    }

    private void dispatch(OnMultiChatController.State state, ChannelCommonEvent event) {
        if (!mRegistered) return;
        CallCustomInfo info = createCustomInfo(event.getCustomInfo());
        OnMultiChatController.Command command = new OnMultiChatController.Command();
        command.state = state;
        command.signallingChannelId = event.getChannelBaseInfo() == null ? null : event.getChannelBaseInfo().getChannelId();
        command.fromAccount = event.getFromAccountId();
        if (info != null) {
            command.orderId = info.orderId;
            command.doctorUuid = info.doctorUuid;
        }
        for (OnMultiChatController controller : new ArrayList<>(mControllers)) {
            controller.onCommand(command);
        }
    }
}
