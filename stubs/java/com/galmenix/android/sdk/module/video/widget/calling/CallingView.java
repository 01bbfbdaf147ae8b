// Stand-in for the video-doctor SDK's calling screen (the real SDK is not served): the doctor, a tip, accept
// (invited side only) and hang-up.
package com.galmenix.android.sdk.module.video.widget.calling;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmenix.android.sdk.R;
import com.galmenix.android.sdk.module.video.viewModel.calling.CallViewModel;

public class CallingView extends LinearLayout {
    private final TextView mName;
    private final TextView mTips;
    private final Button mAccept;
    private CallViewModel mViewModel;

    public CallingView(Context context) {
        this(context, null);
    }

    public CallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.hh_call_calling_layout, this);
        mName = findViewById(R.id.hh_call_name);
        mTips = findViewById(R.id.hh_call_tips);
        mAccept = findViewById(R.id.hh_call_accept);
        mAccept.setOnClickListener(v -> mViewModel.onAcceptClick());
        findViewById(R.id.hh_call_hang_up).setOnClickListener(v -> mViewModel.onHangUpClick(v));
    }

    public void bind(CallViewModel viewModel) {
        mViewModel = viewModel;
        viewModel.setOnChange(this::render);
        render();
    }

    private void render() {
        mName.setText(mViewModel.getDoctorName());
        mTips.setText(mViewModel.getTips());
        mAccept.setVisibility(mViewModel.canAccept() ? View.VISIBLE : View.GONE);
    }
}
