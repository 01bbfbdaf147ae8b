/*
 * Drives the start-up and account screens through their views: the splash with its consent dialog
 * and timed routing, the three-page intro, login, registering with an SMS code, changing the
 * password, logging out from the page, and a token the server rejects. Accounts and codes come
 * from the server rule. assertStarted waits for and checks each started activity, while toast and
 * alertMessage read what the user was told. The last tests fix the order of form checks, when
 * submit becomes enabled, and how the resend countdown survives a new screen through the timer
 * kept on app.
 */
package com.dalbetor.zhongjidoctor

import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.activity.WebViewActivity
import com.dalbetor.core.constant.DEAL_URL
import com.dalbetor.core.constant.PRIVACY_URL
import com.dalbetor.core.constant.checkHasAgreeProtocol
import com.dalbetor.core.constant.saveUserInfo
import com.dalbetor.core.entity.UserInfo
import com.dalbetor.core.http.RequestParam
import com.dalbetor.core.view.ProtocolDialog
import com.dalbetor.core.view.UpdateDialog
import com.dalbetor.zhongjidoctor.activity.ChangePwdActivity
import com.dalbetor.zhongjidoctor.activity.FirstOpenActivity
import com.dalbetor.zhongjidoctor.activity.LoginActivity
import com.dalbetor.zhongjidoctor.activity.MainActivity
import com.dalbetor.zhongjidoctor.activity.RegisterActivity
import com.dalbetor.zhongjidoctor.activity.SplashActivity
import com.dalbetor.zhongjidoctor.api.MainApi
import com.dalbetor.zhongjidoctor.wrapper.MainJS
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 1-5 and 13: start, intro, login, register, change password, logout; and the rules the forms rest on. */
@RunWith(RobolectricTestRunner::class)
class StartAndAccountJobsTest {

    @get:Rule
    val server = ApiServer()

    @After
    fun resetARouter() {
        // BaseApplication.onTerminate, which the host runs after this, destroys ARouter: in debug mode
        // that resets it for the next test's application
        ARouter.openDebug()
    }

    private fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /**
     * Advances 1500 ms, the full splash wait measured in job 1, so the splash has already routed
     * when this returns.
     */
    private fun afterSplashWait(): SplashActivity {
        val splash = launch(SplashActivity::class.java)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        return splash
    }

