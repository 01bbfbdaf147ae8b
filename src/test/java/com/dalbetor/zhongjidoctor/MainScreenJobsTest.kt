/*
 * Drives MainActivity under Robolectric for three flows: the portal WebView with its script
 * bridge, link routing and back key; the page's file chooser sheet, which answers the page with a
 * picked file or null; and the update download with its progress dialog and install-permission
 * request. Every test starts through mainSignedIn, which stores an account registered through the
 * server rule and waits for the update dialog that the start-up check shows. That wait is why
 * later lookups of the latest dialog see a settled screen. resetARouter runs after each test,
 * before the application is torn down.
 */
package com.dalbetor.zhongjidoctor

import android.Manifest
import android.app.DownloadManager
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebSettings
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.constant.saveUserInfo
import com.dalbetor.core.service.DownloadService
import com.dalbetor.core.view.BottomLinearDialog
import com.dalbetor.core.view.DownloadDialog
import com.dalbetor.core.view.UpdateDialog
import com.dalbetor.core.wrapper.GlideEngine
import com.dalbetor.zhongjidoctor.activity.CallDoctorActivity
import com.dalbetor.zhongjidoctor.activity.LoginActivity
import com.dalbetor.zhongjidoctor.activity.MainActivity
import com.dalbetor.zhongjidoctor.activity.OpenDoctorActivity
import com.dalbetor.zhongjidoctor.wrapper.MainJS
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowToast

/** Jobs 6-8: the portal page and its bridge, the page's file upload, the update. */
@RunWith(RobolectricTestRunner::class)
class MainScreenJobsTest {

    /**
     * JUnit runs this rule around every test, and accounts and SMS codes come from it through
     * newUser and smsCode.
     */
    @get:Rule
    val server = ApiServer()

    @After
    fun resetARouter() {
        // BaseApplication.onTerminate, which the host runs after this, destroys ARouter: in debug mode
        // that resets it for the next test's application
        ARouter.openDebug()
    }

    /** MainActivity for a signed-in user, once its update check at start has answered. */
    private fun mainSignedIn(phone: String): MainActivity {
        // The user is saved before launch so MainActivity starts signed in, and its token is
        // already there for the portal URL that job 6 checks.
        app.saveUserInfo(server.newUser(phone, "pw"))
        val main = launch(MainActivity::class.java)
        // Waiting for UpdateDialog lets the start-up request answer first. Job 8 also clicks this
        // very dialog, so without the wait the latest dialog could still be missing.
        waitUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        return main
    }

