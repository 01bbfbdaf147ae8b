// Stand-in for NetEase NIM's account online status (the IM cloud is not served).
package com.netease.nimlib.sdk;

public enum StatusCode {
    LOGINED, UNLOGIN, NET_BROKEN, KICKOUT
}
