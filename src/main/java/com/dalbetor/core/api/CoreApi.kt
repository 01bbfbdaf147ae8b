/*
 * Lazily created singleton that holds the Retrofit implementation of ICoreApi, built once when get
 * first asks for the instance.
 */
package com.dalbetor.core.api

import com.dalbetor.core.http.RetrofitManager

class CoreApi private constructor() {

    companion object {

        private var instance: CoreApi? = null
            get() {
                if (field == null)
                    field = CoreApi()
                return field
            }
            private set

        fun get() = instance!!

    }

    var api: ICoreApi = RetrofitManager.getInstance().getApi(ICoreApi::class.java)

}
