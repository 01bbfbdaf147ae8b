// Stand-in for NetEase NIM's service accessors (the IM cloud is not served).
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.auth.AuthServiceObserver;

public class NIMSDK {
    private static final AuthServiceObserver sAuthObserve = new AuthServiceObserver();

    public static AuthServiceObserver getAuthServiceObserve() {
        return sAuthObserve;
    }
}
