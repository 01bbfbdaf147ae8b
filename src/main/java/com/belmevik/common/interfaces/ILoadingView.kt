/*
 * Contract for screens that can show and hide a loading indicator.
 */
package com.belmevik.common.interfaces

interface ILoadingView {

    fun showLoading()

    fun dismissLoading()
}
