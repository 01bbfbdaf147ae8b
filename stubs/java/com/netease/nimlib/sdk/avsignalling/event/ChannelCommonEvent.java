// Stand-in for NetEase signalling's channel event, such as a cancelled invite (the IM cloud is not served).
package com.netease.nimlib.sdk.avsignalling.event;

import com.netease.nimlib.sdk.avsignalling.model.ChannelBaseInfo;

public class ChannelCommonEvent {
    private final ChannelBaseInfo mChannelBaseInfo;
    private final String mFromAccountId;
    private final String mCustomInfo;

    public ChannelCommonEvent(ChannelBaseInfo channelBaseInfo, String fromAccountId, String customInfo) {
        mChannelBaseInfo = channelBaseInfo;
        mFromAccountId = fromAccountId;
        mCustomInfo = customInfo;
    }

    public ChannelBaseInfo getChannelBaseInfo() {
        return mChannelBaseInfo;
    }

    public String getFromAccountId() {
        return mFromAccountId;
    }

    public String getCustomInfo() {
        return mCustomInfo;
    }
}
