package com.dalbetor.zhongjidoctor

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.widget.TextView
import com.dalbetor.core.base.BaseApplication
import com.dalbetor.core.entity.UserInfo
import com.dalbetor.core.http.RequestParam
import com.dalbetor.zhongjidoctor.api.MainApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Steps the job tests share. */
val app: BaseApplication get() = RuntimeEnvironment.getApplication() as BaseApplication

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds: the app's requests answer on it. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        idle()
        Thread.sleep(10)
    }
}

fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T = Robolectric.buildActivity(cls, intent).setup().get()

/** The next activity the app started, which must be [cls]. */
fun assertStarted(cls: Class<*>): Intent {
    waitUntil { shadowOf(app).peekNextStartedActivity() != null }
    return shadowOf(app).nextStartedActivity.also { assertEquals(cls.name, it.component!!.className) }
}

/** The message of the alert shown last. */
fun alertMessage(): String =
    ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_alert_message)!!.text.toString()

/** An account made through the app's API, as a user who registered. */
fun ApiServer.newUser(phone: String, pwd: String): UserInfo = runBlocking {
    val api = MainApi.get().api
    api.sendMsg(RequestParam().addParam("mobile", phone).param)
    api.register(
        RequestParam().addParam("phone", phone).addParam("verifycode", smsCode(phone))
            .addParam("pwd", pwd).addParam("type", 1).param
    ).data!!
}

/** A page's request to load [url]. */
fun pageRequest(url: String) = object : WebResourceRequest {
    override fun getUrl(): Uri = Uri.parse(url)
    override fun isForMainFrame() = true
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}
