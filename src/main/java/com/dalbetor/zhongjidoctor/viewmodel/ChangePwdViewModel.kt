/*
 * Sends a verification message to a mobile number, and changes the password for a phone using that
 * code. Both go through BaseViewModel.getBaseData. Each call passes getBaseData three things: a
 * lambda that builds the request with RequestParam, a lambda that receives the response and reads
 * its msg and data, and the loading view as a named argument.
 */
package com.dalbetor.zhongjidoctor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.belmevik.common.interfaces.ILoadingView
import com.dalbetor.core.base.BaseApplication
import com.dalbetor.core.base.BaseViewModel
import com.dalbetor.core.constant.toast
import com.dalbetor.core.entity.UserInfo
import com.dalbetor.core.http.RequestParam
import com.dalbetor.zhongjidoctor.api.MainApi

class ChangePwdViewModel : BaseViewModel() {
    val changeResult: MutableLiveData<UserInfo> = MutableLiveData()

    fun sendMsg(iLoadingView: ILoadingView, phoneNo: String) {
        getBaseData(
            {
                MainApi.get().api.sendMsg(RequestParam().addParam("mobile", phoneNo).param)
            },
            {
                toast(it.msg, BaseApplication.instance)
            },
            iLoadingView = iLoadingView
        )
    }

    fun change(iLoadingView: ILoadingView, phoneNo: String, verifyCode: String, pwd: String) {
        getBaseData(
            {
                // The change goes through the register endpoint, with type set to 2 alongside the
                // phone, verification code and new password.
                MainApi.get().api.register(
                    RequestParam().addParam("phone", phoneNo).addParam("verifycode", verifyCode)
                        .addParam("pwd", pwd).addParam("type", 2).param,
                )
            },
            {
                toast(it.msg, BaseApplication.instance)
                changeResult.value = it.data
            },
            iLoadingView = iLoadingView
        )
    }
}
