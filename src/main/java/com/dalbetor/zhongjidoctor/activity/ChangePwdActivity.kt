/*
 * Runs a password reset by phone number. The user enters a phone number, a verification code and a
 * new password. The submit button's look and enabled state follow those three fields. Sending a
 * code and submitting both go through onClick, which validates the input with alerts before
 * calling ChangePwdViewModel. A non-null changeResult is saved and then leads to the main route.
 */
package com.dalbetor.zhongjidoctor.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.base.BaseActivity
import com.dalbetor.core.constant.ACTIVITY_APP_MAIN
import com.dalbetor.core.constant.TIME_FORGET_PWD
import com.dalbetor.core.constant.saveUserInfo
import com.dalbetor.core.wrapper.ActivityManager
import com.dalbetor.core.wrapper.SimpleAlert
import com.dalbetor.zhongjidoctor.R
import com.dalbetor.zhongjidoctor.databinding.ActivityChangePwdBinding
import com.dalbetor.zhongjidoctor.viewmodel.ChangePwdViewModel
import com.gyf.immersionbar.ImmersionBar

class ChangePwdActivity : BaseActivity<ActivityChangePwdBinding>() {
    /**
     * Set in initView, so every observer and click handler below assumes initView has already run.
     */
    private lateinit var viewModel: ChangePwdViewModel

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(ChangePwdViewModel::class.java)
        // Null results are ignored. A non-null one is persisted before navigating to the main
        // route, and then ActivityManager is asked to finish MainActivity. This activity itself is
        // not finished here.
        viewModel.changeResult.observe(this) {
            if (it != null) {
                saveUserInfo(it)
                ARouter.getInstance().build(ACTIVITY_APP_MAIN).navigation()
                ActivityManager.finishActivity(MainActivity::class)
            }
        }
        // The send-code button follows this activity's lifecycle, and it must stay paired with the
        // removeObserver call in onDestroy.
        lifecycle.addObserver(b.tbSendMsg)
        b.tbSendMsg.currentUse = TIME_FORGET_PWD
        // All three watchers call the same onTextChange, so any edit re-checks the current text of
        // every field, not just the edited one.
        b.etPhoneNo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onTextChange()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        b.etVerifyCode.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onTextChange()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        b.etPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onTextChange()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        initListener()
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(b.vStatusBar)
            .keyboardEnable(true)
            .init();
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycle.removeObserver(b.tbSendMsg)
    }

    private fun initListener() {
        b.tbSendMsg.setOnClickListener(this)
        b.ivBack.setOnClickListener(this)
        b.tvLogin.setOnClickListener(this)
    }

    /**
     * super.onClick runs before the id dispatch; ids other than these three get only the base
     * handling.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.iv_back -> goBack(v)
            R.id.tb_send_msg -> sendMsg()
            R.id.tv_login -> change()
        }
    }

    private fun onTextChange() {
        val phoneNo = b.etPhoneNo.text
        val verifyCode = b.etVerifyCode.text
        val pwd = b.etPwd.text
        // length counts raw characters and nothing is trimmed, so eleven spaces pass this check. A
        // ten-digit number like 1380013800 leaves the button gray and disabled.
        if (phoneNo.length == 11 && !pwd.isBlank() && !verifyCode.isBlank()) {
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
     * Checks only the phone number, whatever state the submit button is in. Blank input and any
     * length other than 11 each show their own alert. Only an 11-character value reaches
     * viewModel.sendMsg.
     */
    private fun sendMsg() {
        val phoneNo = b.etPhoneNo.text.toString()
        if (phoneNo.isBlank()) {
            SimpleAlert.alert(this, getString(R.string.input_phone_not_null))
            return
        } else {
            if (phoneNo.length != 11) {
                SimpleAlert.alert(this, getString(R.string.input_phone_error))
                return
            }
        }
        viewModel.sendMsg(this, phoneNo)
    }

    /**
     * Runs the checks in a fixed order: phone present, phone length 11, code present, password
     * present. It stops at the first failure with a single alert, so a user missing several fields
     * sees only the earliest message.
     */
    private fun change() {
        val phoneNo = b.etPhoneNo.text.toString()
        val verifyCode = b.etVerifyCode.text.toString()
        val pwd = b.etPwd.text.toString()
        if (phoneNo.isBlank()) {
            SimpleAlert.alert(this, getString(R.string.input_phone_not_null))
            return
        } else {
            if (phoneNo.length != 11) {
                SimpleAlert.alert(this, getString(R.string.input_phone_error))
                return
            } else if (verifyCode.isBlank()) {
                SimpleAlert.alert(this, getString(R.string.input_verify_not_null))
                return
            } else if (pwd.isBlank()) {
                SimpleAlert.alert(this, getString(R.string.input_pwd_not_null))
                return
            }
        }
        viewModel.change(this, phoneNo, verifyCode, pwd)
    }

    override fun getContentView(): Int = R.layout.activity_change_pwd
}
