// Stand-in for NetEase signalling's invite event (the IM cloud is not served).
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class InvitedEvent extends ChannelCommonEvent {
    private final String mRequestId;

    public InvitedEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String requestId, String customInfo) {
        super(channelBaseInfo, fromAccountId, customInfo);
        mRequestId = requestId;
    }

    public String getRequestId() {
        return mRequestId;
    }
}
