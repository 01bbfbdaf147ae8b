// Stand-in for the SDK's multi-party room listener: what MultiRtc reports to MultiViewModel.
package com.galmenix.android.sdk.video.multi.viewModel;

import java.util.Map;

interface MultiRtcListener {
    void onUpdateWaitDoctor();

    void onJoin(String uuid);

    void onLeave(String uuid);

    void onUpdateDoctor(String uuid);

    void onHeaderJoined(String userId);

    void onReportSpeaker(Map<String, Integer> volumes, int mixVolume);

    void onSwitchVideo(String uuid, boolean isOpen);

    void onSwitchAudio(String uuid);
}
