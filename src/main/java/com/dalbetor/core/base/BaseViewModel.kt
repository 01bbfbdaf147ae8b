package com.dalbetor.core.base

import androidx.lifecycle.ViewModel
import com.belmevik.common.interfaces.ILoadingView
import com.dalbetor.core.http.BaseEntity
import com.dalbetor.core.http.HttpRepository

/**
 * 请求在 viewModelScope 中执行；失败由 HttpRepository 统一提示，不调用 success
 */
abstract class BaseViewModel : ViewModel() {

    /** success 收到 BaseEntity.data */
    fun <T> getData(block: suspend () -> BaseEntity<T>, success: (T) -> Unit, iLoadingView: ILoadingView? = null) =
        HttpRepository.call(this, iLoadingView) { HttpRepository.doRequest(block)?.let(success) }

    /** success 收到整个 BaseEntity */
    fun <T> getBaseData(
        block: suspend () -> BaseEntity<T>, success: (BaseEntity<T>) -> Unit, iLoadingView: ILoadingView? = null
    ) = HttpRepository.call(this, iLoadingView) { HttpRepository.doRequestWithEntity(block)?.let(success) }
}
