/*
 * Declares Retrofit endpoints for checking updates, login, registration, sending an SMS code and
 * buying by card. Each is a suspend POST whose map entries are sent as form-encoded fields.
 * Relative paths resolve against the Retrofit base URL, and every reply except buyByCard's is
 * parsed into BaseEntity.
 */
package com.dalbetor.zhongjidoctor.api

import com.dalbetor.core.entity.Update
import com.dalbetor.core.entity.UserInfo
import com.dalbetor.core.http.BaseEntity
import com.dalbetor.core.http.CardPwdBaseEntity
import com.dalbetor.zhongjidoctor.entity.CardPwdBean
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface IMainApi {

    /**
     * 检查更新
     */
    @FormUrlEncoded
    @POST("api/getv.php")
    suspend fun checkUpdate(@FieldMap params: MutableMap<String, Any>): BaseEntity<Update>

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("api/login.php")
    suspend fun login(@FieldMap params: MutableMap<String, Any>): BaseEntity<UserInfo>

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("api/register.php")
    suspend fun register(@FieldMap params: MutableMap<String, Any>): BaseEntity<UserInfo>

    /**
     * 发送验证码
     */
    @FormUrlEncoded
    @POST("api/getsmscode.php")
    suspend fun sendMsg(@FieldMap params: MutableMap<String, Any>): BaseEntity<Any>

    /**
     * The path is an absolute URL, so Retrofit sends this request to that host instead of the base
     * URL, and the reply is parsed into CardPwdBaseEntity rather than BaseEntity.
     */
    @FormUrlEncoded
    @POST("https://cards.example/api/gentle.php")
    suspend fun buyByCard(@FieldMap params: MutableMap<String, Any>): CardPwdBaseEntity<CardPwdBean>
}
