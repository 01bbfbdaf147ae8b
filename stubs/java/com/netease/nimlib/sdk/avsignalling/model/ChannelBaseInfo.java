// Stand-in for NetEase signalling's channel description (the IM cloud is not served).
package com.netease.nimlib.sdk.avsignalling.model;

public class ChannelBaseInfo {
    private final String mChannelId;

    public ChannelBaseInfo(String channelId) {
        mChannelId = channelId;
    }

    public String getChannelId() {
        return mChannelId;
    }
}
