/*
 * Inner layer of CardPwdBaseEntity, holding an integer status, a message and a nullable payload of
 * type T.
 */
package com.dalbetor.core.http

data class CardPwdEntity<T>(
    val status: Int, val msg: String, val data: T?
)
