// Stand-in for the SDK's screen that shows the record photos uploaded during the call.
package com.galmenix.android.sdk.module.medicRecord;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.galmenix.android.sdk.R;

public class UploadListAct extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hh_upload_list_layout);
        LinearLayout list = findViewById(R.id.hh_upload_list);
        UploadList uploadList = (UploadList) getIntent().getSerializableExtra("images");
        if (uploadList == null) return;
        int height = getResources().getDisplayMetrics().widthPixels * 3 / 4;
        for (String photo : uploadList.getPhotos()) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            list.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            Glide.with(this).load(photo).into(image);
        }
    }
}
