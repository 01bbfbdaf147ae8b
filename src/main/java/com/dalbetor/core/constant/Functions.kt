/*
 * Top-level and extension helpers for session state, preference flags, view capture, clipboard,
 * toasts, logging and bitmap encoding. Session data lives in two places: the BaseApplication
 * token, uid and username fields, and the USER_INFO_FILENAME preference file. saveUserInfo and
 * logout write both with the same three keys, and the Sp getters read those keys back from the
 * file. checkHasLogin reads only the in-memory username, so it reflects whatever last set that
 * field. The two getBitmapFromView overloads capture a view either synchronously through the
 * drawing cache or asynchronously through PixelCopy.
 */
package com.dalbetor.core.constant

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.view.PixelCopy
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.R
import com.dalbetor.core.base.BaseApplication
import com.dalbetor.core.entity.UserInfo
import com.dalbetor.core.util.LogUtil
import com.dalbetor.core.util.SharePreferenceUtils
import com.dalbetor.core.wrapper.ActivityManager
import com.dalbetor.core.wrapper.SimpleAlert
import java.io.ByteArrayOutputStream

/**
 * 显示未完成
 */
fun Context.showNotOpen() {
    SimpleAlert.alert(this, getString(R.string.not_open))
}

/**
 *  持久化储存用户信息
 * @param userInfo UserInfo? 为null时不保存
 */
fun Context.saveUserInfo(userInfo: UserInfo?) {
    // A null argument returns before anything is written, so the earlier session stays in memory
    // and on disk.
    if (userInfo == null) return
    val map = HashMap<String, Any>()
    map["token"] = userInfo.token
    map["uid"] = userInfo.id
    map["username"] = userInfo.mobile
    // The in-memory fields are updated with the file so checkHasLogin sees the new session at
    // once; username holds the mobile number.
    BaseApplication.instance.token = userInfo.token
    BaseApplication.instance.uid = userInfo.id
    BaseApplication.instance.username = userInfo.mobile
    // The keys written here are the ones getTokenFromSp, getUidFromSp and getPhoneFromSp read.
    SharePreferenceUtils.saveOrUpdateAttributes(this, USER_INFO_FILENAME, map)
}

/**
 * 注销,token及手机号相关
 */
fun logout() {
    val map = HashMap<String, Any>()
    // Keys are overwritten with empty strings rather than removed; the blank username makes
    // checkHasLogin return false.
    map["token"] = ""
    map["uid"] = ""
    map["username"] = ""
    BaseApplication.instance.token = ""
    BaseApplication.instance.uid = ""
    BaseApplication.instance.username = ""
    SharePreferenceUtils.saveOrUpdateAttributesNow(
        BaseApplication.instance.applicationContext, USER_INFO_FILENAME, map
    )
    // Activities are finished first, then the login route is opened from the application context.
    ActivityManager.finishActivity()
    ARouter.getInstance()
        .build(ACTIVITY_APP_LOGIN)
        .navigation(BaseApplication.instance.applicationContext)
}

/**
 * 检查是否已登录
 */
fun checkHasLogin() = BaseApplication.instance.username.isNotBlank()

/**
 * 获取token
 * @receiver Context
 * @return String
 */
fun Context.getTokenFromSp(): String {
    // The result is cast to String, so a stored value of another type throws ClassCastException.
    return SharePreferenceUtils.getAttributeByKey(
        this, USER_INFO_FILENAME, "token", 0
    ) as String
}

/**
 *  获取uid
 * @receiver Context
 * @return String
 */
fun Context.getUidFromSp(): String {
    return SharePreferenceUtils.getAttributeByKey(
        this, USER_INFO_FILENAME, "uid", 0
    ) as String
}

/**
 *  获取手机号
 * @receiver Context
 * @return String
 */
fun Context.getPhoneFromSp(): String {
    return SharePreferenceUtils.getAttributeByKey(
        this, USER_INFO_FILENAME, "username", 0
    ) as String
}

/**
 *  是否同意协议
 * @return Boolean
 */
fun Context.checkHasAgreeProtocol(): Boolean {
    // The result is cast to Boolean; a stored non-Boolean throws ClassCastException.
    return SharePreferenceUtils.getAttributeByKey(this, APP_CONFIG, "hasAgreeProtocol", 1) as Boolean

}


