// Stand-in for NetEase AVChat's video surface (no renderer here): a plain SurfaceView that knows whose video it shows.
package com.netease.nimlib.sdk.avchat.video;

import android.content.Context;
import android.view.SurfaceView;

public class AVChatSurfaceViewRenderer extends SurfaceView {
    private String mAccount;

    public AVChatSurfaceViewRenderer(Context context) {
        super(context);
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getAccount() {
        return mAccount;
    }

    public void release() {
        mAccount = null;
    }
}
