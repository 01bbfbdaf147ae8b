/*
 * Retrofit service interface used by CoreApi; it declares no requests.
 */
package com.dalbetor.core.api

interface  ICoreApi {

}
