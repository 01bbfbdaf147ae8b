// Stand-in for the SDK's medical-record helper: takes or picks photos for the order, keeps them in the order's
// record folder (the upload of the remote record service) and reports each upload.
package com.galmenix.android.sdk.module.medicRecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RecordHelper {
    /** Taking a photo; the video goes to audio while the camera app has the camera. */
    private static final int REQUEST_CAMERA = 10006;
    private static final int REQUEST_ALBUM = 10007;

    public interface RecordUploadCallback {
        void onSuccess();
    }

    public interface OnWays {
        void onCamera();
    }

    private final Activity mActivity;
    private final Records mRecords = new Records();
    private RecordUploadCallback mCallback;
    private OnWays mOnWays;
    private String mOrderId;
    private AlertDialog mSheet;

    public RecordHelper(Activity activity) {
        mActivity = activity;
    }

    public void setCallback(RecordUploadCallback callback) {
        mCallback = callback;
    }

    public void setOnWays(OnWays onWays) {
        mOnWays = onWays;
    }

    public void bindOrderId(String orderId) {
        mOrderId = orderId;
    }

    public Records getMRecords() {
        return mRecords;
    }

    public void doTakeSheet() {
        mSheet = new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"拍照", "从相册选择"}, (dialog, which) -> {
                    if (which == 0) {
                        if (mOnWays != null) mOnWays.onCamera();
                        mActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    } else {
                        mActivity.startActivityForResult(new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
                    }
                })
                .show();
    }

    /** Takes every activity result; only a photo from the camera or the album is kept. */
    public void onPhotos(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) return;
        Bitmap bitmap = requestCode == REQUEST_CAMERA ? data.getParcelableExtra("data") : null;
        if (bitmap == null && (requestCode != REQUEST_ALBUM || data.getData() == null)) return;
        File dir = new File(mActivity.getFilesDir(), "records/" + mOrderId);
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                try (InputStream in = mActivity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            Logger.e("record photo failed: " + e.getMessage());
            file.delete();
            return;
        }
        mRecords.getPhotos().add(file.getAbsolutePath());
        if (mCallback != null) mCallback.onSuccess();
    }

    /** Can run more than once. */
    public void release() {
        if (mSheet != null && mSheet.isShowing()) mSheet.dismiss();
        mSheet = null;
        mCallback = null;
        mOnWays = null;
    }
}
