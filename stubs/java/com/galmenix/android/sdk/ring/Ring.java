// Stand-in for the video-doctor SDK's call sounds (its sound files are not here): system tones instead.
package com.galmenix.android.sdk.ring;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

public class Ring {
    private static Ring sInstance;
    private ToneGenerator mTone;

    public static synchronized Ring instance(Context context) {
        if (sInstance == null) sInstance = new Ring();
        return sInstance;
    }

    /** Rings until stop. */
    public void play(RingerTypeEnum type) {
        stop();
        tone(ToneGenerator.TONE_SUP_RINGTONE, -1);
    }

    public void stop() {
        if (mTone != null) mTone.stopTone();
    }

    /** A short hang-up tone. */
    public void playHangUp() {
        stop();
        tone(ToneGenerator.TONE_PROP_PROMPT, 300);
    }

    private void tone(int type, int durationMs) {
        try {
            if (mTone == null) mTone = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
            mTone.startTone(type, durationMs);
        } catch (RuntimeException e) {
            // No audio device: the call goes on silently.
        }
    }

    public enum RingerTypeEnum {
        CONNECTING
    }
}
