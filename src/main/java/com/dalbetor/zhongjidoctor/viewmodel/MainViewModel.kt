/*
 * Asks the server whether a newer app version exists and publishes the returned Update as
 * LiveData, so a screen can observe it and react.
 */
package com.dalbetor.zhongjidoctor.viewmodel

import androidx.lifecycle.MutableLiveData
import com.dalbetor.core.base.BaseViewModel
import com.dalbetor.core.entity.Update
import com.dalbetor.core.http.RequestParam
import com.dalbetor.zhongjidoctor.api.MainApi

class MainViewModel : BaseViewModel() {

    /**
     * Holds the last Update handed to the second callback of getData.
     */
    val updateResult = MutableLiveData<Update>()

    // 版本更新
    fun checkUpdate(versionCode: String) {
        getData({
            with(MainApi.get()) {
                // The request pairs the fixed key api=getv with the caller's version code.
                api.checkUpdate(
                    RequestParam()
                        .addParam("api", "getv")
                        .addParam("version", versionCode)
                        .param
                )
            }
        }, {
            updateResult.value = it
        })
    }
}
