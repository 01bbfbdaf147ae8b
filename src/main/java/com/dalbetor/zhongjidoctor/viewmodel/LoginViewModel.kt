/*
 * Logs in with a phone number and password through BaseViewModel.getBaseData, shows the response's
 * msg as a toast, and publishes the returned user data to loginResult.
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

class LoginViewModel : BaseViewModel() {
    val loginResult: MutableLiveData<UserInfo> = MutableLiveData()

    fun login(iLoadingView: ILoadingView, phone: String, pwd: String) {
        getBaseData(
            {
                MainApi.get().api.login(RequestParam().addParam("phone", phone).addParam("pwd", pwd).param)
            },
            {
                toast(it.msg, BaseApplication.instance)
                // The response's data is handed to loginResult unchanged, and nothing here checks
                // it before observers receive it.
                loginResult.value = it.data
            },
            iLoadingView = iLoadingView
        )
    }
}
