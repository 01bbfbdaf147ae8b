// Stand-in for the video-doctor SDK's NIM video render (no renderer here): it puts a surface for the own video
// into the local frame and one for the shown account into the remote frame.
package com.galmenix.android.sdk.video.chat;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galmenix.android.sdk.base.user.Caches;
import com.galmenix.android.sdk.module.video.rtc.Render;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.video.AVChatSurfaceViewRenderer;

public class NimRender implements Render {
    private final Context mContext;
    private FrameLayout mLocalParent;
    private FrameLayout mRemoteParent;
    private AVChatSurfaceViewRenderer mLocal;
    private AVChatSurfaceViewRenderer mRemote;

    public NimRender(Context context) {
        mContext = context;
    }

    @Override
    public void bindView(FrameLayout local, FrameLayout remote) {
        mLocalParent = local;
        mRemoteParent = remote;
    }

    @Override
    public void showLocal() {
        if (mLocalParent == null) return;
        if (mLocal == null) mLocal = new AVChatSurfaceViewRenderer(mContext);
        mLocal.setAccount(Caches.getUUID(mContext));
        attach(mLocalParent, mLocal);
    }

    @Override
    public void showRemote(String account) {
        if (mRemoteParent == null) return;
        if (mRemote == null) mRemote = new AVChatSurfaceViewRenderer(mContext);
        AVChatManager.getInstance().setupRemoteVideoRender(account, mRemote, false, 0);
        attach(mRemoteParent, mRemote);
    }

    public void release() {
        for (AVChatSurfaceViewRenderer render : new AVChatSurfaceViewRenderer[]{mLocal, mRemote}) {
            if (render == null) continue;
            if (render.getParent() != null) ((ViewGroup) render.getParent()).removeView(render);
            render.release();
        }
        mLocal = null;
        mRemote = null;
    }

    private static void attach(FrameLayout parent, AVChatSurfaceViewRenderer render) {
        if (render.getParent() == parent) return;
        if (render.getParent() != null) ((ViewGroup) render.getParent()).removeView(render);
        parent.addView(render, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }
}
