// Stand-in for NetEase RTC's raw video frame (no video engine here); carries nothing the SDK reads.
package com.netease.nrtc.sdk.video;

public class VideoFrame {
}
