// Stand-in for NetEase NIM's account-status observers (the IM cloud is not served).
// The far side (the IM cloud) reports a status through emitOnlineStatus.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {
    private final List<Observer<StatusCode>> mObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        mObservers.remove(observer);
        if (register) mObservers.add(observer);
    }

    public void emitOnlineStatus(StatusCode code) {
        for (Observer<StatusCode> o : new ArrayList<>(mObservers)) o.onEvent(code);
    }
}
