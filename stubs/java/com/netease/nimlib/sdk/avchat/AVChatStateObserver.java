// Stand-in for NetEase AVChat's call-state observer (the video-call cloud is not served).
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.avchat.model.AVChatAudioFrame;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.netease.nimlib.sdk.avchat.model.AVChatSessionStats;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoFrame;
import com.netease.nrtc.sdk.common.VideoFilterParameter;
import com.netease.nrtc.sdk.video.VideoFrame;

import java.util.Map;
import java.util.Set;

public interface AVChatStateObserver {
    void onJoinedChannel(int code, String audioFile, String videoFile, int elapsed);

    void onUserJoined(String account);

    void onUserLeave(String account, int event);

    void onLeaveChannel();

    void onDisconnectServer(int code);

    void onNetworkQuality(String account, int quality, AVChatNetworkStats stats);

    void onCallEstablished();

    void onDeviceEvent(int code, String desc);

    void onFirstVideoFrameAvailable(String account);

    void onFirstVideoFrameRendered(String account);

    void onVideoFrameResolutionChanged(String account, int width, int height, int rotate);

    void onVideoFpsReported(String account, int fps);

    void onAudioEffectPlayEvent(int effectId, int event);

    void onAudioEffectPreload(int effectId, int event);

    void onAudioMixingEvent(int code);

    void onProtocolIncompatible(int status);

    void onSessionStats(AVChatSessionStats stats);

    void onLiveEvent(int event);

    void onConnectionTypeChanged(int netType);

    void onReportSpeaker(Map<String, Integer> speakers, int mixedEnergy);

    void onRemotePublishVideo(String account, int[] profiles);

    void onUnpublishVideoResult(int result);

    void onSubscribeVideoResult(String account, int videoType, int result);

    void onRemoteUnpublishVideo(String account);

    void onUnsubscribeVideoResult(String account, int videoType, int result);

    void onPublishVideoResult(int result);

    void onAudioDeviceChanged(int device, Set<Integer> available, boolean bluetooth);

    boolean onAudioFrameFilter(AVChatAudioFrame frame);

    boolean onVideoFrameFilter(VideoFrame frame, VideoFrame[] frames, VideoFilterParameter filter);

    boolean onVideoFrameFilter(AVChatVideoFrame frame, boolean maybeDualInput);

    void onAudioMixingProgressUpdated(long current, long total);

    void onUnsubscribeAudioResult(int result);

    void onSubscribeAudioResult(int result);

    void onAudioRecordingStart(String file);

    void onTakeSnapshotResult(String account, boolean success, String file);

    void onAudioRecordingCompletion(String file);

    void onAVRecordingStart(String account, String file);

    void onAVRecordingCompletion(String account, String file);

    void onLowStorageSpaceWarning(long available);
}