    @Test
    fun job6PortalBridgeLinksAndBack() {
        val main = mainSignedIn("13900000006")
        val web = shadowOf(main.b.wvWeb)
        // The expected URL carries the stored token and the phone, so it only matches if
        // saveUserInfo reached the app before launch.
        val portal = "https://portal.example/run/appmobile.php?i=3&token=${app.token}&phone=13900000006"
        assertEquals(portal, web.lastLoadedUrl)
        // The app appends its suffix to the default user agent rather than replacing it, so only
        // the ending is checked.
        assertTrue(main.b.wvWeb.settings.userAgentString.endsWith(" yzcard 1.0"))

        // The page sees the bridge under the name "dsp". Casting it to MainJS lets the test call
        // its methods just as the page would.
        val bridge = web.getJavascriptInterface("dsp") as MainJS
        bridge.goLogin("https://portal.example/login")
        // goLogin opens LoginActivity for a result with request code 100, not as a plain start.
        shadowOf(main).nextStartedActivityForResult.let {
            assertEquals(LoginActivity::class.java.name, it.intent.component!!.className)
            assertEquals(100, it.requestCode)
        }
        bridge.goOpen()
        assertEquals(OpenDoctorActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
        // goCallDoctor hands both of its arguments to CallDoctorActivity unchanged, as the extras
        // userToken and endTime.
        bridge.goCallDoctor("tok6", "2027-06-30")
        shadowOf(main).nextStartedActivityForResult.intent.let {
            assertEquals(CallDoctorActivity::class.java.name, it.component!!.className)
            assertEquals("tok6", it.getStringExtra("userToken"))
            assertEquals("2027-06-30", it.getStringExtra("endTime"))
        }
        // The page calls the bridge on the WebView's own thread
        Thread { bridge.appExit() }.apply { start(); join() }
        // appExit runs off the main thread, so the alert it causes only appears after the main
        // looper runs. Only then can its message be read.
        idle()
        assertEquals("是否立即退出应用？", alertMessage())

        // The client's shouldOverrideUrlLoading is called directly with pageRequest stubs, one per
        // kind of link, to check where each kind goes.
        val client = web.webViewClient
        // A copy: link puts the text after the scheme on the clipboard and toasts the copy_success
        // string.
        client.shouldOverrideUrlLoading(main.b.wvWeb, pageRequest("copy://A123"))
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("A123", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(main.getString(R.string.copy_success), ShadowToast.getTextOfLatestToast())
        // CALL_PHONE is granted before the tel: link. That link then starts ACTION_DIAL with the
        // same URI.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        client.shouldOverrideUrlLoading(main.b.wvWeb, pageRequest("tel:10086"))
        shadowOf(app).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals(Uri.parse("tel:10086"), it.data)
        }
        // A scheme the WebView can't load is handed to the system as an ACTION_VIEW intent.
        client.shouldOverrideUrlLoading(main.b.wvWeb, pageRequest("alipays://platformapi/startapp"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
        // A link on the portal's own host stays in the WebView and is loaded with a Referer header
        // set to the portal origin.
        client.shouldOverrideUrlLoading(main.b.wvWeb, pageRequest("https://portal.example/run/goods.php"))
        assertEquals("https://portal.example/run/goods.php", web.lastLoadedUrl)
        assertEquals("https://portal.example", web.lastAdditionalHttpHeaders["Referer"])
        // An outside site opens in the browser, away from the bridge; no script comes over plain http
        client.shouldOverrideUrlLoading(main.b.wvWeb, pageRequest("https://elsewhere.example/page"))
        // lastLoadedUrl is still goods.php, which shows the outside link was never loaded into the
        // WebView.
        assertEquals("https://portal.example/run/goods.php", web.lastLoadedUrl)
        assertEquals(Uri.parse("https://elsewhere.example/page"), shadowOf(app).nextStartedActivity.data)
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, main.b.wvWeb.settings.mixedContentMode)

        // With history, back calls goBack once. With none, back loads the portal URL again,
        // replacing goods.php as the last loaded URL.
        web.setCanGoBack(true)
        main.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        web.setCanGoBack(false)
        main.onBackPressed()
        assertEquals(portal, web.lastLoadedUrl)
    }

    @Test
    fun job7FileChooserSheetHandsPickedFileOrNullToThePage() {
        val main = mainSignedIn("13900000007")
        val chrome = shadowOf(main.b.wvWeb).webChromeClient
        // Each call of the callback adds one entry, so the list size shows how many times the page
        // was answered.
        val answers = mutableListOf<Array<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { answers.add(it) }

        chrome.onShowFileChooser(main.b.wvWeb, callback, null)
        val sheet = ShadowDialog.getLatestDialog() as BottomLinearDialog
        val items = sheet.findViewById<LinearLayout>(R.id.ll_bottom_items)!!
        // The sheet lists exactly two items, in this order; the second one opens the picker below.
        assertEquals(listOf("相机", "相册"), (0 until items.childCount).map { (items.getChildAt(it) as TextView).text.toString() })
        // Cancel still answers the callback, with null, so the list holds one null.
        sheet.findViewById<View>(R.id.tv_bottom_cancel)!!.performClick()
        idle()
        assertEquals(listOf<Array<Uri>?>(null), answers)

        // With checkActivities on, Robolectric throws when an intent resolves to no activity, so
        // the picker launch must name an activity the app declares.
        shadowOf(app).checkActivities(true)
        chrome.onShowFileChooser(main.b.wvWeb, callback, null)
        val again = ShadowDialog.getLatestDialog() as BottomLinearDialog
        // Choosing the second item dismisses the sheet, but the callback isn't answered yet: the
        // list stays at one until the picker returns.
        again.findViewById<LinearLayout>(R.id.ll_bottom_items)!!.getChildAt(1).performClick()
        idle()
        assertFalse(again.isShowing)
        assertEquals(1, answers.size)
        // The picker is the library's own activity, and it is set up with the app's Glide engine
        // singleton.
        assertTrue(shadowOf(app).nextStartedActivity.component!!.className.startsWith("com.luck.picture.lib."))
        assertSame(GlideEngine.createGlideEngine(), PictureSelectionConfig.imageEngine)
        // Passing one LocalMedia to the picker's result listener makes the page get a single file
        // URI built from that path.
        PictureSelectionConfig.listener.onResult(mutableListOf(LocalMedia().apply { path = "/sdcard/DCIM/a.jpg" }))
        assertEquals(Uri.fromFile(File("/sdcard/DCIM/a.jpg")), answers[1]!!.single())
    }

    @Test
    fun job8UpdateDownloadsWithProgressThenAsksInstallPermission() {
        // Storage write permission is granted before the update is confirmed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // The service is created by hand and its binder is registered for binding. The app's
        // bindService then reaches this very instance, and the test can drive onStartCommand
        // itself.
        val service = Robolectric.buildService(DownloadService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, DownloadService::class.java), service.onBind(Intent())
        )
        val main = mainSignedIn("13900000008")
        val update = ShadowDialog.getLatestDialog()
        // The title is the version_code format filled with the version from the update answer.
        assertEquals(main.getString(R.string.version_code, "1.1"), update.findViewById<TextView>(R.id.dialog_title_tv)!!.text.toString())
        update.findViewById<View>(R.id.alert_dialog_confirm_btn)!!.performClick()

        // Robolectric only records the service start without running it, so the recorded intent,
        // with its apk "url" extra, is fed to onStartCommand directly.
        val start = shadowOf(app).nextStartedService
        assertTrue(start.getStringExtra("url")!!.endsWith("/download/zhongjidoctor.apk"))
        service.onStartCommand(start, 0, 1)
        idle()
        val dialog = ShadowDialog.getLatestDialog() as DownloadDialog
        assertTrue(dialog.isShowing)
        val manager = main.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The first queued DownloadManager request gets its state set by hand. For example, 400 of
        // 1000 bytes gives 400 * 100 / 1000 = 40, shown on the bar and as the text 40%.
        val request = Shadow.extract<ShadowDownloadManager.ShadowRequest>(shadowOf(manager).getRequest(0))
        request.totalSize = 1000
        request.bytesSoFar = 400
        request.status = DownloadManager.STATUS_RUNNING
        // Advancing the main looper 500 ms runs the delayed work that reads the request state into
        // the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(40, dialog.findViewById<ProgressBar>(R.id.pb_download)!!.progress)
        assertEquals("40%", dialog.findViewById<TextView>(R.id.tv_download_progress)!!.text.toString())

        // On success the dialog closes, and the unknown-app-sources settings screen opens for a
        // result with request code 914.
        request.status = DownloadManager.STATUS_SUCCESSFUL
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse(dialog.isShowing)
        shadowOf(main).nextStartedActivityForResult.let {
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, it.intent.action)
            assertEquals(914, it.requestCode)
        }
    }
}
