/*
 * Immutable value holder for one user's id, nickname, mobile, openid, avatar and token strings.
 */
package com.dalbetor.core.entity

data class UserInfo(
    val id: String,
    val nickname: String,
    val mobile: String,
    val openid: String,
    val avatar: String,
    val token: String,
)
