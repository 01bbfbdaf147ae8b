/*
 * Non-cancelable consent dialog with two links that open web pages and two buttons. Agreeing saves
 * the flag before closing and calling the listener. Disagreeing closes the dialog and, when the
 * context is an Activity, finishes it.
 */
package com.dalbetor.core.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import com.dalbetor.core.R
import com.dalbetor.core.activity.WebViewActivity
import com.dalbetor.core.constant.APP_CONFIG
import com.dalbetor.core.constant.DEAL_URL
import com.dalbetor.core.constant.PRIVACY_URL
import com.dalbetor.core.util.SharePreferenceUtils

/**
 * 首次启动的用户协议与隐私政策。同意时记下 AppConfig/hasAgreeProtocol = true 再调用监听；不同意则关闭页面
 */
class ProtocolDialog(context: Context) : Dialog(context, R.style.Dialog) {

    class Builder(private val context: Context) {
        private var confirmListener: View.OnClickListener? = null

        fun setConfirmListener(listener: View.OnClickListener) = apply { confirmListener = listener }

        fun create(): ProtocolDialog {
            val dialog = ProtocolDialog(context)
            dialog.setContentView(R.layout.dialog_protocol)
            dialog.findViewById<View>(R.id.tv_protocol_deal)!!.setOnClickListener {
                // The link opens a web page and leaves the dialog showing, so the user returns to
                // the same choice.
                WebViewActivity.openWeb(DEAL_URL, context.getString(R.string.protocol_deal))
            }
            dialog.findViewById<View>(R.id.tv_protocol_privacy)!!.setOnClickListener {
                WebViewActivity.openWeb(PRIVACY_URL, context.getString(R.string.protocol_privacy))
            }
            dialog.findViewById<View>(R.id.tv_protocol_agree)!!.setOnClickListener {
                // Saved with apply, so the write is queued rather than finished when the listener
                // runs.
                SharePreferenceUtils.saveOrUpdateAttribute(context, APP_CONFIG, "hasAgreeProtocol", true)
                dialog.dismiss()
                confirmListener?.onClick(it)
            }
            dialog.findViewById<View>(R.id.tv_protocol_disagree)!!.setOnClickListener {
                dialog.dismiss()
                (context as? Activity)?.finish()
            }
            dialog.setCancelable(false)
            return dialog
        }
    }
}