/**
 * 是否首次打开的,更新状态
 * @return Boolean
 */
fun Context.checkIsFirstOpen(): Boolean {
    // The flag is read before it is written, so the caller gets the value stored before this call.
    val result = SharePreferenceUtils.getAttributeByKey(this, APP_CONFIG, "isFirstOpen", 1) as Boolean
    SharePreferenceUtils.saveOrUpdateAttribute(this, APP_CONFIG, "isFirstOpen", true)
    return result
}

/**
 * 将控件转化成Bitmap
 * @param view View
 * @param callback Function1<Bitmap, Unit>
 */
fun getBitmapFromView(view: View, callback: (Bitmap) -> Unit) {
    // The drawing cache must be enabled before drawingCache is read.
    view.isDrawingCacheEnabled = true
    // A copy: turning the cache off recycles the cached bitmap.
    val bitmap = Bitmap.createBitmap(view.drawingCache)
    view.isDrawingCacheEnabled = false
    callback(bitmap)
}

/**
 * 将控件转化成Bitmap
 * @param view View
 * @param callback Function1<Bitmap, Unit>
 */
fun getBitmapFromView(view: View, activity: Activity, callback: (Bitmap) -> Unit) {
    val window = activity.window
    // With no window, nothing is captured and the callback is never called.
    if (window != null) {
        // The view must be laid out; createBitmap throws on a zero width or height, outside the
        // try.
        // 使用PixelCopy
        val bitmap = Bitmap.createBitmap(
            view.width, view.height, Bitmap.Config.ARGB_8888
        )
        // Window coordinates give the source rectangle; for example, a 300x200 view at (0,100)
        // copies Rect(0,100,300,300).
        val location = IntArray(2)
        view.getLocationInWindow(location)
        try {
            PixelCopy.request(
                window, Rect(
                    location[0],
                    location[1],
                    location[0] + view.width,
                    location[1] + view.height
                ), bitmap, { copyResult ->
                    if (copyResult == PixelCopy.SUCCESS) {
                        callback(bitmap)
                    }
                }, Handler()
            )
        } catch (e: IllegalArgumentException) {
            // PixelCopy may throw IllegalArgumentException
            e.printStackTrace()
        }
    }
}

//复制
fun String.copy(context: Context) {
    val systemService = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val copy = ClipData.newPlainText("copy", this)
    systemService.setPrimaryClip(copy)
    // A confirmation toast follows every copy.
    context.getString(R.string.copy_success).toast(context)
}

fun String?.toast(context: Context?) {
    // Null or blank text and a null context both return without showing anything.
    if (this.isNullOrBlank()) return
    context?.let {
        Toast.makeText(it, this, Toast.LENGTH_SHORT).show()
    }
}


fun String.logE() {
    LogUtil.e(this)
}

/**
 * Without JvmName, each wrapper would compile to the same JVM signature as its extension, for
 * example logE(String), and the two would clash.
 */
@JvmName("logEMsg") fun logE(msg: String) = msg.logE()
@JvmName("logIMsg") fun logI(msg: String) = msg.logI()
@JvmName("toastMsg") fun toast(msg: String?, context: Context?) = msg.toast(context)
@JvmName("copyText") fun copy(text: String, context: Context) = text.copy(context)

fun String.logI() {
    LogUtil.i(this)
}

fun String.logD() {
    LogUtil.d(this)
}

fun String.logW() {
    LogUtil.w(this)
}

fun bmpToByteArray(bmp: Bitmap, needRecycle: Boolean): ByteArray {
    val output = ByteArrayOutputStream()
    // PNG is lossless, so the quality argument 100 is ignored for it.
    bmp.compress(Bitmap.CompressFormat.PNG, 100, output)
    // Recycling happens only after compress, once the encoded bytes are in the stream.
    if (needRecycle) {
        bmp.recycle()
    }
    val result = output.toByteArray()
    // Close errors are ignored; the bytes were already taken by toByteArray.
    runCatching {
        output.close()
    }
    return result
}

/**
 * The optional type prefixes the current milliseconds, for example "img" gives "img1234567890123";
 * two calls in the same millisecond with the same type return equal strings.
 */
fun buildTransaction(type: String?): String {
    return if (type == null) {
        System.currentTimeMillis().toString()
    } else {
        type + System.currentTimeMillis()
    }
}
