/*
 * Runs network requests for view models and turns their BaseEntity wrapper into either the payload
 * or a handled failure. call launches a coroutine in the view model's scope and wraps a block
 * between showLoading and dismissLoading. The doRequest variants run the request on
 * Dispatchers.IO, check the business code and catch every throwable. Code 200 passes, code 1001
 * logs out first, and any other code becomes an HttpErrorException. That exception, like transport
 * and parse errors, goes to analysisException for a log line and, in most cases, a toast. A
 * failure yields null or an empty list, except cancellation, which is rethrown.
 */
package com.dalbetor.core.http

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belmevik.common.interfaces.ILoadingView
import com.dalbetor.core.base.BaseApplication
import com.dalbetor.core.constant.logE
import com.dalbetor.core.constant.logout
import com.dalbetor.core.constant.toast
import com.google.gson.JsonSyntaxException
import java.io.IOException
import java.net.ConnectException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import retrofit2.HttpException

object HttpRepository {

    /**
     * 在 ViewModel 作用域内执行请求，可选显示加载框
     */
    fun call(
        viewModel: ViewModel,
        loadingView: ILoadingView? = null,
        block: suspend () -> Unit
    ): Job = viewModel.viewModelScope.launch {
        // 显示加载框
        loadingView?.showLoading()
        // block runs on the view model scope's main dispatcher, so showLoading and dismissLoading
        // stay on that thread while the doRequest variants move their own network work to IO.
        block()
        // 关闭加载框
        loadingView?.dismissLoading()
    }

    /**
     * 请求，直接返回业务数据
     * @param block 请求方法
     */
    suspend fun <T> doRequest(
        block: suspend () -> BaseEntity<T>,
        failure: (() -> Unit)? = null
    ): T? = runCatching {
        // Only the network call runs on IO. The code check and any logout below run back on the
        // caller's dispatcher. runCatching also catches cancellation, which is logged and thrown
        // on, so the caller stops.
        withContext(Dispatchers.IO) {
            // 网络请求
            block()
        }.let {
            // A non-200 code throws inside runCatching, so it reaches onFailure the same way a
            // network error does.
            analysisResult(it)
        }
    }.onFailure {
        // 统一处理异常
        analysisException(it)
        // On the JVM, kotlinx.coroutines' CancellationException is an alias of this type, so
        // coroutine cancellation matches here and skips the failure callback.
        if (it is CancellationException) throw it
        // 特殊处理
        failure?.invoke()
    }.getOrNull()

    /**
     * 请求，返回完整请求信息
     * @param block 请求方法
     */
    suspend fun <T> doRequestWithEntity(
        block: suspend () -> BaseEntity<T>
    ): BaseEntity<T>? = runCatching {
        // Same flow as doRequest, but the whole entity is kept so code and msg stay readable, and
        // there is no failure callback.
        withContext(Dispatchers.IO) {
            // 网络请求
            block()
        }.let {
            analysisResultWithEntity(it)
        }
    }.onFailure {
        // 统一处理异常
        analysisException(it)
        if (it is CancellationException) throw it
    }.getOrNull()

    /**
     * 请求，返回list
     * @param block 请求方法
     */
    suspend fun <T> doRequestList(
        block: suspend () -> BaseEntity<List<T>>,
        failure: (() -> Unit)? = null
    ): List<T> = runCatching {
        // Any failure but cancellation, which is thrown on, yields an empty list, the same value
        // an empty successful response gives.
        withContext(Dispatchers.IO) {
            // 网络请求
            block()
        }.let {
            // With the type parameter bound to a List, analysisResult returns the list payload
            // itself.
            analysisResult(it)
        }
    }.onFailure {
        // 统一处理异常
        analysisException(it)
        if (it is CancellationException) throw it
        // 特殊处理
        failure?.invoke()
    }.getOrDefault(listOf())

    /**
     * Maps the body's business code, which is separate from the HTTP status. For example, code 200
     * with data [a, b] returns [a, b], code 1001 calls logout and then throws, and code 500 in the
     * body throws with the server's msg.
     */
    private fun <T> analysisResult(
        data: BaseEntity<T>
    ): T = // 业务错误码处理
        when (data.code) {
            200 -> {
                // The cast is unchecked because T is erased, so a null payload passes through as
                // null.
                data.data as T
            }
            // 需要重新登录
            1001 -> {
                logout()
                throw HttpErrorException(data.msg)
            }
            else -> {
                throw HttpErrorException(data.msg)
            }
        }

    /**
     * Follows the same code rules as analysisResult, but returns the entity unchanged on 200.
     */
    private fun <T> analysisResultWithEntity(
        data: BaseEntity<T>
    ): BaseEntity<T> = // 业务错误码处理
        when (data.code) {
            200 -> {
                data
            }
            // 需要重新登录
            1001 -> {
                logout()
                throw HttpErrorException(data.msg)
            }
            else -> {
                throw HttpErrorException(data.msg)
            }
        }

    private fun analysisException(
        t: Throwable
    ) {
        // Branches match in order, so ConnectException, itself an IOException, must stay above the
        // general IOException branch to get its toast.
        when (t) {
            is ConnectException -> {
                logE("ConnectException====>${t.message}")
                toast("网络连接失败:请检查您的网络后重试", BaseApplication.instance)
            }
            is HttpException -> {
                // This is the HTTP status of the response, not the business code in the body.
                when (t.code()) {
                    // 404
                    404 -> {
                        logE("HttpException404====>${t.message}")
                        toast("网络连接失败:找不到服务器", BaseApplication.instance)
                    }
                    // 500
                    500 -> {
                        logE("HttpException500====>${t.message}")
                        toast("网络连接失败:服务器异常", BaseApplication.instance)
                    }
                    // 其它错误
                    else -> {
                        logE("HttpException====>${t.message}")
                        toast("网络连接失败:网络异常", BaseApplication.instance)
                    }
                }
            }
            is IOException -> {
                // Other I/O failures, such as a SocketTimeoutException, only print a stack trace
                // and show no toast.
                t.printStackTrace()
            }
            is HttpErrorException -> {
                logE("HttpErrorException====>${t.message}")
                // Shows the server's msg from the body directly to the user.
                toast(t.message, BaseApplication.instance)
            }
            is JSONException -> {
                logE("JSONException====>${t.message}")
                toast("数据错误：数据解析异常", BaseApplication.instance)
            }
            is JsonSyntaxException -> {
                logE("JsonSyntaxException====>${t.message}")
                toast("数据错误：数据解析异常", BaseApplication.instance)
            }
            is CancellationException -> logE("CancelException====>${t.message}")
            else -> {
                logE("UnknownException====>${t.message}")
                toast("未知错误：未知原因的错误", BaseApplication.instance)
            }
        }
    }
}
