/*
 * A screen for buying with a card number and password. submit reads the two inputs, rejects blank
 * ones with an alert, and passes them with the app username to CardPwdViewModel.buyByCard.
 * initView observes the view model's buyResult, so each result shows its message as a toast. A
 * result with status 1 opens the call-doctor screen, passing the returned token and expiry as
 * extras.
 */
package com.dalbetor.zhongjidoctor.activity

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.base.BaseActivity
import com.dalbetor.core.base.BaseApplication
import com.dalbetor.core.constant.ACTIVITY_APP_CALL_DOCTOR
import com.dalbetor.core.constant.ACTIVITY_APP_CARD_PWD
import com.dalbetor.core.constant.toast
import com.dalbetor.core.wrapper.SimpleAlert
import com.dalbetor.zhongjidoctor.R
import com.dalbetor.zhongjidoctor.databinding.ActivityCardPwdBinding
import com.dalbetor.zhongjidoctor.viewmodel.CardPwdViewModel
import com.gyf.immersionbar.ImmersionBar

@Route(path = ACTIVITY_APP_CARD_PWD)
class CardPwdActivity: BaseActivity<ActivityCardPwdBinding>() {

    private lateinit var viewModel: CardPwdViewModel

    override fun initView(savedInstanceState: Bundle?) {

        // ViewModelProvider(this) ties the view model to this activity, so the same instance and
        // its buyResult are used across a configuration change.
        viewModel = ViewModelProvider(this).get(CardPwdViewModel::class.java)

        // The activity is the lifecycle owner, so results reach this observer only while the
        // screen is active.
        viewModel.buyResult.observe(this,{ entity ->
            toast(entity.msg, BaseApplication.instance)
            // Only status 1 navigates. If data is null, both extras are null, getStringExtra
            // returns null and the injector keeps "". CallDoctorActivity then skips login and
            // shows no expiry text.
            if (entity.status == 1) {
                ARouter.getInstance()
                    .build(ACTIVITY_APP_CALL_DOCTOR)
                    .withString("userToken", entity.data?.userToken)
                    .withString("endTime", entity.data?.expireTime)
                    .navigation()
            }
        })

        initListener()
    }

    override fun initImmersionBar() {
        // keyboardEnable lets the layout adjust when the soft keyboard opens over the card and
        // password fields.
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .statusBarView(b.vStatusBar)
            .keyboardEnable(true)
            .init()
    }

    private fun initListener() {
        b.ivBack.setOnClickListener(this)
        b.btnSubmit.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when(v?.id) {
            R.id.btn_submit -> submit()
            R.id.iv_back -> goBack(v)
        }
    }

    private fun submit() {
        // The inputs are not trimmed. isBlank rejects text that is only spaces, but values with
        // spaces around them are sent as typed.
        val cardNo = b.etCardNo.text.toString()
        val pwd = b.etPwd.text.toString()

        // The card number is checked first, so when both fields are blank only the card-number
        // alert appears.
        if (cardNo.isBlank()) {
            SimpleAlert.alert(this, getString(R.string.dialog_card_no))
            return
        }

        if (pwd.isBlank()) {
            SimpleAlert.alert(this, getString(R.string.dialog_pwd))
            return
        }

        viewModel.buyByCard(this, BaseApplication.instance.username, cardNo, pwd)
    }

    override fun getContentView(): Int {
        return R.layout.activity_card_pwd
    }
}
