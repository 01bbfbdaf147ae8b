/*
 * Small helpers for hiding the soft keyboard, throttling clicks through a timer kept in
 * BaseApplication, and reading the app's version name.
 */
package com.dalbetor.core.util

import android.app.Activity
import android.content.Context
import android.view.inputmethod.InputMethodManager
import com.dalbetor.core.base.BaseApplication

object OtherUtil {
    /** 两次点击的最短间隔，毫秒 */
    private const val CLICK_INTERVAL = 500L

    fun hideSystemKeyBoard(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.window.decorView.windowToken, 0)
    }

    /**
     * 距上次点击（BaseApplication 的全局计时器，0）不足 CLICK_INTERVAL 时返回 true，否则记下本次点击时间
     */
    fun judgeTooQuick(): Boolean {
        val now = System.currentTimeMillis()
        // Example: clicks at 1000 and 1300 ms return false, then true. The rejected click leaves
        // the timer at 1000, so a click at 1550 passes.
        if (now - BaseApplication.instance.getTimer(0) < CLICK_INTERVAL) return true
        BaseApplication.instance.setTimer(now, 0)
        return false
    }
}

/**
 * 当前应用的版本名（versionName）
 */
fun Context.getVersion(): String = packageManager.getPackageInfo(packageName, 0).versionName ?: ""
