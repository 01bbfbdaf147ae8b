/*
 * Generic envelope pairing an integer code and a message with a payload of type T that may be
 * null.
 */
package com.dalbetor.core.http

data class BaseEntity<T>(
    val code: Int,
    val msg: String,
    val data: T?
)
