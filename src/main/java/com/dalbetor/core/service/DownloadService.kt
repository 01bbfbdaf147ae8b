/*
 * Runs one download at a time as a started and bound service. downloadFile starts the service,
 * whose onStartCommand hands the URL to the system DownloadManager, and binds to it so the caller
 * can register a listener. A main-looper runnable re-queries the status until success or failure.
 * It then clears downloadId, whose -1 marks "idle", and stops the service.
 */
package com.dalbetor.core.service

import android.app.DownloadManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Binder
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import java.io.File

/**
 * 通过系统 DownloadManager 下载文件，每 500 ms 查询一次进度；开始、进度、完成和失败交给经
 * DownloadBinder 注册的监听
 */
class DownloadService : Service() {

    companion object {
        private const val FILE_NAME = "fileName"
        private const val MIME_TYPE = "mimeType"
        private const val URL = "url"

        /**
         * 启动并绑定服务，服务开始下载；connection 收到 DownloadBinder
         */
        fun downloadFile(context: Context, fileName: String, mimeType: String, url: String, connection: ServiceConnection) {
            val intent = Intent(context, DownloadService::class.java)
                .putExtra(FILE_NAME, fileName)
                .putExtra(MIME_TYPE, mimeType)
                .putExtra(URL, url)
            // Starting before binding makes onStartCommand run and enqueue the download. Binding
            // alone would create the service without starting it.
            context.startService(intent)
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: DownloadChangeListener? = null
    private var downloadId = -1L
    private var path = ""
    private var mimeType: String? = null

    inner class DownloadBinder : Binder() {
        /**
         * 下载已在进行时，注册后即收到 onDownloadStart
         */
        fun registerDownloadListener(listener: DownloadChangeListener) {
            this@DownloadService.listener = listener
            // A listener registered after enqueue still learns that the download began;
            // registering while idle triggers nothing.
            if (downloadId != -1L) listener.onDownloadStart()
        }

        fun unRegisterListener() {
            listener = null
        }
    }

    private val poll = object : Runnable {
        override fun run() {
            val manager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            manager.query(DownloadManager.Query().setFilterById(downloadId)).use {
                // A cursor with no row, as for a download removed from DownloadManager, is treated
                // as a failure.
                val status = if (it.moveToFirst()) it.getInt(it.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                else DownloadManager.STATUS_FAILED
                when (status) {
                    DownloadManager.STATUS_SUCCESSFUL -> {
                        // Both terminal branches call end() without reposting, which is what stops
                        // the polling loop.
                        listener?.onDownloadFinish(path, downloadId, mimeType)
                        end()
                    }
                    DownloadManager.STATUS_FAILED -> {
                        listener?.onDownloadFail()
                        end()
                    }
                    else -> {
                        val total = it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                        val soFar = it.getLong(it.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
                        // The total is -1 while unknown, so no progress is reported then. For
                        // example, 3,000,000 of 12,000,000 bytes gives 25; Long arithmetic keeps
                        // soFar * 100 from overflowing.
                        if (total > 0) listener?.onProgressChange((soFar * 100 / total).toInt())
                        handler.postDelayed(this, 500)
                    }
                }
            }
        }
    }

    override fun onBind(intent: Intent): IBinder = DownloadBinder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A second downloadFile while one is running is ignored here, so only the first URL
        // downloads.
        if (intent != null && downloadId == -1L) enqueue(intent)
        return START_NOT_STICKY
    }

    private fun enqueue(intent: Intent) {
        val fileName = intent.getStringExtra(FILE_NAME).orEmpty()
        val file = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName)
        // 同名旧文件会让 DownloadManager 改名保存
        file.delete()
        path = file.absolutePath
        mimeType = intent.getStringExtra(MIME_TYPE)
        val request = DownloadManager.Request(Uri.parse(intent.getStringExtra(URL)))
            .setTitle(fileName)
            .setMimeType(mimeType)
            .setDestinationUri(Uri.fromFile(file))
        // The returned id is what poll filters on, and setting it also marks the service busy for
        // onStartCommand and registration.
        downloadId = (getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        listener?.onDownloadStart()
        handler.post(poll)
    }

    private fun end() {
        // Resetting the id first lets a later start enqueue again. stopSelf only ends the service
        // once no client is bound.
        downloadId = -1L
        stopSelf()
    }

    override fun onDestroy() {
        // Drops any pending poll so the runnable does not query after the service is gone.
        handler.removeCallbacks(poll)
        super.onDestroy()
    }
}
