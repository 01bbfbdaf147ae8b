// Stand-in for NetEase NIM's request callback (the IM cloud is not served).
package com.netease.nimlib.sdk;

public abstract class RequestCallbackWrapper<T> {
    public abstract void onResult(int code, T result, Throwable exception);
}
