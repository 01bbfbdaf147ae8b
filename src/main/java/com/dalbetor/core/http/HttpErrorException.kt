/*
 * Exception subclass that carries only a message string, with no cause attached.
 */
package com.dalbetor.core.http

class HttpErrorException(message: String) : Exception(message)
