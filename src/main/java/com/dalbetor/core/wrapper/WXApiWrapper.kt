/*
 * Holds one lazily created WeChat SDK client, registered with WX_APP_ID against the application
 * instance. The getter uses double-checked locking on a volatile field, so concurrent first calls
 * create and register only one client.
 */
package com.dalbetor.core.wrapper

import com.dalbetor.core.base.BaseApplication
import com.dalbetor.core.constant.WX_APP_ID
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXApiWrapper private constructor(val api: IWXAPI) {
    companion object {
        @Volatile private var instance: WXApiWrapper? = null
            get() = field ?: synchronized(this) {
                field ?: WXApiWrapper(regToWx()).also { field = it }
            }

        @JvmName("obtainInstance") fun getInstance() = instance!!

        private fun regToWx(): IWXAPI {
            return WXAPIFactory.createWXAPI(BaseApplication.instance, WX_APP_ID, true)
                .also { it.registerApp(WX_APP_ID) }
        }
    }
}
