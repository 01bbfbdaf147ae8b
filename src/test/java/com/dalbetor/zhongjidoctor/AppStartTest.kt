package com.dalbetor.zhongjidoctor

import android.os.Looper
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.activity.WebViewActivity
import com.dalbetor.core.base.BaseApplication
import com.dalbetor.zhongjidoctor.activity.CallDoctorActivity
import com.dalbetor.zhongjidoctor.activity.LoginActivity
import com.dalbetor.zhongjidoctor.activity.SplashActivity
import com.dalbetor.zhongjidoctor.databinding.ActivitySplashBinding
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app starts as its host starts it, and the hand-registered route groups and injectors work. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /** BaseApplication.onTerminate, which the host runs after each test, resets ARouter only in debug mode. */
    @After
    fun letTheAppResetARouter() = ARouter.openDebug()

    @Test
    fun applicationFromManifestThenSplashWithItsImageBound() {
        assertTrue(RuntimeEnvironment.getApplication() is BaseApplication)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = splash.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        val binding = DataBindingUtil.getBinding<ActivitySplashBinding>(root)!!
        // Glide decodes on its own threads and hands the image over on the main looper; its first
        // decode in a cold JVM can take over 5 s
        waitUntil { binding.ivSplash.drawable != null }
        assertNotNull(binding.ivSplash.drawable)
    }

    @Test
    fun navigationThroughBothRouteGroupsStartsTheActivity() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/app/LoginActivity").navigation()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        ARouter.getInstance().build("/core/WebViewActivity").withString("url", "https://docs.example/").navigation()
        assertEquals(WebViewActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun injectFillsCallDoctorExtras() {
        val app = RuntimeEnvironment.getApplication()
        ARouter.getInstance().build("/app/CallDoctorActivity")
            .withString("userToken", "tok-1").withString("endTime", "2027-01-31").navigation()
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(CallDoctorActivity::class.java, intent).setup().get()
        assertEquals("tok-1", activity.userToken)
        assertEquals("2027-01-31", activity.endTime)
    }
}
