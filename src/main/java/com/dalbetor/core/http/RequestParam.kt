/*
 * Collects request parameters in a mutable map, and addParam returns the same instance for
 * chaining.
 */
package com.dalbetor.core.http

class RequestParam {
    val param = hashMapOf<String, Any>()

    fun addParam(key: String, value: Any) = apply {
        param[key] = value
    }
}
