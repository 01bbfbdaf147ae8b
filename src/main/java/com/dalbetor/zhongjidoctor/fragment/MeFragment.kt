/*
 * Shows the shop's member page in a WebView, passing the logged-in token and mobile number from
 * BaseApplication as query parameters. initView applies the settings, installs a client that keeps
 * every navigation inside the same view, and then loads the page. The settings and client affect
 * only loads that start after they are set, so this order is needed. The page is fetched again
 * whenever the fragment is shown after being hidden.
 */
package com.dalbetor.zhongjidoctor.fragment

import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dalbetor.core.base.BaseApplication
import com.dalbetor.core.base.BaseFragment
import com.dalbetor.core.constant.logI
import com.dalbetor.zhongjidoctor.R
import com.dalbetor.zhongjidoctor.databinding.MeFragmentBinding
import com.gyf.immersionbar.ImmersionBar

class MeFragment : BaseFragment<MeFragmentBinding>() {

    companion object {
        fun newInstance() = MeFragment()
    }

    override fun initView(view: View) {
        initWebView()
        setWebViewClient()
        loadUrl()
    }

    /**
     * 状态栏一些间距问题可用这种方式处理
     */
    override fun initImmersionBar() {
        // statusBarView gives the placeholder view vStatusBar to ImmersionBar, which sizes it to
        // the status bar so the page starts below it.
        ImmersionBar.with(this)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .statusBarDarkFont(true)
            .statusBarView(b.vStatusBar)
            .init()
    }

    private fun initWebView() {
        b.wvWeb.apply {
            settings.apply {
                javaScriptEnabled = true //支持js
                useWideViewPort = true //将图片调整到适合webview的大小
                loadWithOverviewMode = true // 缩放至屏幕的大小
                setSupportZoom(true) //支持缩放，默认为true。是下面那个的前提。
                builtInZoomControls = true //设置内置的缩放控件。若为false，则该WebView不可缩放
                displayZoomControls = false //隐藏原生的缩放控件
                domStorageEnabled = true //开启DOM缓存，关闭的话H5自身的一些操作是无效的
                databaseEnabled = true // 开启数据库存储api权限
                cacheMode = WebSettings.LOAD_NO_CACHE //关闭webView中缓存
                loadsImagesAutomatically = true //支持自动加载图片
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE //支持https和http混合（http脚本不加载）
            }
        }
    }

    private fun setWebViewClient() {
        b.wvWeb.apply {
            webViewClient = object : WebViewClient() {
                // Loads every link in this same WebView, and returning true stops the system from
                // handing the URL to an external browser.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    view?.loadUrl(request?.url.toString())
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // 查询参数中带有token，不写入日志
                    logI("finishWebUrl====>${url?.substringBefore('?')}")
                }
            }
        }
    }

    /**
     * This is called only on hide/show transactions, not on first display. On becoming visible,
     * reload() refetches whatever page is current, without cache, rather than returning to the
     * start URL.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            b.wvWeb.reload()
        }
    }

    /**
     * Token and username are read once here. reload() reuses the URL currently shown, so a changed
     * token takes effect only when loadUrl runs again.
     */
    private fun loadUrl() {
        b.wvWeb.loadUrl("https://shop.example/run/appmobile.php?r=member&token=${BaseApplication.instance.token}&mobile=${BaseApplication.instance.username}")
    }

    override fun getLayout() = R.layout.me_fragment

}
