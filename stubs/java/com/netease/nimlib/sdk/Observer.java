// Stand-in for NetEase NIM's event observer (the IM cloud is not served).
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T event);
}
