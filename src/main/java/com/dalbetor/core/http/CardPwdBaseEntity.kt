/*
 * Outer envelope whose nullable result nests a CardPwdEntity, so a reply has two status layers:
 * code here, status inside.
 */
package com.dalbetor.core.http

data class CardPwdBaseEntity<T>(
    val code: Int, val msg: String, val result: CardPwdEntity<T>?
)
