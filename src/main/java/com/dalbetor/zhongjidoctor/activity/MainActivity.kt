/*
 * Hosts the app's web portal in a WebView and bridges page actions to native features: copying
 * text, dialing, opening other apps, picking images for uploads, and self-updating. Setup runs in
 * a fixed order. initView registers the update observer and configures the WebView before loading
 * the entry page, and initData then asks MainViewModel for an update check. An update flows from
 * the update dialog to DownloadService, whose listener callbacks drive the progress dialog. A
 * finished APK goes through the install-permission check to installApk. The fields below carry
 * state between these asynchronous callbacks.
 */
package com.dalbetor.zhongjidoctor.activity

import android.Manifest
import android.app.DownloadManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.provider.Settings
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.dalbetor.core.base.BaseActivity
import com.dalbetor.core.base.BaseApplication
import com.dalbetor.core.constant.ALIPAYS
import com.dalbetor.core.constant.COPY_PREFIX
import com.dalbetor.core.constant.TEL_PREFIX
import com.dalbetor.core.constant.WECHAT
import com.dalbetor.core.constant.copy
import com.dalbetor.core.constant.logE
import com.dalbetor.core.constant.toast
import com.dalbetor.core.entity.Update
import com.dalbetor.core.service.DownloadChangeListener
import com.dalbetor.core.service.DownloadService
import com.dalbetor.core.util.getVersion
import com.dalbetor.core.view.BottomLinearDialog
import com.dalbetor.core.view.DownloadDialog
import com.dalbetor.core.view.UpdateDialog
import com.dalbetor.core.wrapper.ActivityManager
import com.dalbetor.core.wrapper.GlideEngine
import com.dalbetor.core.wrapper.SimpleAlert
import com.dalbetor.zhongjidoctor.R
import com.dalbetor.zhongjidoctor.databinding.ActivityMainBinding
import com.dalbetor.zhongjidoctor.viewmodel.MainViewModel
import com.dalbetor.zhongjidoctor.wrapper.MainJS
import com.gyf.immersionbar.ImmersionBar
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.permissionx.guolindev.PermissionX
import com.permissionx.guolindev.callback.RequestCallback

import java.io.File

/**
 * Request code for the unknown-sources settings screen; onActivityResult matches it to resume
 * installation after the user returns.
 */
const val INSTALL_PERMISSION_CODE = 914

/**
 * Implements DownloadChangeListener so the bound DownloadService can report start, progress,
 * finish and failure back to this screen.
 */
class MainActivity : BaseActivity<ActivityMainBinding>(), DownloadChangeListener {

