/*
 * Sends network-quality reports for a call room, throttled by a per-instance count of poor-quality
 * samples, and reports network type changes as separate entries.
 */
package com.galmenix.android.sdk.video.chat;

import android.content.Context;

import com.galmenix.android.sdk.module.video.data.Log;
import com.netease.nimlib.sdk.avchat.model.AVChatNetworkStats;
import com.orhanobut.logger.Logger;

public class NetQualityReport {
    private Context mContext;
    private int mCount = 0;

    public NetQualityReport(Context context){
        mContext = context;
    }


    public boolean report(String room, int quality, AVChatNetworkStats stats){
        // Quality below 2 counts as good and leaves the counter untouched. After that, sample 1 is
        // skipped and samples 2 to 9 are sent. From sample 10 on it returns true without sending,
        // since the counter never resets.
        if(quality < 2){
            Logger.e("net quality is ok");
            return false;
        }
        mCount++;
        if(mCount >= 10){
            return true;
        }
        if(mCount == 1){
            Logger.e("skip report in first");
            return false;
        }
        Log.NetInfo info = new Log.NetInfo(quality);
        if(stats != null){
            info.rtt = stats.rtt;
            info.audioLostRate = stats.audioLostRate;
            info.videoLostRate = stats.videoLostRate;
        }
        Log.sendNetInfo(mContext, room, info);
        return true;
    }

    public void netType(String room, int type){
        Log.NetInfo info = new Log.NetInfo(0);
        info.changeNet = true;
        info.netType = type;
        Log.sendNetInfo(mContext, room, info);
    }
}
