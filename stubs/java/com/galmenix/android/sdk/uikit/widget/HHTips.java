// Stand-in for the video-doctor SDK's tips (the real SDK is not served): toasts and a progress dialog.
package com.galmenix.android.sdk.uikit.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class HHTips {
    private ProgressDialog mProgress;

    public void errorTips(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
    }

    public void errorTips(Context context, int stringRes) {
        errorTips(context, context.getString(stringRes));
    }

    public void successTips(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
    }

    /** Shown over a screen only; a context that is no live Activity gets none. */
    public void showProgress(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        if (mProgress == null) {
            mProgress = new ProgressDialog(context);
            mProgress.setCancelable(false);
        }
        mProgress.show();
    }

    public void hideProgress(Context context) {
        if (mProgress != null && mProgress.isShowing()) mProgress.dismiss();
    }
}
