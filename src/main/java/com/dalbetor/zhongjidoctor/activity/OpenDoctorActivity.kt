/*
 * Shows the screen for opening doctor access, with an open button and a back icon. initView
 * attaches this activity as the click listener for both views. onClick first calls the base
 * handler and then dispatches by view id. Opening routes through ARouter to ACTIVITY_APP_CARD_PWD
 * only when the rbKm option is checked.
 */
package com.dalbetor.zhongjidoctor.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.base.BaseActivity
import com.dalbetor.core.constant.ACTIVITY_APP_CARD_PWD
import com.dalbetor.core.wrapper.SimpleAlert
import com.dalbetor.zhongjidoctor.R
import com.dalbetor.zhongjidoctor.databinding.ActivityOpenDoctorBinding
import com.gyf.immersionbar.ImmersionBar

/**
 * 医生端开通界面
 */
class OpenDoctorActivity: BaseActivity<ActivityOpenDoctorBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        initListener()
    }

    override fun getContentView(): Int = R.layout.activity_open_doctor

    /**
     * The status bar gets a dark font and auto dark mode with 0.2f, and vStatusBar serves as the
     * status-bar placeholder view.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .autoStatusBarDarkModeEnable(true,0.2f)
            .statusBarDarkFont(true)
            .statusBarView(b.vStatusBar)
            .init()
    }

    private fun initListener() {
        b.tvOpenBtn.setOnClickListener(this)
        b.ivBack.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_open_btn -> {
                goOpen()
            }
            R.id.iv_back -> {
                goBack(v)
            }
        }
    }

    /**
     * 开通
     */
    private fun goOpen() {
        // The rbKm choice is the only accepted opening method; if it is unchecked, an alert is
        // shown and the method returns before any navigation.
        if (!b.rbKm.isChecked) {
            SimpleAlert.alert(this,"请先选择开通方式")
            return
        }
        ARouter.getInstance().build(ACTIVITY_APP_CARD_PWD)
            .navigation()
    }

}
