/*
 * Handles SMS code and sign-up requests. Each call builds a RequestParam map, sends it through
 * MainApi with getBaseData, passes along the caller's loading view, and toasts the response
 * message. Only register publishes data, through registerResult, which a screen observes to
 * continue after sign-up.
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

class RegisterViewModel : BaseViewModel() {

    /**
     * Receives the UserInfo from a register response. sendMsg never sets it.
     */
    val registerResult: MutableLiveData<UserInfo> = MutableLiveData()

    /**发送短信**/
    fun sendMsg(iLoadingView: ILoadingView, phoneNo: String) {
        getBaseData({
            with(MainApi.get()) {
                api.sendMsg(
                    RequestParam()
                        .addParam("mobile", phoneNo)
                        .param
                )
            }
        }, {
            // Only the server's msg is shown. Nothing is published for the SMS request.
            toast(it.msg, BaseApplication.instance)
        }, iLoadingView)
    }

    /**注册**/
    fun register(
        iLoadingView: ILoadingView,
        phoneNo: String, verifyCode: String, pwd: String
    ) {
        getBaseData({
            with(MainApi.get()) {
                // type is always sent as 1. The number goes under phone here, while sendMsg sends
                // it under mobile.
                api.register(
                    RequestParam()
                        .addParam("phone", phoneNo)
                        .addParam("verifycode", verifyCode)
                        .addParam("pwd", pwd)
                        .addParam("type", 1)
                        .param
                )
            }
        }, {
            toast(it.msg, BaseApplication.instance)
            registerResult.value = it.data
        }, iLoadingView)
    }

}
