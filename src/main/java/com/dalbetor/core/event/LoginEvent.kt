/*
 * Immutable event object whose only content is a single Boolean result.
 */
package com.dalbetor.core.event

data class LoginEvent(
    val result: Boolean
)
