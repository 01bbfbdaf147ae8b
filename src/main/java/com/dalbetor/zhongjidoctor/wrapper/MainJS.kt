/*
 * Bridges page JavaScript to native actions. The @JavascriptInterface methods are the ones a
 * WebView script can call once an instance is added as a JavaScript interface. Three open ARouter
 * routes for a result on the held activity, one logs out, and one confirms before closing the app.
 */
package com.dalbetor.zhongjidoctor.wrapper

import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.databinding.ViewDataBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.base.BaseActivity
import com.dalbetor.core.constant.ACTIVITY_APP_CALL_DOCTOR
import com.dalbetor.core.constant.ACTIVITY_APP_LOGIN
import com.dalbetor.core.constant.ACTIVITY_APP_OPEN_DOCTOR
import com.dalbetor.core.constant.logE
import com.dalbetor.core.constant.logout
import com.dalbetor.core.wrapper.ActivityManager
import com.dalbetor.core.wrapper.SimpleAlert

// js交互方法
class MainJS(val activity: BaseActivity<out ViewDataBinding>, val webView: WebView) {

    /**跳转登录页**/
    @JavascriptInterface
    fun goLogin(url: String) {
        logE("loginUrl========>$url")
        // The url argument is only logged, and the login route is fixed. All three screens opened
        // here share request code 100, so a result handler cannot tell them apart by that code.
        ARouter.getInstance().build(ACTIVITY_APP_LOGIN)
            .navigation(activity, 100)
    }

    /**获取医生**/
    @JavascriptInterface
    fun goOpen() {
        ARouter.getInstance().build(ACTIVITY_APP_OPEN_DOCTOR)
            .navigation(activity, 100)

    }

    /**紧急呼叫**/
    @JavascriptInterface
    fun goCallDoctor(userToken: String, endTime: String) {
        logE("endTime====>$endTime")
        // Both values reach the call screen as String extras under the keys userToken and endTime.
        ARouter.getInstance().build(ACTIVITY_APP_CALL_DOCTOR)
            .withString("userToken", userToken)
            .withString("endTime", endTime)
            .navigation(activity, 100)
    }


    /**登出**/
    @JavascriptInterface
    fun goLogout() {
        logout()
    }

    /**退出应用**/
    @JavascriptInterface
    fun appExit() {
        // Bridge calls come on the WebView's JavaBridge thread: the dialog is built on the UI thread.
        activity.runOnUiThread {
            SimpleAlert.confirm(activity, "是否立即退出应用？",
                View.OnClickListener {
                    ActivityManager.exit()
                }, true)
        }
    }

}
