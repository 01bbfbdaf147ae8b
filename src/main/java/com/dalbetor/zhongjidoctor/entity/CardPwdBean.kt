/*
 * Holds the data of the buyByCard reply: a user token, card type and expiry time, all as strings.
 */
package com.dalbetor.zhongjidoctor.entity

data class CardPwdBean(
    val userToken: String,
    val cardtype: String,
    val expireTime: String
)
