// Stand-in for NetEase NIM's misc service (the IM cloud is not served): the SDK log upload.
package com.netease.nimlib.sdk.misc;

import com.netease.nimlib.sdk.InvocationFuture;

import java.util.ArrayList;
import java.util.List;

public class MiscService {
    private final List<String> mUploads = new ArrayList<>();

    /** Takes the upload in-process and answers 200 with the upload's name. */
    public InvocationFuture<String> getSdkLogUpload(boolean partial, String extension, String comment) {
        String name = "nim-log-" + (mUploads.size() + 1) + (partial ? "-partial" : "") + ":" + comment;
        mUploads.add(name);
        return new InvocationFuture<>(200, name);
    }

    /** The uploads taken so far, oldest first. */
    public List<String> getUploads() {
        return new ArrayList<>(mUploads);
    }
}
