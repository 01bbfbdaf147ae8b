// Stand-in for NetEase NIM's pending request (the IM cloud is not served): it answers the callback set on it.
package com.netease.nimlib.sdk;

public class InvocationFuture<T> {
    private final int mCode;
    private final T mResult;

    public InvocationFuture(int code, T result) {
        mCode = code;
        mResult = result;
    }

    public void setCallback(RequestCallbackWrapper<T> callback) {
        if (callback != null) callback.onResult(mCode, mResult, null);
    }
}
