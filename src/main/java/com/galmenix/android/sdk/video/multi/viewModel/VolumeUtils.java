/*
 * Maps a raw volume to levels: 600 and up MAX, 200 to 599 MIDDLE, below 200 MIN.
 */
package com.galmenix.android.sdk.video.multi.viewModel;

import com.galmenix.android.sdk.video.multi.widget.AudioView;

public class VolumeUtils {
    public static AudioView.Level getLevel(int volume){
        if (volume >= 600){
            return AudioView.Level.MAX;
        }else if (volume < 600 && volume >= 200){
            return AudioView.Level.MIDDLE;
        }else{
            return AudioView.Level.MIN;
        }
    }
}
