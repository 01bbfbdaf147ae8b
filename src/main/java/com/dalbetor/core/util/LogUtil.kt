/*
 * Level-filtered wrapper over android.util.Log; every call except i(tag, msg) logs under one fixed
 * tag.
 */
package com.dalbetor.core.util

import android.util.Log

/**
 * 日志工具，只打印优先级不低于 setLogLevel 所设级别（android.util.Log 的常量）的日志
 */
object LogUtil {
    private const val TAG = "zhongjidoctor"
    /**
     * VERBOSE by default, so nothing is filtered. For example, after setLogLevel(Log.WARN) only w
     * and e print.
     */
    private var level = Log.VERBOSE

    fun setLogLevel(level: Int) {
        this.level = level
    }

    fun i(tag: String, msg: String) {
        if (level <= Log.INFO) Log.i(tag, msg)
    }

    fun i(msg: String) = i(TAG, msg)

    fun d(msg: String) {
        if (level <= Log.DEBUG) Log.d(TAG, msg)
    }

    fun w(msg: String) {
        if (level <= Log.WARN) Log.w(TAG, msg)
    }

    fun e(msg: String) {
        if (level <= Log.ERROR) Log.e(TAG, msg)
    }
}
