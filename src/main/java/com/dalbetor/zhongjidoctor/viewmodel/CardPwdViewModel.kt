/*
 * Sends a phone number, card number and card password to the server and publishes the returned
 * result to buyResult. buyByCard runs in viewModelScope. It shows the loading view and makes the
 * request on the IO dispatcher. A response without code 200 and a result counts as a failure. It
 * then either sets the LiveData or shows a toast, and finally dismisses the loading view.
 */
package com.dalbetor.zhongjidoctor.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.belmevik.common.interfaces.ILoadingView
import com.dalbetor.core.base.BaseApplication
import com.dalbetor.core.base.BaseViewModel
import com.dalbetor.core.constant.toast
import com.dalbetor.core.http.CardPwdEntity
import com.dalbetor.core.http.HttpErrorException
import com.dalbetor.core.http.RequestParam
import com.dalbetor.zhongjidoctor.api.MainApi
import com.dalbetor.zhongjidoctor.entity.CardPwdBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CardPwdViewModel : BaseViewModel() {
    val buyResult: MutableLiveData<CardPwdEntity<CardPwdBean>> = MutableLiveData()

    fun buyByCard(iLoadingView: ILoadingView, phoneNo: String, cardNo: String, pwd: String) {
        viewModelScope.launch {
            iLoadingView.showLoading()
            runCatching {
                // The request runs off the main thread, and the block's value comes back to the
                // launch context, so buyResult.value can be set directly in onSuccess.
                val entity = withContext(Dispatchers.IO) {
                    MainApi.get().api
                        .buyByCard(
                            RequestParam().addParam("api","ktcarmi").addParam("phone",phoneNo).addParam("cardno",cardNo).addParam("passwd",pwd).param
                        )
                }
                // Anything but a 200 with a result counts as a failed request
                if (entity.code != 200 || entity.result == null) {
                    // The thrown message is never shown, because onFailure shows its own fixed
                    // toast for every failure.
                    throw HttpErrorException("网络链接错误请稍后再试")
                }
                entity.result
            }.onSuccess {
                buyResult.value = it
            }.onFailure {
                toast("请求失败",BaseApplication.instance)
            }
            // runCatching holds any failure, so this line runs after both the success and the
            // failure path.
            iLoadingView.dismissLoading()
        }
    }
}