    private lateinit var viewModel:MainViewModel
    /**
     * Kept separately from downloadDialog because it is built before the download starts, and
     * onProgressChange writes progress into it.
     */
    private var downloadDialogBuilder: DownloadDialog.Builder? = null
    private var downloadDialog:DownloadDialog? = null
    /**
     * Pending WebView file-chooser callback, stored in onShowFileChooser and answered by the
     * picker result or with null when the user cancels.
     */
    private var uploadCallBack:ValueCallback<Array<Uri>>? = null
    private var downloadBinder: DownloadService.DownloadBinder? = null
    /**
     * Once DownloadService binds, this connection registers the activity as its download listener;
     * onServiceDisconnected leaves downloadBinder unchanged.
     */
    private var serviceConnection = object : ServiceConnection{
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            if (service != null){
                downloadBinder = service as DownloadService.DownloadBinder
                downloadBinder?.registerDownloadListener(this@MainActivity)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {

        }

    }
    /**
     * Written by onDownloadFinish and read later by installApk, possibly after a trip to the
     * settings screen; filePath is used below Android N and downloadId from N on.
     */
    private var filePath = ""
    private var downloadId : Long = 0L
    private var mimeType = ""

    override fun getContentView(): Int {
        return R.layout.activity_main
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        viewModel.updateResult.observe(this,object : Observer<Update>{
            override fun onChanged(update: Update) {
                // An isupd value of 0 means no update is offered, so no dialog is shown.
                if (update.isupd==0){
                    return
                }
                showUpdateDialog(update)
            }

        })
        // The settings and clients are configured before loadUrl so the first page load already
        // uses them.
        initWebView()
        setWebViewClient()
        setWebChromeClient()
        loadUrl()
    }

    override fun initData() {
        viewModel.checkUpdate(getVersion())
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .statusBarDarkFont(true)
                .statusBarView(b.vStatusBar)
                .init()
    }

    /**
     * Reloads the portal entry page with the token and username currently held by BaseApplication.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        b.wvWeb.loadUrl("https://portal.example/run/appmobile.php?i=3&"+
                "token="+ BaseApplication.instance.token+
                "&phone="+ BaseApplication.instance.username)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 100 steps the page back when it has history; the install code calls
        // installApk again after the user returns from the settings screen.
        if (requestCode == 100&& b.wvWeb.canGoBack()){
           b.wvWeb.goBack()
        }else if (requestCode == INSTALL_PERMISSION_CODE){
            installApk()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        downloadBinder?.unRegisterListener()
    }

    override fun onBackPressed() {
        // Back walks the page history first; with no history left, it reloads the entry page
        // instead of leaving the activity.
        if (b.wvWeb.canGoBack()){
            b.wvWeb.goBack()
        }else{
            b.wvWeb.loadUrl("https://portal.example/run/appmobile.php?i=3&"+
                    "token="+BaseApplication.instance.token+
                    "&phone="+BaseApplication.instance.username)
        }
    }

    private fun initWebView() {
        // Exposes a MainJS instance to page scripts under the name "dsp".
        b.wvWeb.addJavascriptInterface(MainJS(this,b.wvWeb),"dsp")
        b.wvWeb.settings.apply {
            allowFileAccess = true
            javaScriptEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            domStorageEnabled = true
            databaseEnabled = true
            // LOAD_NO_CACHE makes every load bypass the WebView cache and go to the network.
            cacheMode = WebSettings.LOAD_NO_CACHE
            loadsImagesAutomatically = true
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // Appends a marker to the existing user agent rather than replacing it.
            userAgentString = this.userAgentString.plus(" yzcard 1.0")
        }
    }

    private fun setWebViewClient(){
        b.wvWeb.webViewClient = object :WebViewClient(){
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = request?.url.toString()
                // The checks run in order: copy prefix, then tel prefix, then payment or
                // off-portal links, and finally in-WebView loading. Returning true for every
                // branch means the WebView never navigates on its own.
                if (url.startsWith(COPY_PREFIX)) {
                    // The text after the prefix is percent-decoded before copying, and blank text
                    // is ignored.
                    val text = Uri.decode(url.substring(COPY_PREFIX.length))
                    if (text.isNotBlank()){
                        copy(text,this@MainActivity)
                    }
                } else if (url.startsWith(TEL_PREFIX)){
                    // The number is what follows the prefix, and the prefix is added back when the
                    // dial intent is built. ACTION_DIAL only opens the dialer, and only after
                    // CALL_PHONE is granted.
                    val phone = url.substring(TEL_PREFIX.length)
                    PermissionX.init(this@MainActivity)
                            .permissions(Manifest.permission.CALL_PHONE)
                            .request(object :RequestCallback{
                                override fun onResult(
                                    allGranted: Boolean,
                                    grantedList: MutableList<String>,
                                    deniedList: MutableList<String>
                                ) {
                                    if (allGranted){
                                        val intent = Intent(Intent.ACTION_DIAL,Uri.parse("$TEL_PREFIX$phone"))
                                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                        startActivity(intent)
                                    }
                                }

                            })
                } else if (url.startsWith(ALIPAYS)||url.startsWith(WECHAT)
                        ||Uri.parse(url).host != "portal.example"){
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                } else {
                    // Links on the portal host are loaded in place with a Referer header naming
                    // the portal.
                    val map : MutableMap<String,String> = mutableMapOf()
                    map["Referer"] = "https://portal.example"
                    view?.loadUrl(url,map)
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                logE("finishWebUrl====>$url")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                logE("startUrl====>$url")
            }
        }
    }

    private fun setWebChromeClient(){
        b.wvWeb.webChromeClient = object :WebChromeClient(){
            // Returning true tells the WebView that the app takes over the chooser; the stored
            // callback is answered later from the picker.
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                uploadCallBack = filePathCallback
                showDialog()
                return true
            }

        }
    }

    private fun loadUrl(){
        b.wvWeb.loadUrl("https://portal.example/run/appmobile.php?i=3&"+
                "token="+ BaseApplication.instance.token+
                "&phone="+ BaseApplication.instance.username)
    }

    /**
     * The first item opens the camera and the second the gallery; cancelling answers the pending
     * callback with null.
     */
    private fun showDialog() {
        BottomLinearDialog.Builder(this)
                .addItem("相机") {
                    openAlbumOrCamera(true)
                }
                .addItem("相册") {
                    openAlbumOrCamera(false)
                }
                .setCancelListener {
                    uploadCallBack?.onReceiveValue(null)
                }
                .create().show()
    }

    private fun openAlbumOrCamera(isCamera:Boolean) {
        // Either mode picks a single image, shows a preview and compresses it at quality 60.
        val ps = PictureSelector.create(this)

        (if (isCamera)  ps.openCamera(PictureMimeType.ofImage()) else
            ps.openGallery(PictureMimeType.ofImage()))
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isPreviewImage(true)
                .isCamera(true)
                .isCompress(true)
                .compressQuality(60)
                .minimumCompressSize(100)
                .forResult(object : OnResultCallbackListener<LocalMedia> {
                    override fun onResult(result: MutableList<LocalMedia>?) {
                        if (result != null && result.isNotEmpty()) {
                            // The compressed copy is preferred when compression ran; the chosen
                            // path is returned to the page as a file Uri.
                            val path = if (result[0].isCompressed) {
                                result[0].compressPath
                            } else {
                                result[0].path
                            }
                            logE("path======>$path")
                            uploadCallBack?.onReceiveValue(arrayOf(Uri.fromFile(File(path))))
                        } else if (result != null) {
                            uploadCallBack?.onReceiveValue(null)
                        }
                    }

                    override fun onCancel() {
                        uploadCallBack?.onReceiveValue(null)
                    }
                })
    }

    /**
     * Confirming starts the download; cancelling exits the app when isfupd is 1.
     */
    private fun showUpdateDialog(update:Update){
        UpdateDialog.Builder(this)
                .setVersionCode(update.version)
                .setMessage(update.content)
                .setEnsureClickListener {
                    downloadApk(update)
                }
                .setCancelCLickListener {
                    if (update.isfupd==1){
                        ActivityManager.exit()
                    }
                }
                .create().show()
    }

    /**
     * Storage permission comes first. The dialog builder is only prepared here, and the dialog
     * itself is created in onDownloadStart.
     */
    private fun downloadApk(updateBean: Update){
        PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request { allGranted, grantedList, deniedList ->
                    if (allGranted){
                        downloadDialogBuilder = DownloadDialog.Builder(this)
                                .setProgressBarVisible(true)
                                .setVersion(updateBean.version)
                                .setMessage(updateBean.content)
                        // Saves the file as myys.apk with the APK mime type; serviceConnection
                        // binds the service so this activity receives its callbacks.
                        DownloadService.downloadFile(this,"myys.apk",
                                "application/vnd.android.package-archive",
                                updateBean.downurl,serviceConnection)
                    } else {
                        SimpleAlert.alert(this,getString(R.string.download_permission))
                    }
                }
    }

    override fun onDownloadStart() {
        // Built from the builder prepared in downloadApk; if that builder is null, no dialog
        // appears.
        downloadDialog = downloadDialogBuilder?.create()
        downloadDialog?.show()
    }

    override fun onDownloadFinish(path: String, downloadId:Long,mimeType:String?) {
        downloadDialog?.dismiss()
        // Path and id are stored before the mime check so installApk can still use them after a
        // detour through settings. Only the APK mime type starts installation, and a null mime
        // type skips it.
        filePath = path
        this.downloadId = downloadId
        mimeType?.let {
            this.mimeType = mimeType
            if (mimeType == "application/vnd.android.package-archive"){
                checkAndroidO()
            }
        }
    }

    override fun onDownloadFail() {
        downloadDialog?.dismiss()
        toast(getString(R.string.download_failed),this)
        // Reuses the last update result: if it was forced (isfupd 1), a failed download exits the
        // app.
        viewModel.updateResult.value?.run {
            if (this.isfupd==1){
                ActivityManager.exit()
            }
        }
    }

    override fun onProgressChange(progress: Int) {
        // Progress goes to the builder rather than the dialog; onDownloadStart creates the dialog
        // from this same builder.
        downloadDialogBuilder?.setProgress(progress)
    }

    /**
     * 限制应用从外部来源安装apk只对Android O以上生效
     */
    private fun checkAndroidO(){
        // From Android O on, installing needs canRequestPackageInstalls; if that is not allowed,
        // the user is sent to settings and onActivityResult resumes the install.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            if (packageManager.canRequestPackageInstalls()){
                installApk()
            } else {
                toInstallPermissionSettingIntent()
            }
        } else {
            installApk()
        }
    }

    private fun installApk(){
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // From Android N on, the installer receives a content Uri from DownloadManager with a read
        // grant; below N, it receives a file Uri built from filePath.
        val uri = downloadManager.getUriForDownloadedFile(downloadId)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(intent)
        } else {
            intent.setDataAndType(Uri.parse("file://$filePath"),
                    "application/vnd.android.package-archive")
            startActivity(intent)
        }
        // ActivityManager.exit runs right after the installer intent is started.
        ActivityManager.exit()
    }

    /**
     * 前往授予安装权限界面在onActivityResult方法中继续安装操作
     */
    private fun toInstallPermissionSettingIntent(){
        // The package Uri opens the unknown-sources setting for this app specifically.
        val packageUri = Uri.parse("package:$packageName")
        startActivityForResult(Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageUri), INSTALL_PERMISSION_CODE)
    }
}
