/*
 * Base for data-bound screens. onCreate inflates the layout into b, locks portrait, runs ARouter
 * injection, sets up the status bar and the loading dialog, then calls initView and initData in
 * that order. Subclasses supply the layout id and view setup and may replace the status bar setup.
 * The class also records whether the screen is started and shows or dismisses its loading dialog
 * on request.
 */
package com.dalbetor.core.base

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.belmevik.common.interfaces.ILoadingView
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.util.OtherUtil
import com.dalbetor.core.view.LoadingDialog
import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity<T : ViewDataBinding> : AppCompatActivity(), ILoadingView, View.OnClickListener {

    private lateinit var loading: LoadingDialog
    private var isShow: Boolean = false

    abstract fun getContentView(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    open fun initData() {}

    lateinit var b: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // b must be set first, because initImmersionBar overrides and initView read views through
        // it.
        b = DataBindingUtil.setContentView(this, getContentView())
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        // Injection runs before initView, so the route extras are already in the fields when views
        // are set up.
        ARouter.getInstance().inject(this)
        initImmersionBar()
        loading = LoadingDialog(this)
        initView(savedInstanceState)
        initData()
    }

    open fun initImmersionBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true, 0.2f)
            .keyboardEnable(true)
            .init()
    }

    override fun onStart() {
        super.onStart()
        isShow = true
    }

    override fun onStop() {
        super.onStop()
        isShow = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing an open dialog here keeps its window from outliving the destroyed screen.
        if (loading.isShowing) loading.dismiss()
    }

    override fun showLoading() {
        loading.show()
    }

    override fun dismissLoading() {
        loading.dismiss()
    }


    override fun onClick(v: View?) {
        //全局隐藏键盘
        OtherUtil.hideSystemKeyBoard(this)
        //如果需要在快速点击时进行阻止或者不稳当操作，加入 if （！OtherUtil.judgeTooQuick）
        if (OtherUtil.judgeTooQuick()) {

        }

    }

    /**
     * 返回上一页
     * @param v 视图
     */
    fun goBack(v: View) {
        onBackPressed()
    }


}
