/*
 * Robolectric tests that drive the web page screen, the doctor-service screens, the share dialog
 * and the four tab pages. Each test runs against a fresh ApiServer subprocess that the rule starts
 * and points api.base.url at. The intent a call or click starts is handed to launch, so its extras
 * reach the new activity. One test swaps api.base.url to a local HttpServer for a single request
 * and then puts it back.
 */
package com.dalbetor.zhongjidoctor

import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.webkit.WebSettings
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.activity.WebViewActivity
import com.dalbetor.core.base.BaseFragment
import com.dalbetor.core.entity.ShareBean
import com.dalbetor.core.view.ShareDialog
import com.dalbetor.zhongjidoctor.activity.CallDoctorActivity
import com.dalbetor.zhongjidoctor.activity.CardPwdActivity
import com.dalbetor.zhongjidoctor.activity.OpenDoctorActivity
import com.dalbetor.zhongjidoctor.fragment.CartFragment
import com.dalbetor.zhongjidoctor.fragment.HomeFragment
import com.dalbetor.zhongjidoctor.fragment.MeFragment
import com.dalbetor.zhongjidoctor.fragment.SortFragment
import com.galmenix.android.sdk.HHDoctor
import com.galmenix.android.sdk.video.chat.ChatVideoAct
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

/** Jobs 9-12, 14, 15: the web page screen, the doctor service screens, sharing, the tab pages. */
@RunWith(RobolectricTestRunner::class)
class DoctorAndPagesJobsTest {

    /**
     * Because this is a rule, every test gets its own server process and port, and api.base.url is
     * cleared after the test whatever its result.
     */
    @get:Rule
    val server = ApiServer()

    @After
    fun resetARouter() {
        // BaseApplication.onTerminate, which the host runs after this, destroys ARouter: in debug mode
        // that resets it for the next test's application
        ARouter.openDebug()
    }

