/*
 * Adapts the chat call controller to a large screen. It inflates its own layout, runs the parent's
 * setup, then sizes the QR image from the screen height, enlarges label text and fills in the
 * slogan from config. Callers can later reveal the QR code, show a certificate whose URL comes
 * from the info provider, or hide the certificate button and the QR widgets.
 */
package com.galmenix.android.sdk.module.video.widget.chat;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.config.HHConfig;
import com.galmenix.android.sdk.uikit.utils.HHDisplayHelper;

public class TvControllerView extends ChatControllerView {
    ImageView mQrImgView;
    TextView mSloganTip;

    public TvControllerView(Context context, OnControllerInfoCallback callback) {
        super(context, callback);
        initUI();
    }

    @Override
    protected void initUI() {
        // Inflating first means the views found below, and any the parent setup looks up, already
        // exist inside this view.
        inflate(getContext(), R.layout.hh_chat_tv_controller_layout, this);
        super.initUI();
        this.findViewById(R.id.hh_tv_showJob).setOnClickListener(view -> showJobInfo());
        mQrImgView = findViewById(R.id.iv_qr);
        mSloganTip = findViewById(R.id.watermark);
        refreshLayoutParams();
        refreshTextSize();
        showSloganTip();
    }


    /**
     * 显示二维码
     *
     * @param code 二维码 url
     */
    public void showQrCode(String code) {
        findViewById(R.id.iv_qr).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_qr_tip).setVisibility(View.VISIBLE);
        try {
            Glide.with(getContext()).asBitmap().load(code).apply(new RequestOptions().centerInside()).into(mQrImgView);
        } catch (Exception e) {
        }
    }

    private void showJobInfo() {
        mCertificateUrl = mInfoProvider.getCertificateUrl();
        showCertificate();
    }

    private void refreshLayoutParams() {
        // The square side is a fixed share of the screen height, multiplied before the integer
        // division to keep precision: a 1080-pixel screen gives 1080 * 75 / 540 = 150 pixels.
        int height = HHDisplayHelper.getScreenHeight(getContext()) * 75 / 540;
        // The cast needs the QR image's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mQrImgView.getLayoutParams();
        lp.height = height;
        lp.width = height;
        mQrImgView.setLayoutParams(lp);
    }

    private void showSloganTip() {
        // When the configured slogan is null or empty, the layout's own text stays.
        if (mSloganTip != null && !TextUtils.isEmpty(HHConfig.tabletSlogan)) {
            mSloganTip.setText(HHConfig.tabletSlogan);
        }
    }

    /**
     * 隐藏资质按钮和二维码
     */
    public void hideExpertCallWidgets() {
        // INVISIBLE keeps the space these views take, so the layout does not shift; showQrCode
        // sets the QR views back to VISIBLE.
        if (this.findViewById(R.id.hh_tv_showJob) != null)
            this.findViewById(R.id.hh_tv_showJob).setVisibility(INVISIBLE);
        if (this.findViewById(R.id.tv_qr_tip) != null)
            this.findViewById(R.id.tv_qr_tip).setVisibility(INVISIBLE);
        if (this.findViewById(R.id.iv_qr) != null)
            this.findViewById(R.id.iv_qr).setVisibility(INVISIBLE);
    }

    /**
     * 适应平板，按钮文字大小调整
     */
    private void refreshTextSize() {
        ((TextView) findViewById(R.id.time_label)).setTextSize(22);
        ((TextView) findViewById(R.id.hand_up)).setTextSize(22);
        ((TextView) findViewById(R.id.hh_tv_showJob)).setTextSize(18);
        ((TextView) findViewById(R.id.tv_qr_tip)).setTextSize(18);
    }
}
