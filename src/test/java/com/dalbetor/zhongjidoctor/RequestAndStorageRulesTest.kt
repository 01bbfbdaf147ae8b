/*
 * Checks how request failures reach the user and how the stored user and flags behave. job16
 * points the app at a local HttpServer through the api.base.url system property. It then clicks
 * login over and over, changing the canned answer between clicks, and expects one toast per
 * failure, with no navigation and no saved user. The storage test reads SharedPreferences through
 * SharePreferenceUtils and the core extension functions, checking defaults, the first-open flag,
 * and what logout clears or keeps. reset removes the property after each test.
 */
package com.dalbetor.zhongjidoctor

import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.constant.checkHasAgreeProtocol
import com.dalbetor.core.constant.checkHasLogin
import com.dalbetor.core.constant.checkIsFirstOpen
import com.dalbetor.core.constant.getPhoneFromSp
import com.dalbetor.core.constant.getTokenFromSp
import com.dalbetor.core.constant.logout
import com.dalbetor.core.constant.saveUserInfo
import com.dalbetor.core.entity.UserInfo
import com.dalbetor.core.util.SharePreferenceUtils
import com.dalbetor.zhongjidoctor.activity.LoginActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 16, request errors through HttpRepository, and the stored user and flags the jobs rest on. */
@RunWith(RobolectricTestRunner::class)
class RequestAndStorageRulesTest {

    @After
    fun reset() {
        System.clearProperty("api.base.url")
        // BaseApplication.onTerminate, which the host runs after this, destroys ARouter: in debug mode
        // that resets it for the next test's application
        ARouter.openDebug()
    }

    @Test
    fun job16EachRequestErrorToastsItsMessageAndRunsNoSuccess() {
        // The handler reads answer on each request, so setting it in toastFor decides what the
        // next login click receives.
        var answer = 200 to ""
        // Port 0 lets the system pick a free loopback port, which is read back from http.address
        // below.
        val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        http.createContext("/") { exchange ->
            exchange.requestBody.readAllBytes()
            val body = answer.second.toByteArray()
            exchange.sendResponseHeaders(answer.first, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.start()
        // The property is set before LoginActivity is launched and points requests at the local
        // server's port.
        System.setProperty("api.base.url", "http://127.0.0.1:${http.address.port}/")
        val login = launch(LoginActivity::class.java)
        login.b.cbDeal.isChecked = true
        login.b.etPhoneNo.setText("13900000016")
        login.b.etPwd.setText("pw")
        // toastFor clears the toast record before clicking, so the wait ends on the toast from
        // this click and not an earlier one.
        fun toastFor(status: Int, body: String): String? {
            answer = status to body
            ShadowToast.reset()
            login.b.tvLogin.performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() != null }
            return ShadowToast.getTextOfLatestToast()
        }
        // Each HTTP failure status maps to its own message, with 502 falling into the general
        // network case. A 200 whose code isn't 200 toasts the server's msg, and a body that isn't
        // the expected object gives the parse-error text.
        assertEquals("网络连接失败:找不到服务器", toastFor(404, "{}"))
        assertEquals("网络连接失败:服务器异常", toastFor(500, "{}"))
        assertEquals("网络连接失败:网络异常", toastFor(502, "{}"))
        assertEquals("账号已停用", toastFor(200, """{"code":403,"msg":"账号已停用","data":null}"""))
        assertEquals("数据错误：数据解析异常", toastFor(200, "[1]"))
        http.stop(0)
        // Once the server is stopped the connection itself fails, and the generic network message
        // appears even though answer still says 200.
        assertEquals("网络连接失败:请检查您的网络后重试", toastFor(200, ""))
        // No alert is left open, no activity has started and username is still empty, so none of
        // the six failures ran the success path.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertNull(shadowOf(app).peekNextStartedActivity())
        assertEquals("", app.username)
    }

    @Test
    fun storedUserAndFlagsKeepTheirTypesDefaultsAndSurviveAsMeant() {
        // The last argument picks the type: 0 gives a String, empty when unset, and 1 gives a
        // Boolean, false when unset.
        assertEquals("", SharePreferenceUtils.getAttributeByKey(app, "UserInfo", "token", 0))
        assertEquals(false, SharePreferenceUtils.getAttributeByKey(app, "AppConfig", "hasAgreeProtocol", 1))
        assertFalse(app.checkHasAgreeProtocol())
        // The first call answers false and the next answers true, so the check itself records that
        // the app has been opened.
        assertFalse(app.checkIsFirstOpen())
        assertTrue(app.checkIsFirstOpen())

        app.saveUserInfo(UserInfo("7", "n", "13900000017", "", "", "t17"))
        assertTrue(checkHasLogin())
        assertEquals("t17", app.getTokenFromSp())
        assertEquals("13900000017", app.getPhoneFromSp())
        // The agreement flag lives in the AppConfig file. Logout empties token and phone in
        // UserInfo but leaves this flag and the first-open state as they were.
        SharePreferenceUtils.saveOrUpdateAttribute(app, "AppConfig", "hasAgreeProtocol", true)
        logout()
        assertFalse(checkHasLogin())
        assertEquals("", app.getTokenFromSp())
        assertEquals("", app.getPhoneFromSp())
        assertTrue(app.checkHasAgreeProtocol())
        assertTrue(app.checkIsFirstOpen())
    }
}
