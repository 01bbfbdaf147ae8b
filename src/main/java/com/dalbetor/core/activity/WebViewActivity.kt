/*
 * Shows a web page opened through ARouter. openWeb packs the URL, title and sharing data into the
 * route, the injector copies them into the fields, and initView then configures the WebView and
 * loads the page. The toolbar title follows the page title, except for pages whose URL contains
 * hh-medic, which get a fixed title. Loading progress drives a bar that hides when loading
 * completes, and downloads are handed to another app.
 */
package com.dalbetor.core.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.dalbetor.core.R
import com.dalbetor.core.base.BaseActivity
import com.dalbetor.core.constant.ACTIVITY_CORE_WEBVIEW
import com.dalbetor.core.constant.logI
import com.dalbetor.core.databinding.ActivityWebViewBinding
import com.dalbetor.core.util.LogUtil
import com.gyf.immersionbar.ImmersionBar

@Route(path = ACTIVITY_CORE_WEBVIEW)
class WebViewActivity : BaseActivity<ActivityWebViewBinding>() {

    //网址链接
    @JvmField
    var url = ""

    @JvmField
    var title = ""
    //描述
    @JvmField
    var description = ""


    //缩略图
    @JvmField
    var thumbBmp = ""
    //绑定标识
    @JvmField
    var userSign = ""

    @JvmField
    var canShare = false


    companion object {


        /**
         * 跳转到资讯网页
         */
        fun openWeb(
            url: String,  title: String = "",
            description: String? = "", thumbBmp: String? = "", canShare: Boolean = false,userSign: String = ""
        ) {
            // These keys must match the extra names the injector reads back, because values are
            // looked up by these exact strings.
            ARouter.getInstance().build(ACTIVITY_CORE_WEBVIEW).withString("url", url).withString("title", title)
                .withString("description", description).withString("thumbBmp", thumbBmp).withString("userSign", userSign)
                .withBoolean("canShare", canShare).navigation()
        }

    }

    override fun getContentView() = R.layout.activity_web_view

    /**
     * Settings and clients are attached before loadUrl, so the first page already runs with them.
     */
    override fun initView(savedInstanceState: Bundle?) {
        initWebView()
        setWebViewClient()
        setWebChromeClient()
        setDownloadListener()
        loadUrl()

    }

    /**
     * This replaces the base setup, so keyboard adjustment is not enabled here, and the status bar
     * spacing goes to vStatusBar.
     */
    override fun initImmersionBar() {
        ImmersionBar.with(this)
            .autoStatusBarDarkModeEnable(true, 0.2f)
            .statusBarDarkFont(true)
            .statusBarView(b.vStatusBar)
            .init()
    }


    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        val webSetting = b.wvWeb.settings
        webSetting.run {
            javaScriptEnabled = true
            useWideViewPort = true//将图片调整到适合webview的大小
            loadWithOverviewMode = true//缩放至屏幕的大小
            setSupportZoom(true)//设置可以支持缩放
            builtInZoomControls = true//设置出现缩放工具
            displayZoomControls = false
            domStorageEnabled = true
            databaseEnabled = true
            // Every load goes to the network and bypasses the cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
            loadsImagesAutomatically = true //支持自动加载图片
            defaultTextEncodingName = "utf-8"//设置编码格式
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE //支持https和http混合（http脚本不加载）
        }
    }

    private fun setWebViewClient() {
        b.wvWeb.webViewClient = object : WebViewClient() {
            // Every navigation, including link clicks, loads in this same WebView and is reported
            // as handled, so no external browser opens.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                view?.loadUrl(request?.url.toString())
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Pages from hh-medic get a fixed title and skip the log line below. Other pages
                // show their own document title.
                if (url?.contains("hh-medic") == true) {
                    b.tvWebTitle.text = "咨询记录"
                    return
                } else {
                    view?.let {
                        b.tvWebTitle.text = it.title
                    }
                }



                logI("finishWebUrl====>$url")
            }
        }
    }


    private fun setWebChromeClient() {
        b.wvWeb.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Scales the WebView's 0 to 100 progress by 100, so 45 sets the bar to 4500.
                b.pbWeb.progress = newProgress * 100
                // At 100 the bar is hidden but keeps its place in the layout.
                b.pbWeb.visibility = if (newProgress == 100) View.INVISIBLE else View.VISIBLE
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                view?.let {
                    // Applies the same hh-medic rule as onPageFinished, so a title callback cannot
                    // overwrite the fixed title.
                    if (it.url.orEmpty().contains("hh-medic")) {
                        b.tvWebTitle.text = "咨询记录"
                        return
                    }
                }
                title?.let {
                    b.tvWebTitle.text = it
                }
            }
        }
    }

    private fun setDownloadListener() {
        // Downloads are handed to any app that can view the URL. If no app can, runCatching
        // swallows the failure and the page stays open.
        b.wvWeb.setDownloadListener { url, _, _, _, _ ->
            runCatching {
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(url)
                }
                startActivity(intent)
            }
        }
    }


    private fun loadUrl() {

        when {
            // A blank URL loads nothing. Otherwise uid is appended with & or ?: page?x=1 with
            // userSign 7 loads page?x=1&uid=7, and page loads page?uid=7.
            url.isBlank() -> return

            url.contains("?") -> b.wvWeb.loadUrl("$url&uid=$userSign")

            else -> b.wvWeb.loadUrl("$url?uid=$userSign")
        }
        when {
            // Logs the URL that was loaded, built again by the same rule. A blank URL has already
            // returned before this point.
            url.contains("?") -> LogUtil.i("WebUrl", "$url&uid=$userSign")
            else -> LogUtil.i("WebUrl", "$url?uid=$userSign")
        }
    }

}
