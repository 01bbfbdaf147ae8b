/*
 * Builds a message dialog whose confirm button runs an optional listener, plus a cancel button
 * that is either hidden or just closes the dialog. create reads the Builder's fields at that
 * moment, so setters called afterward do not affect a dialog already created.
 */
package com.dalbetor.core.view

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.dalbetor.core.R

/**
 * 提示框：一条消息，确定按钮，可选的取消按钮
 */
class MyAlertDialog(context: Context) : Dialog(context, R.style.Dialog) {

    class Builder(private val context: Context) {
        private var message = ""
        private var onlyConfirm = false
        private var canCancel = true
        /**
         * Read from resources when the Builder is made; setConfirmBtn replaces it.
         */
        private var confirmText = context.getString(R.string.make_sure)
        private var confirmListener: View.OnClickListener? = null

        fun setMessage(message: String) = apply { this.message = message }

        /** true 时不显示取消按钮 */
        fun isOnlyConfirm(onlyConfirm: Boolean) = apply { this.onlyConfirm = onlyConfirm }

        /** 能否用返回键或点击外部关闭 */
        fun setCanCancelAble(canCancel: Boolean) = apply { this.canCancel = canCancel }

        /** 点击确定先调用 listener，再关闭 */
        fun setConfirmBtn(text: String, listener: View.OnClickListener) = apply {
            confirmText = text
            confirmListener = listener
        }

        fun create(): MyAlertDialog {
            val dialog = MyAlertDialog(context)
            dialog.setContentView(R.layout.dialog_alert)
            dialog.findViewById<TextView>(R.id.tv_alert_message)!!.text = message
            dialog.findViewById<TextView>(R.id.tv_alert_confirm)!!.apply {
                text = confirmText
                setOnClickListener {
                    confirmListener?.onClick(it)
                    dialog.dismiss()
                }
            }
            dialog.findViewById<TextView>(R.id.tv_alert_cancel)!!.apply {
                visibility = if (onlyConfirm) View.GONE else View.VISIBLE
                // The cancel button only dismisses: no listener is called and no cancel event
                // fires.
                setOnClickListener { dialog.dismiss() }
            }
            // One flag governs both the back key and outside touches; the cancel button is
            // controlled separately by onlyConfirm.
            dialog.setCancelable(canCancel)
            dialog.setCanceledOnTouchOutside(canCancel)
            return dialog
        }
    }
}
