/*
 * Holds one Retrofit set up with Gson conversion and two interceptors, created together with the
 * companion's instance. getApi turns an annotated interface into its proxy.
 */
package com.dalbetor.core.http

import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Retrofit 单例。系统属性 api.base.url（如 http://127.0.0.1:8123/）设置时，每个请求（含绝对地址）
 * 都改发到该地址的 scheme/host/port，路径不变
 */
class RetrofitManager private constructor() {

    companion object {
        private const val BASE_URL = "https://portal.example/"
        private val instance = RetrofitManager()

        fun getInstance() = instance
    }

    /**
     * Interceptors run in the order they are added, so NetInterceptor receives the request after
     * the host rewrite.
     */
    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(BASE_URL)
        .client(
            OkHttpClient.Builder()
                .addInterceptor { chain ->
                    val target = System.getProperty("api.base.url")?.let { HttpUrl.parse(it) }
                    val request = chain.request()
                    // The property is read anew on each request, so it can be set or cleared
                    // without rebuilding the client, and an unparsable value counts as unset.
                    // target.port() falls back to the scheme default, so a bare http host is sent
                    // to port 80.
                    if (target == null) chain.proceed(request)
                    else chain.proceed(
                        request.newBuilder().url(
                            request.url().newBuilder().scheme(target.scheme()).host(target.host())
                                .port(target.port()).build()
                        ).build()
                    )
                }
                .addInterceptor(NetInterceptor())
                .build()
        )
        .addConverterFactory(GsonConverterFactory.create())
        .build()

    fun <T> getApi(clazz: Class<T>): T = retrofit.create(clazz)
}
