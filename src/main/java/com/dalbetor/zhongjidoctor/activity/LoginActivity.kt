/*
 * Runs a phone-and-password login screen. The login button is enabled only while the phone field
 * holds exactly 11 characters and the password is not blank. A tap on it checks the terms checkbox
 * and the same fields again, then passes the credentials to LoginViewModel. The result comes back
 * through the view model's loginResult LiveData, which initView observes: a non-null UserInfo is
 * saved and the app routes to the main screen. The terms text is turned into two clickable links
 * that open web pages.
 */
package com.dalbetor.zhongjidoctor.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.activity.WebViewActivity
import com.dalbetor.core.base.BaseActivity
import com.dalbetor.core.constant.ACTIVITY_APP_CHANGE_PWD
import com.dalbetor.core.constant.ACTIVITY_APP_MAIN
import com.dalbetor.core.constant.ACTIVITY_APP_REGISTER
import com.dalbetor.core.constant.saveUserInfo
import com.dalbetor.core.entity.UserInfo
import com.dalbetor.core.wrapper.ActivityManager
import com.dalbetor.core.wrapper.SimpleAlert
import com.dalbetor.zhongjidoctor.R
import com.dalbetor.zhongjidoctor.databinding.ActivityLoginBinding
import com.dalbetor.zhongjidoctor.viewmodel.LoginViewModel
import com.gyf.immersionbar.ImmersionBar

class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    /**
     * Lateinit and assigned only in initView, so login() depends on initView having run first.
     */
    private lateinit var viewModel: LoginViewModel

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // Null emissions are ignored, so only a non-null UserInfo leads to saving and navigation.
        // With this activity as lifecycle owner, updates are delivered only while it is started.
        viewModel.loginResult.observe(this, Observer<UserInfo> {
            if (it != null) {
                saveUserInfo(it)
                ARouter.getInstance().build(ACTIVITY_APP_MAIN).navigation()
                // After routing to the main screen, asks ActivityManager to finish MainActivity.
                ActivityManager.finishActivity(MainActivity::class)
            }
        })
        // Both fields call the same onTextChange, so the button state is recomputed from both
        // values after an edit to either one.
        b.etPhoneNo.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onTextChange()
            }
        })

        b.etPwd.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                onTextChange()
            }
        })

        initDeal()
        initListener()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(b.vStatusBar)
            .keyboardEnable(true)
            .init()
    }

    private fun initListener() {
        b.tvGoRegister.setOnClickListener(this)
        b.tvForgetPwd.setOnClickListener(this)
        b.tvLogin.setOnClickListener(this)
    }

    private fun initDeal() {
        // LinkMovementMethod is what makes the ClickableSpans react to taps. The transparent
        // highlight color keeps a colored box from appearing over a pressed link.
        b.tvDeal.movementMethod = LinkMovementMethod.getInstance()
        b.tvDeal.highlightColor = Color.TRANSPARENT
        val s = SpannableString(getString(R.string.agree_deal))
        // Both link texts are four characters long
        val userStart = s.indexOf("用户协议")
        val privacyStart = s.indexOf("隐私条款")
        // Each span covers start to start + 4, end exclusive: a start of 5 spans characters 5 to
        // 8. Because updateDrawState sets only the color and does not call super, the link is
        // drawn in blue_45 without the default underline.
        s.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWeb("https://clinic.example/privacy/usersmanual.html", "用户协议")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@LoginActivity, R.color.blue_45)
            }
        }, userStart, userStart + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        s.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                WebViewActivity.openWeb("https://clinic.example/privacy/privacy.html", "隐私条款")
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(this@LoginActivity, R.color.blue_45)
            }
        }, privacyStart, privacyStart + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        b.tvDeal.text = s
    }

    /**
     * After super.onClick, dispatches by view id; ids not listed here do nothing in this method.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_go_register -> {
                ARouter.getInstance().build(ACTIVITY_APP_REGISTER).navigation()
            }
            R.id.tv_forget_pwd -> {
                ARouter.getInstance().build(ACTIVITY_APP_CHANGE_PWD).navigation()
            }
            R.id.tv_login -> {
                login()
            }
        }
    }

    /**
     * Only the length is checked, not whether the characters are digits. Ten characters disable
     * the button, and typing an eleventh with a non-blank password enables it. Background and text
     * color change together with isEnabled so the button looks disabled.
     */
    private fun onTextChange() {
        val phone = b.etPhoneNo.text
        val pwd = b.etPwd.text
        if (phone.length != 11 || pwd.isBlank()) {
            b.tvLogin.setBackgroundResource(R.drawable.bg_gray_e0_round)
            b.tvLogin.isEnabled = false
            b.tvLogin.setTextColor(ContextCompat.getColor(this, R.color.gray_999))
        } else {
            b.tvLogin.setBackgroundResource(R.drawable.bg_blue_round)
            b.tvLogin.isEnabled = true
            b.tvLogin.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * Checks run in a fixed order: terms checkbox, blank phone, phone length, blank password. The
     * first failure shows an alert and returns without calling the view model.
     */
    private fun login() {
        if (!b.cbDeal.isChecked) {
            SimpleAlert.alert(this, getString(R.string.deal_not_agree))
            return
        }
        val phoneNo = b.etPhoneNo.text.toString()
        val password = b.etPwd.text.toString()
        if (phoneNo.isBlank()) {
            SimpleAlert.alert(this, getString(R.string.input_phone_not_null))
            return
        }
        if (phoneNo.length != 11) {
            SimpleAlert.alert(this, getString(R.string.input_phone_error))
            return
        }
        if (password.isBlank()) {
            SimpleAlert.alert(this, getString(R.string.input_pwd_not_null))
            return
        }
        // The outcome is not returned here; it arrives later through loginResult.
        viewModel.login(this, phoneNo, password)
    }

    override fun getContentView(): Int = R.layout.activity_login
}
