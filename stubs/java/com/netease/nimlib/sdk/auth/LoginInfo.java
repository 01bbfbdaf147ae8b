// Stand-in for NetEase NIM's login credentials (the IM cloud is not served).
package com.netease.nimlib.sdk.auth;

public class LoginInfo {
    private final String mAccount;
    private final String mToken;

    public LoginInfo(String account, String token) {
        mAccount = account;
        mToken = token;
    }

    public String getAccount() {
        return mAccount;
    }

    public String getToken() {
        return mToken;
    }
}