    @Test
    fun job1SplashAsksConsentOnceThenRoutesAfterTheWait() {
        // The first launch shows ProtocolDialog. Its privacy and deal links each open
        // WebViewActivity with the matching URL.
        val splash = launch(SplashActivity::class.java)
        val protocol = ShadowDialog.getLatestDialog() as ProtocolDialog
        protocol.findViewById<View>(R.id.tv_protocol_privacy)!!.performClick()
        assertEquals(PRIVACY_URL, assertStarted(WebViewActivity::class.java).getStringExtra("url"))
        protocol.findViewById<View>(R.id.tv_protocol_deal)!!.performClick()
        assertEquals(DEAL_URL, assertStarted(WebViewActivity::class.java).getStringExtra("url"))
        protocol.findViewById<View>(R.id.tv_protocol_agree)!!.performClick()
        assertTrue(app.checkHasAgreeProtocol())
        // Nothing starts at 1400 ms, and FirstOpenActivity starts by 1500 ms, after which the
        // splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400))
        assertNull(shadowOf(app).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertStarted(FirstOpenActivity::class.java)
        assertTrue(splash.isFinishing)

        // On later launches the agreement is already stored, so over the whole test only one
        // dialog is ever shown. With first-open recorded and no username, the splash routes to
        // login.
        afterSplashWait()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
        assertStarted(LoginActivity::class.java)
        // Setting username alone is enough for the next splash to pick MainActivity.
        app.username = "13800000001"
        afterSplashWait()
        assertStarted(MainActivity::class.java)
    }

    @Test
    fun job2IntroTapOnLastOfThreePagesOpensLoginAndCloses() {
        val intro = launch(FirstOpenActivity::class.java)
        val pager = intro.b.vpFirstOpen
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, which is how the test
        // reaches each page's view.
        val pages = pager.getChildAt(0) as RecyclerView
        assertEquals(3, pager.adapter!!.itemCount)
        idle()
        // A tap on the first page starts nothing. Only a tap on index 2, the last page, opens
        // login and finishes the intro.
        pages.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertNull(shadowOf(app).peekNextStartedActivity())
        // Jumping without smooth scroll and then idling makes page 2 bound, so its view holder is
        // found.
        pager.setCurrentItem(2, false)
        idle()
        pages.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertStarted(LoginActivity::class.java)
        assertTrue(intro.isFinishing)
    }

    @Test
    fun job3LoginWithTheServerSavesUserAndOpensMain() {
        server.newUser("13900000003", "pw3")
        val login = launch(LoginActivity::class.java)
        val deal = login.b.tvDeal.text as Spanned
        // Every ClickableSpan in the agreement text is clicked. The two URLs are compared as a
        // set, so the order of the spans doesn't matter.
        deal.getSpans(0, deal.length, ClickableSpan::class.java).forEach { it.onClick(login.b.tvDeal) }
        assertEquals(
            setOf("https://clinic.example/privacy/usersmanual.html", "https://clinic.example/privacy/privacy.html"),
            List(2) { assertStarted(WebViewActivity::class.java).getStringExtra("url") }.toSet()
        )
        login.b.tvGoRegister.performClick()
        assertStarted(RegisterActivity::class.java)
        login.b.tvForgetPwd.performClick()
        assertStarted(ChangePwdActivity::class.java)

        // A wrong password toasts an error and saves nothing. The right one opens main, finishes
        // login, and stores username both in memory and in the UserInfo prefs file.
        login.b.cbDeal.isChecked = true
        login.b.etPhoneNo.setText("13900000003")
        login.b.etPwd.setText("wrong")
        login.b.tvLogin.performClick()
        waitUntil { toast() != null }
        assertEquals("手机号或密码错误", toast())
        assertEquals("", app.username)
        login.b.etPwd.setText("pw3")
        login.b.tvLogin.performClick()
        assertStarted(MainActivity::class.java)
        assertEquals("登录成功", toast())
        assertTrue(login.isFinishing)
        assertEquals("13900000003", app.username)
        assertEquals("13900000003", app.getSharedPreferences("UserInfo", 0).getString("username", ""))
    }

    @Test
    fun job4RegisterSendsCodeCountsDownAndRegisters() {
        val register = launch(RegisterActivity::class.java)
        register.b.etPhoneNo.setText("13900000004")
        // Once the code is sent, the button stops being clickable and shows the resend format with
        // 60 seconds.
        register.b.tbSendMsg.performClick()
        waitUntil { toast() == "验证码已发送" }
        assertFalse(register.b.tbSendMsg.isClickable)
        assertEquals(register.getString(R.string.resend, 60), register.b.tbSendMsg.text.toString())
        // The code the server rule sent to this phone is typed in, so the registration is
        // accepted.
        register.b.etVerifyCode.setText(server.smsCode("13900000004"))
        register.b.etPwd.setText("pw4")
        register.b.cbDeal.isChecked = true
        register.b.tvLogin.performClick()
        assertStarted(MainActivity::class.java)
        assertEquals("注册成功", toast())
        assertEquals("13900000004", app.username)
        assertTrue(app.token.isNotBlank())
    }

    @Test
    fun job5ChangePasswordWithCodeSavesUserAndOpensMain() {
        server.newUser("13900000005", "old5")
        // The registration code is kept so the wait below only ends once the server holds a new
        // code, the one this screen asked for.
        val registerCode = server.smsCode("13900000005")
        val change = launch(ChangePwdActivity::class.java)
        change.b.etPhoneNo.setText("13900000005")
        change.b.tbSendMsg.performClick()
        waitUntil { toast() == "验证码已发送" && server.smsCode("13900000005") != registerCode }
        change.b.etVerifyCode.setText(server.smsCode("13900000005"))
        change.b.etPwd.setText("new5")
        change.b.tvLogin.performClick()
        assertStarted(MainActivity::class.java)
        assertEquals("密码修改成功", toast())
        assertEquals("13900000005", app.username)
        // Logging in through the API with the new password and getting code 200 shows the change
        // reached the server.
        val login = runBlocking {
            MainApi.get().api.login(RequestParam().addParam("phone", "13900000005").addParam("pwd", "new5").param)
        }
        assertEquals(200, login.code)
    }

    @Test
    fun job13LogoutFromThePageClearsUserClosesScreensAndOpensLogin() {
        app.saveUserInfo(server.newUser("13900000013", "pw13"))
        val main = launch(MainActivity::class.java)
        waitUntil { ShadowDialog.getLatestDialog() is UpdateDialog }
        (shadowOf(main.b.wvWeb).getJavascriptInterface("dsp") as MainJS).goLogout()
        // goLogout empties username in memory and token in prefs, finishes main and opens login.
        assertStarted(LoginActivity::class.java)
        assertTrue(main.isFinishing)
        assertEquals("", app.username)
        assertEquals("", app.getSharedPreferences("UserInfo", 0).getString("token", null))
    }

    @Test
    fun serverCode1001LogsOutAndOpensLogin() {
        // The server never issued this token, so main's first request comes back as the server's
        // 1001 answer. The app then logs out, toasts, finishes and opens login.
        app.saveUserInfo(UserInfo("9", "n", "13900000014", "", "", "not-issued"))
        val main = launch(MainActivity::class.java)
        assertStarted(LoginActivity::class.java)
        assertEquals("登录已失效，请重新登录", toast())
        assertTrue(main.isFinishing)
        assertEquals("", app.username)
        assertEquals("", app.getSharedPreferences("UserInfo", 0).getString("username", null))
    }

    @Test
    fun formChecksAlertOneAtATimeInOrder() {
        val login = launch(LoginActivity::class.java)
        // alertOn clicks and reads the latest alert. Each field filled in uncovers the next check,
        // so the calls below pin one check at a time in order.
        fun alertOn(view: View, id: Int) {
            view.performClick()
            assertEquals(login.getString(id), alertMessage())
        }
        // Login checks agreement, then empty phone, then phone format, then password.
        alertOn(login.b.tvLogin, R.string.deal_not_agree)
        login.b.cbDeal.isChecked = true
        alertOn(login.b.tvLogin, R.string.input_phone_not_null)
        login.b.etPhoneNo.setText("1380000")
        alertOn(login.b.tvLogin, R.string.input_phone_error)
        login.b.etPhoneNo.setText("13800000000")
        alertOn(login.b.tvLogin, R.string.input_pwd_not_null)

        val register = launch(RegisterActivity::class.java)
        // On register, send-code only checks the phone. Submit checks agreement first, even with a
        // bad phone, then the code, then the password.
        alertOn(register.b.tbSendMsg, R.string.input_phone_not_null)
        register.b.etPhoneNo.setText("138")
        alertOn(register.b.tbSendMsg, R.string.input_phone_error)
        alertOn(register.b.tvLogin, R.string.deal_not_agree)
        register.b.cbDeal.isChecked = true
        register.b.etPhoneNo.setText("13800000000")
        alertOn(register.b.tvLogin, R.string.input_verify_not_null)
        register.b.etVerifyCode.setText("123456")
        alertOn(register.b.tvLogin, R.string.input_pwd_not_null)

        val change = launch(ChangePwdActivity::class.java)
        // Change password has no agreement box: it checks phone, then code, then password.
        alertOn(change.b.tvLogin, R.string.input_phone_not_null)
        change.b.etPhoneNo.setText("13800000000")
        alertOn(change.b.tvLogin, R.string.input_verify_not_null)
        change.b.etVerifyCode.setText("123456")
        alertOn(change.b.tvLogin, R.string.input_pwd_not_null)
    }

    @Test
    fun submitEnablesOnlyForElevenCharacterPhoneAndFilledFields() {
        // Login's submit enables only once the phone has 11 characters and the password isn't
        // blank; a single space disables it again.
        val login = launch(LoginActivity::class.java)
        login.b.etPwd.setText("p")
        login.b.etPhoneNo.setText("1380000000")
        assertFalse(login.b.tvLogin.isEnabled)
        login.b.etPhoneNo.setText("13800000000")
        assertTrue(login.b.tvLogin.isEnabled)
        login.b.etPwd.setText(" ")
        assertFalse(login.b.tvLogin.isEnabled)

        val register = launch(RegisterActivity::class.java)
        register.b.etPhoneNo.setText("13800000000")
        register.b.etPwd.setText("p")
        // Register also needs the verification code before submit enables.
        assertFalse(register.b.tvLogin.isEnabled)
        register.b.etVerifyCode.setText("123456")
        assertTrue(register.b.tvLogin.isEnabled)
    }

    @Test
    fun countdownResumesWhenTheScreenComesBackWithinSixtySeconds() {
        val first = Robolectric.buildActivity(RegisterActivity::class.java).setup()
        first.get().b.tbSendMsg.performClick()
        // The first screen is destroyed after its click, and a new screen still shows the
        // countdown running.
        first.pause().stop().destroy()
        val again = launch(RegisterActivity::class.java)
        idle()
        assertFalse(again.b.tbSendMsg.isClickable)
        // The resend format is filled with 99 and then made into a pattern that accepts 60 or 59,
        // so a second passing between screens doesn't fail the match.
        assertTrue(again.b.tbSendMsg.text.toString().matches(Regex(again.getString(R.string.resend, 99).replace("99", "(60|59)"))))
        // Moving the timer's start to 61 s ago puts it past the 60 s countdown, so a new screen
        // shows the clickable get_verify_code button.
        app.setTimer(System.currentTimeMillis() - 61_000, 1)
        val later = launch(RegisterActivity::class.java)
        idle()
        assertTrue(later.b.tbSendMsg.isClickable)
        assertEquals(later.getString(R.string.get_verify_code), later.b.tbSendMsg.text.toString())
    }
}
