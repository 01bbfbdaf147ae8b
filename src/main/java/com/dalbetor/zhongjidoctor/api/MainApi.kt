/*
 * A lazily created singleton holding one IMainApi proxy, which RetrofitManager builds when the
 * instance is first made.
 */
package com.dalbetor.zhongjidoctor.api

import com.dalbetor.core.http.RetrofitManager

/**
 * 登录及注册的API接口
 */
class MainApi private constructor() {

    var api: IMainApi = RetrofitManager.getInstance().getApi(IMainApi::class.java)

    companion object {

        private var instance: MainApi? = null

        private fun setInstance(api: MainApi) {
            instance = api
        }

        private fun getInstance(): MainApi? {
            if (instance == null) {
                instance = MainApi()
            }
            return instance
        }

        // Entry point for callers; the !! holds on a single thread because getInstance assigns
        // instance before returning it.
        fun get(): MainApi {
            return getInstance()!!
        }

    }

}
