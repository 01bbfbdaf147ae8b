/*
 * Requests an upload of the NIM SDK's own logs through its misc service, and only logs the result
 * code, ignoring the returned string and any error.
 */
package com.galmenix.android.sdk.nim;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.misc.MiscService;
import com.orhanobut.logger.Logger;

public class NimLog {
    /**
     * NIM 日志上传
     */
    public static void sendNimLog() {
        NIMClient.getService(MiscService.class).getSdkLogUpload(true, "", "视频结束").setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int i, String s, Throwable throwable) {
                Logger.e("upload nim log result---->" + i);
            }
        });
    }
}
