// Stand-in for the SDK's multi-party call controller: commands SignallingObserver hands to an open multi call.
package com.galmenix.android.sdk.video.multi.listener;

@FunctionalInterface
public interface OnMultiChatController {
    void onCommand(Command command);

    enum State {
        /** The invite was answered by this account on another device. */
        OTHER_CLIENT,
        /** The doctor handed the order to another doctor. */
        TRANSFER,
        /** The inviter withdrew the call. */
        CANCEL,
        /** The invited account is busy or declined. */
        BUSY
    }

    class Command {
        public State state;
        public String signallingChannelId;
        public String orderId;
        public String doctorUuid;
        public String fromAccount;
    }
}
