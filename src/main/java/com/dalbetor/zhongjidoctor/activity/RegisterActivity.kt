/*
 * Registers a user with a phone number, an SMS verification code and a password. Three text
 * watchers call onTextChange, which enables the tv_login button only while the phone has 11
 * characters and the code and password are non-blank. register() repeats these checks and also
 * requires the agreement checkbox before calling RegisterViewModel.register. registerResult is
 * observed, and a non-null UserInfo is saved before the app routes to the main screen. The
 * tbSendMsg widget is tied to this activity's lifecycle from initView until onDestroy.
 */
package com.dalbetor.zhongjidoctor.activity

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.activity.WebViewActivity
import com.dalbetor.core.base.BaseActivity
import com.dalbetor.core.constant.ACTIVITY_APP_MAIN
import com.dalbetor.core.constant.TIME_REGISTER
import com.dalbetor.core.constant.saveUserInfo
import com.dalbetor.core.entity.UserInfo
import com.dalbetor.core.wrapper.ActivityManager
import com.dalbetor.core.wrapper.SimpleAlert
import com.dalbetor.zhongjidoctor.R
import com.dalbetor.zhongjidoctor.databinding.ActivityRegisterBinding
import com.dalbetor.zhongjidoctor.viewmodel.RegisterViewModel
import com.gyf.immersionbar.ImmersionBar

/**
 * 注册
 */
class RegisterActivity : BaseActivity<ActivityRegisterBinding>() {

    /**
     * Assigned as the first step of initView, so it must not be read before that call.
     */
    private lateinit var viewModel: RegisterViewModel

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(RegisterViewModel::class.java)

        // Null results are ignored, so the screen stays as it is; the user info is saved before
        // routing to ACTIVITY_APP_MAIN, and MainActivity's class is then passed to
        // ActivityManager.finishActivity.
        viewModel.registerResult.observe(this, Observer<UserInfo> {
            if (it != null) {
                saveUserInfo(it)
                ARouter.getInstance().build(ACTIVITY_APP_MAIN).navigation()
                ActivityManager.finishActivity(MainActivity::class)
            }
        })

        // tbSendMsg observes this lifecycle until onDestroy removes it, and its currentUse is set
        // to TIME_REGISTER.
        lifecycle.addObserver(b.tbSendMsg)
        b.tbSendMsg.currentUse = TIME_REGISTER

        // Only afterTextChanged does work in each of the three watchers, so the button state is
        // recomputed after every edit to any of the fields.
        b.etPhoneNo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                onTextChange()
            }
        })

        b.etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                onTextChange()
            }
        })

        b.etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                onTextChange()
            }
        })

        initDeal()
        initListener()
    }

    override fun getContentView(): Int = R.layout.activity_register

    /**
     * keyboardEnable(true) is set alongside the dark status-bar font because this screen has text
     * inputs.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(b.vStatusBar)
            .keyboardEnable(true)
            .init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // This pairs with the addObserver call in initView.
        lifecycle.removeObserver(b.tbSendMsg)
    }

    private fun initListener() {
        b.tbSendMsg.setOnClickListener(this)
        b.ivBack.setOnClickListener(this)
        b.tvGoLogin.setOnClickListener(this)
        b.tvLogin.setOnClickListener(this)
    }

    private fun initDeal() {
        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick, and the
        // transparent highlight hides the pressed-link background.
        b.tvDeal.movementMethod = LinkMovementMethod.getInstance()
        b.tvDeal.highlightColor = Color.TRANSPARENT

        val ss = SpannableString(getString(R.string.agree_deal))

        // The agree_deal string must contain both phrases; each span covers the four characters
        // from the found index, so a match at 5 gives the range 5 to 9.
        val userStart = ss.indexOf("用户协议")
        val privacyStart = ss.indexOf("隐私条款")

        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWeb(
                    "https://docs.example/privacy/usersmanual.html",
                    "用户协议",
                    null,
                    null,
                    false
                )
            }

            // Overriding without calling super only sets the link color, so the default link
            // underline is not applied.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@RegisterActivity, R.color.blue_45)
            }
        }, userStart, 4 + userStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWeb(
                    "https://docs.example/privacy/privacy.html",
                    "隐私条款",
                    null,
                    null,
                    false
                )
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@RegisterActivity, R.color.blue_45)
            }
        }, privacyStart, 4 + privacyStart, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        b.tvDeal.text = ss
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_back -> {// 关闭页面
                goBack(v)
            }
            R.id.tb_send_msg -> {// 发送验证码
                sendMsg()
            }
            R.id.tv_login -> {// 注册
                register()
            }
            R.id.tv_go_login -> {// 前往登录
                goBack(v)
            }
        }
    }

    /**
     * For example, a 10-digit phone keeps the button gray and disabled even when the code and
     * password are filled in; it becomes blue and enabled at 11 characters.
     */
    private fun onTextChange() {
        val phone = b.etPhoneNo.text
        val msg = b.etVerifyCode.text
        val pwd = b.etPwd.text

        // The length is checked on the raw text, so 11 spaces pass here; register() then rejects
        // them through its isBlank check.
        if (phone.length == 11 && !pwd.isBlank() && !msg.isBlank()) {
            b.tvLogin.setBackgroundResource(R.drawable.bg_blue_round)
            b.tvLogin.isEnabled = true
            b.tvLogin.setTextColor(ContextCompat.getColor(this, R.color.white))
        } else {
            b.tvLogin.setBackgroundResource(R.drawable.bg_gray_e0_round)
            b.tvLogin.isEnabled = false
            b.tvLogin.setTextColor(ContextCompat.getColor(this, R.color.gray_999))
        }
    }

    /**
     * The phone is validated in two steps, blank first and then exactly 11 characters, each
     * failing step showing its own alert, before the view model is asked to send a code.
     */
    private fun sendMsg() {
        val phone = b.etPhoneNo.text.toString()
        if (phone.isBlank()) {
            SimpleAlert.alert(this, getString(R.string.input_phone_not_null))
            return
        }

        if (phone.length != 11) {
            SimpleAlert.alert(this, getString(R.string.input_phone_error))
            return
        }

        viewModel.sendMsg(this, phone)
    }

    /**
     * The checks run in a fixed order (agreement, phone blank, phone length, code, password), and
     * only the first failure is reported before returning.
     */
    private fun register() {
        if (!b.cbDeal.isChecked) {
            SimpleAlert.alert(this, getString(R.string.deal_not_agree))
            return
        }
        val phone = b.etPhoneNo.text.toString()
        val msg = b.etVerifyCode.text.toString()
        val pwd = b.etPwd.text.toString()

        if (phone.isBlank()) {
            SimpleAlert.alert(this, getString(R.string.input_phone_not_null))
            return
        }

        if (phone.length != 11) {
            SimpleAlert.alert(this, getString(R.string.input_phone_error))
            return
        }

        if (msg.isBlank()) {
            SimpleAlert.alert(this, getString(R.string.input_verify_not_null))
            return
        }

        if (pwd.isBlank()) {
            SimpleAlert.alert(this, getString(R.string.input_pwd_not_null))
            return
        }

        viewModel.register(this, phone, msg, pwd)
    }

}
