/*
 * Non-cancelable dialog showing a version line, a message, and an optional progress bar with a
 * percentage text. The Builder keeps references to the views of the dialog it last created, so
 * setProgress updates that dialog and does nothing before create.
 */
package com.dalbetor.core.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.dalbetor.core.R

/**
 * 更新下载进度框
 */
class DownloadDialog(context: Context) : Dialog(context, R.style.Dialog) {

    class Builder(private val context: Context) {
        private var progressBarVisible = true
        private var version = ""
        private var message = ""
        private var progressBar: ProgressBar? = null
        private var progressText: TextView? = null

        fun setProgressBarVisible(visible: Boolean) = apply { progressBarVisible = visible }

        fun setVersion(version: String) = apply { this.version = version }

        fun setMessage(message: String) = apply { this.message = message }

        /**
         * 更新 create 所建对话框的进度，0-100，在主线程调用
         */
        fun setProgress(progress: Int) = apply {
            // Both views are null until create, so early calls are ignored. The text is the
            // download_progress string formatted with the number.
            progressBar?.progress = progress
            progressText?.text = context.getString(R.string.download_progress, progress)
        }

        fun create(): DownloadDialog {
            val dialog = DownloadDialog(context)
            dialog.setContentView(R.layout.dialog_download)
            dialog.findViewById<TextView>(R.id.tv_download_version)!!.text =
                context.getString(R.string.download_version, version)
            dialog.findViewById<TextView>(R.id.tv_download_message)!!.text = message
            // One flag hides the bar and its text together.
            val visibility = if (progressBarVisible) View.VISIBLE else View.GONE
            progressBar = dialog.findViewById<ProgressBar>(R.id.pb_download)!!.also { it.visibility = visibility }
            progressText = dialog.findViewById<TextView>(R.id.tv_download_progress)!!.also { it.visibility = visibility }
            // Fills the progress text for 0 so it is never empty when first shown.
            setProgress(0)
            dialog.setCancelable(false)
            return dialog
        }
    }
}
