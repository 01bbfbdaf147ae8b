/*
 * A screen for a video-doctor service run through the HHDoctor SDK. Its userToken and endTime
 * fields are filled by the ARouter injector class from intent extras. initView draws the banner,
 * shows the expiry text, logs in with the token and wires the clicks. The call button starts an
 * HHDoctor call with the same token, and the record link opens the SDK's record URL in
 * WebViewActivity. Every SDK callback here only writes a log line.
 */
package com.dalbetor.zhongjidoctor.activity

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.dalbetor.core.activity.WebViewActivity
import com.dalbetor.core.base.BaseActivity
import com.dalbetor.core.constant.ACTIVITY_APP_CALL_DOCTOR
import com.dalbetor.core.constant.logE
import com.dalbetor.zhongjidoctor.R
import com.dalbetor.zhongjidoctor.databinding.ActivityCallDoctorBinding
import com.gyf.immersionbar.ImmersionBar
import com.galmenix.android.sdk.HHDoctor
import com.galmenix.android.sdk.listener.HHCallListener
import com.galmenix.android.sdk.listener.HHLoginListener

@Route(path = ACTIVITY_APP_CALL_DOCTOR)
class CallDoctorActivity : BaseActivity<ActivityCallDoctorBinding>() {

    /**
     * Filled from the "userToken" intent extra by CallDoctorActivity$$ARouter$$Autowired; it stays ""
     * when the extra is absent.
     */
    @Autowired
    @JvmField
    var userToken: String = ""

    /**
     * Filled from the "endTime" intent extra by the injector, and used only for the deadline
     * label.
     */
    @Autowired
    @JvmField
    var endTime: String = ""

    /**
     * Login runs from here, once per creation of the activity, before the click listeners are
     * attached.
     */
    override fun initView(savedInstanceState: Bundle?) {
        Glide.with(b.ivCallDoctor)
            .asBitmap()
            .load(R.mipmap.img_call_doctor)
            .into(b.ivCallDoctor)

        // A blank endTime leaves the label with whatever text the layout gives it. Otherwise the
        // label reads endTime followed by 到期.
        if (endTime.isNotBlank())
            b.tvDeadlineTime.text = "${endTime}到期"

        doctorLogin()
        initListener()
    }

    /**
     * The status bar gets dark icons and is padded by the b.vStatusBar view in the layout.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .statusBarDarkFont(true)
            .statusBarView(b.vStatusBar)
            .init()
    }

    private fun initListener() {
        b.tvCallBtn.setOnClickListener(this)
        b.tvDoctorRecord.setOnClickListener(this)
        b.ivBack.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // BaseActivity's click handling runs first, and then the id picks the action. Ids not
        // listed here do nothing more.
        super.onClick(v)
        when(v?.id) {
            R.id.tv_call_btn -> call()
            R.id.tv_doctor_record -> showRecord()
            R.id.iv_back -> goBack(v)
        }
    }

    private fun showRecord() {
        // HHDoctor.getAllMedics builds the URL from the token, and WebViewActivity opens it with
        // the record string as its title.
        WebViewActivity.openWeb(HHDoctor.getAllMedics(this, userToken), getString(R.string.record))
    }

    private fun doctorLogin() {

        // With no token the SDK login is skipped, and no login callback runs.
        if (userToken.isBlank()) return

        // Success and failure are only logged. No field keeps the result, so nothing else on this
        // screen depends on it.
        HHDoctor.login(this, userToken, object : HHLoginListener {
            override fun onSuccess() {
                logE("视频医生登录--》 登录成功")
            }

            override fun onError(tips: String?) {
                logE("视频医生登录--》 请确保参数使用环境，不要使用非正式环境参数访问正式环境")
            }

        })
    }

    private fun call() {
        // Each call state is only logged. The failure code passed to onFail and the orderId passed
        // to onStart are not used.
        HHDoctor.call(this, userToken, object : HHCallListener {
            override fun onCalling() {
                logE("呼叫医生--》call onCalling")
            }

            override fun onCallSuccess() {
                logE("呼叫医生--》call onCallSuccess")
            }

            override fun onInTheCall() {
                logE("呼叫医生--》call onInTheCall")
            }

            override fun onFinish() {
                logE("呼叫医生--》call onFinish")
            }

            override fun onLineUpTimeout() {
                logE("呼叫医生--》call onLineUpTimeout")
            }

            override fun onFail(code: Int) {
                logE("呼叫医生--》call onFail")
            }

            override fun onStart(orderId: String?) {
                logE("呼叫医生--》call onStart")
            }

            override fun onCancel() {
                logE("呼叫医生--》call onCancel")
            }

            override fun onLineUp() {
                logE("呼叫医生--》call onLineUp")
            }

        })
    }

    override fun getContentView(): Int {
        return R.layout.activity_call_doctor
    }
}