    @Test
    fun job9WebPageLoadsWithUidTakesTitleShowsProgressAndOpensDownloads() {
        // With userSign set, the page URL gains a uid parameter. The URL already has the query
        // x=1, so the parameter is joined with &, giving x=1&uid=u9.
        WebViewActivity.openWeb("https://docs.example/a?x=1", "T", userSign = "u9")
        // Launching from the started intent carries openWeb's extras into the activity.
        val page = launch(WebViewActivity::class.java, assertStarted(WebViewActivity::class.java))
        val web = shadowOf(page.b.wvWeb)
        assertEquals("https://docs.example/a?x=1&uid=u9", web.lastLoadedUrl)
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, page.b.wvWeb.settings.mixedContentMode)
        // The chrome client is called directly, as the WebView would call it when a page title
        // arrives, and the title view copies the title.
        web.webChromeClient.onReceivedTitle(page.b.wvWeb, "页面标题")
        assertEquals("页面标题", page.b.tvWebTitle.text.toString())
        web.webChromeClient.onProgressChanged(page.b.wvWeb, 40)
        // The bar stores the reported percentage times 100, so 40 becomes 4000.
        assertEquals(4000, page.b.pbWeb.progress)
        assertEquals(View.VISIBLE, page.b.pbWeb.visibility)
        // At 100 the bar becomes INVISIBLE rather than GONE, so it keeps its place in the layout.
        web.webChromeClient.onProgressChanged(page.b.wvWeb, 100)
        assertEquals(View.INVISIBLE, page.b.pbWeb.visibility)
        // A download is not fetched by the page; it turns into an ACTION_VIEW intent for the
        // file's URL.
        web.downloadListener.onDownloadStart("https://docs.example/f.apk", "ua", "", "application/octet-stream", 10)
        shadowOf(app).nextStartedActivity.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("https://docs.example/f.apk", it.dataString)
        }
    }

    @Test
    fun job10OpenDoctorNeedsTheCardWayThenOpensTheCardScreen() {
        val open = launch(OpenDoctorActivity::class.java)
        // The button is unchecked explicitly so the test does not depend on the layout's initial
        // state.
        open.b.rbKm.isChecked = false
        open.b.tvOpenBtn.performClick()
        assertEquals("请先选择开通方式", alertMessage())
        assertNull(shadowOf(app).peekNextStartedActivity())
        open.b.rbKm.isChecked = true
        open.b.tvOpenBtn.performClick()
        assertStarted(CardPwdActivity::class.java)
    }

    @Test
    fun job11CardChecksFieldsAsksTheServerAndOpensCallDoctor() {
        // The username becomes the phone parameter of the card request, which is checked at the
        // end.
        app.username = "13900000011"
        val card = launch(CardPwdActivity::class.java)
        // Fields are checked in order: with both empty, the card-number prompt shows, and the
        // password prompt appears only after a number is entered.
        card.b.btnSubmit.performClick()
        assertEquals(card.getString(R.string.dialog_card_no), alertMessage())
        card.b.etCardNo.setText("C100200")
        card.b.btnSubmit.performClick()
        assertEquals(card.getString(R.string.dialog_pwd), alertMessage())
        card.b.etPwd.setText("unpaid")
        card.b.btnSubmit.performClick()
        // The answer comes back asynchronously, so the test waits for a toast before reading it.
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("卡号或密码无效，或该卡未付款", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).peekNextStartedActivity())
        // a paid card: the card server's answer for it is played here, the stand-in answers every card unpaid
        var asked = ""
        // Port 0 lets the system choose a free loopback port, which is read back when the property
        // is swapped below.
        val cards = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        cards.createContext("/api/gentle.php") { exchange ->
            asked = URLDecoder.decode(exchange.requestBody.readBytes().decodeToString(), "UTF-8")
            // This is a success answer whose result carries userToken and expireTime; they reach
            // the next screen as the userToken and endTime extras.
            val answer = """{"code":200,"msg":"ok","result":{"status":1,"msg":"激活成功",""" +
                """"data":{"userToken":"tok11","cardtype":"年卡","expireTime":"2027-01-31"}}}"""
            // A response length of 0 sends the body chunked, and closing the stream ends it.
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write(answer.toByteArray()) }
        }
        cards.start()
        val apiBaseUrl = System.getProperty("api.base.url")
        System.setProperty("api.base.url", "http://127.0.0.1:${cards.address.port}/")
        card.b.etPwd.setText("P3456")
        card.b.btnSubmit.performClick()
        val doctor = try {
            assertStarted(CallDoctorActivity::class.java)
        } finally {
            // The property is restored and the server stopped in finally, so even a failing
            // assertStarted leaves the rule's URL in place and frees the port.
            System.setProperty("api.base.url", apiBaseUrl)
            cards.stop(0)
        }
        // The parameters are compared as a set, so the order of the form parameters does not
        // matter.
        assertEquals(setOf("api=ktcarmi", "phone=13900000011", "cardno=C100200", "passwd=P3456"), asked.split("&").toSet())
        assertEquals("激活成功", ShadowToast.getTextOfLatestToast())
        assertEquals("2027-01-31", doctor.getStringExtra("endTime"))
        assertEquals("tok11", doctor.getStringExtra("userToken"))
    }

    @Test
    fun job12CallDoctorShowsDeadlineLogsInCallsAndOpensRecords() {
        // Starting through the route puts userToken and endTime into the intent that launch uses
        // below.
        ARouter.getInstance().build("/app/CallDoctorActivity")
            .withString("userToken", "tok12").withString("endTime", "2027-01-31").navigation()
        val doctor = launch(CallDoctorActivity::class.java, assertStarted(CallDoctorActivity::class.java))
        // The deadline text is the endTime value followed by 到期.
        assertEquals("2027-01-31到期", doctor.b.tvDeadlineTime.text.toString())
        doctor.b.tvCallBtn.performClick()
        assertStarted(ChatVideoAct::class.java)
        doctor.b.tvDoctorRecord.performClick()
        val records = assertStarted(WebViewActivity::class.java)
        // The expected URL comes from the same SDK call with the same token, so the test does not
        // fix its format.
        assertEquals(HHDoctor.getAllMedics(doctor, "tok12"), records.getStringExtra("url"))
        assertEquals(doctor.getString(R.string.record), records.getStringExtra("title"))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real bitmaps: a recycled one cannot be compressed
    fun job14ShareToWeChatThenTimelineSendsBothRequestsThroughTheSdk() {
        // A real 8×8 PNG on disk gives the share bean an image path to load.
        val thumb = File(app.cacheDir, "thumb.png")
        thumb.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        WebViewActivity.openWeb("https://docs.example/s")
        val host = launch(WebViewActivity::class.java, assertStarted(WebViewActivity::class.java))
        ShareDialog().newInstance(ShareBean("1", "标题", "内容", "https://docs.example/s", thumb.path))
            .show(host.supportFragmentManager, "share")
        idle()
        val share = host.supportFragmentManager.findFragmentByTag("share") as ShareDialog
        val targets = share.dialog!!.findViewById<RecyclerView>(R.id.rv_share)!!
        assertEquals(2, targets.adapter!!.itemCount)
        // 微信, then 朋友圈 with the same thumbnail, which the image cache hands out again the second time
        for (target in 0..1) {
            // Clearing the log for each target makes the wait below match only this click's
            // request.
            ShadowLog.clear()
            targets.findViewHolderForAdapterPosition(target)!!.itemView.performClick()
            // The wait passes once a MicroMsg.SDK log line mentions sendReq, the sign that the
            // request reached the SDK.
            waitUntil { ShadowLog.getLogs().any { it.tag.startsWith("MicroMsg.SDK") && it.msg.contains("sendReq") } }
        }
        // A bean with no image shares with the app icon as its thumbnail
        ShareDialog().newInstance(ShareBean("2", "标题", "内容", "https://docs.example/s", ""))
            .show(host.supportFragmentManager, "share2")
        idle()
        ShadowLog.clear()
        val noImage = host.supportFragmentManager.findFragmentByTag("share2") as ShareDialog
        // Position 0 is the first target, so one request is enough for the no-image case.
        noImage.dialog!!.findViewById<RecyclerView>(R.id.rv_share)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitUntil { ShadowLog.getLogs().any { it.tag.startsWith("MicroMsg.SDK") && it.msg.contains("sendReq") } }
    }

    @Test
    fun job15TabPagesLoadWithTokenAndMobileAndReloadWhenShownAgain() {
        app.token = "t15"
        app.username = "13900000015"
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Each tab is paired with the query part its page URL must start with; token and mobile
        // are appended after it.
        listOf<Pair<BaseFragment<*>, String>>(
            HomeFragment.newInstance() to "i=3", SortFragment.newInstance() to "r=shop.category",
            CartFragment.newInstance() to "r=member.cart", MeFragment.newInstance() to "r=member"
        ).forEach { (tab, query) ->
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
            val web = shadowOf(tab.view!!.findViewById<android.webkit.WebView>(R.id.wv_web))
            // For the home tab this gives the query i=3&token=t15&mobile= followed by the
            // username.
            assertEquals("https://shop.example/run/appmobile.php?$query&token=t15&mobile=13900000015", web.lastLoadedUrl)
            host.supportFragmentManager.beginTransaction().hide(tab).commitNow()
            host.supportFragmentManager.beginTransaction().show(tab).commitNow()
            // One hide and one show give exactly one reload; the first load is counted as a load,
            // not a reload.
            assertEquals(1, web.reloadInvocations)
        }
    }
}
