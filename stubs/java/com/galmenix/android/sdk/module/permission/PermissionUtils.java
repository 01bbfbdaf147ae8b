// Stand-in for the SDK's runtime permission helper: camera and microphone for the video, storage for the photos.
package com.galmenix.android.sdk.module.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /** The storage request; MultiVideoAct ignores its result. */
    private static final int REQUEST_READ = 10001;
    private static final int REQUEST_VIDEO = 10002;
    private static final String[] VIDEO = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    private static final String[] READ = {Manifest.permission.READ_EXTERNAL_STORAGE};

    public static boolean havePermission(Context context) {
        return granted(context, VIDEO);
    }

    public static void askForPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, VIDEO, REQUEST_VIDEO);
    }

    public static boolean haveReadSdcard(Context context) {
        return granted(context, READ);
    }

    public static void askReadForPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, READ, REQUEST_READ);
    }

    private static boolean granted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
