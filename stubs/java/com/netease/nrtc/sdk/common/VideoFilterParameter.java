// Stand-in for NetEase RTC's video filter parameters (no video engine here); carries nothing the SDK reads.
package com.netease.nrtc.sdk.common;

public class VideoFilterParameter {
}
