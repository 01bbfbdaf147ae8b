/*
 * Adds the app's current token as a "token" header to every request passing through this OkHttp
 * client.
 */
package com.dalbetor.core.http

import com.dalbetor.core.base.BaseApplication
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 自定义拦截器
 */
class NetInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // OkHttp requests are immutable, so a modified copy is built.
        val request = chain.request().newBuilder()
        // 添加token
        request.addHeader("token", BaseApplication.instance.token)
        return chain.proceed(request.build())
    }
}
