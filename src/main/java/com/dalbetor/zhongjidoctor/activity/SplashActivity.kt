/*
 * Shows the splash image and then routes the user onward once the protocol has been agreed.
 * Agreement may already be recorded, or it comes from confirming ProtocolDialog. checkLogin waits
 * 1.5 seconds while the activity is resumed and then opens the first-open, main or login screen
 * through ARouter with fade transitions. It finishes the splash afterwards.
 */
package com.dalbetor.zhongjidoctor.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.dalbetor.core.base.BaseActivity
import com.dalbetor.core.constant.ACTIVITY_APP_FIRST_OPEN
import com.dalbetor.core.constant.ACTIVITY_APP_LOGIN
import com.dalbetor.core.constant.ACTIVITY_APP_MAIN
import com.dalbetor.core.constant.checkHasAgreeProtocol
import com.dalbetor.core.constant.checkHasLogin
import com.dalbetor.core.constant.checkIsFirstOpen
import com.dalbetor.core.view.ProtocolDialog
import com.dalbetor.zhongjidoctor.R
import com.dalbetor.zhongjidoctor.databinding.ActivitySplashBinding
import kotlinx.coroutines.delay

class SplashActivity: BaseActivity<ActivitySplashBinding>() {

    override fun initView(savedInstanceState: Bundle?) {
        Glide.with(b.ivSplash)
            .asBitmap()
            .load(R.mipmap.img_splash)
            .into(b.ivSplash)
        // Without prior agreement, checkLogin runs only from the dialog's confirm listener, so no
        // routing happens until the user confirms.
        if (!checkHasAgreeProtocol()) {
            ProtocolDialog.Builder(this)
                .setConfirmListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        checkLogin()
                    }
                })
                .create()
                .show()
        } else {
            checkLogin()
        }
    }

    private fun checkLogin() {
        // launchWhenResumed suspends the block while the activity is not resumed, so the delay and
        // navigation only proceed in the resumed state.
        lifecycleScope.launchWhenResumed {
            delay(1500)
            // A false result from checkIsFirstOpen sends the user to the first-open screen and
            // skips the login check entirely.
            if (!checkIsFirstOpen()) {
                ARouter.getInstance().build(ACTIVITY_APP_FIRST_OPEN)
                    .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    .navigation(this@SplashActivity)
            } else {// 判断是否登录
                if (checkHasLogin()) {// 已登录
                    ARouter.getInstance().build(ACTIVITY_APP_MAIN)
                        .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        .navigation(this@SplashActivity)
                } else {// 未登录
                    ARouter.getInstance().build(ACTIVITY_APP_LOGIN)
                        .withTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                        .navigation(this@SplashActivity)
                }
            }
            // Every branch reaches finish, so the splash is removed from the back stack after
            // navigation.
            finish()
        }
    }

    override fun getContentView(): Int = R.layout.activity_splash

}
