/*
 * Sets up logging, the doctor SDK, activity tracking, ARouter routes and the saved login state
 * when the process starts. The static instance gives other code access to the shared token, uid
 * and username. It also gives access to per-key timestamps used to block fast repeat clicks. Route
 * groups are registered by hand around ARouter.init, as the inline comments explain.
 */
package com.dalbetor.core.base

import android.app.Application
import android.util.Log
import android.util.SparseArray
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.routes.`ARouter$$Group$$app`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$arouter`
import com.alibaba.android.arouter.routes.`ARouter$$Group$$core`
import com.dalbetor.core.constant.USER_INFO_FILENAME
import com.dalbetor.core.util.LogUtil
import com.dalbetor.core.util.SharePreferenceUtils
import com.dalbetor.core.wrapper.ActivityManager
import com.galmenix.android.sdk.HHDoctor
import com.galmenix.android.sdk.config.HHSDKOptions

class BaseApplication : Application() {

    companion object {
        lateinit var instance: BaseApplication
            private set
        /**
         * Visible to Java as obtainInstance. Calling it before onCreate has run throws, because
         * instance is lateinit.
         */
        @JvmName("obtainInstance") fun getInstance(): BaseApplication {
            return instance
        }
    }

    /* 缓存请求结束后的时间戳，防止用户快速点击，0 -> 全局 */
    private val timeArray = SparseArray<Long>()

    //缓存凭证  token
    var token: String = ""

    var uid: String = ""

    var username: String = ""

    /**
     * Keys that were never set read as 0; for example, getTimer(5) returns 0 before any setTimer
     * call with key 5.
     */
    fun getTimer(use: Int) = timeArray.get(use) ?: 0L

    fun setTimer(timer: Long, use: Int) {
        timeArray.put(use, timer)
    }

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so code that runs during the rest of startup can reach the
        // instance.
        instance = this
        LogUtil.setLogLevel(Log.ERROR)
        initDoctor()
        //联系应用和activity
        registerActivityLifecycleCallbacks(ActivityManager)
        //init android router: no route index is generated, so the groups are registered here; the
        // library's own group must be there before init, which looks up its interceptor service
        LogisticsCenter.addRouteGroupDynamic("arouter", `ARouter$$Group$$arouter`())
        ARouter.init(this)
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$app`())
        ARouter.getInstance().addRouteGroup(`ARouter$$Group$$core`())
        //init login
        initLoginInfo()
    }

    private fun initLoginInfo() {
        // Each value is read from the user info preferences file and cast to String, so a stored
        // value of another type throws here.
        token = SharePreferenceUtils.getAttributeByKey(this, USER_INFO_FILENAME, "token", 0) as String
        uid = SharePreferenceUtils.getAttributeByKey(this, USER_INFO_FILENAME, "uid", 0) as String
        username = SharePreferenceUtils.getAttributeByKey(this, USER_INFO_FILENAME, "username", 0) as String

    }

    private fun initDoctor() {
        val options = HHSDKOptions("YOUR_HH_SDK_PRODUCT_ID")
        options.isDebug = false
        options.dev = false
        HHDoctor.init(this, options)
    }

    override fun onTerminate() {
        super.onTerminate()
        ARouter.getInstance().destroy()
    }
}
