/*
 * Callbacks a download's owner implements; DownloadService invokes them from its main-thread
 * polling.
 */
package com.dalbetor.core.service

/**
 * DownloadService 的下载进度与结果，在主线程回调
 */
interface DownloadChangeListener {

    fun onDownloadStart()

    /** @param progress 0-100 */
    fun onProgressChange(progress: Int)

    fun onDownloadFinish(path: String, downloadId: Long, mimeType: String?)

    fun onDownloadFail()
}
