/*
 * Builds a full-screen, non-cancelable update prompt. The Builder collects a message, a version
 * string and optional confirm and cancel callbacks. create inflates the layout, wires them and
 * returns the dialog. Each callback runs before the dialog is dismissed, and the window is sized
 * to match parent in both directions once it is attached.
 */
package com.dalbetor.core.view

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalbetor.core.R

/**
 * 更新Dialog
 */
class UpdateDialog(context: Context, themeId: Int) : Dialog(context, themeId) {

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Assigning the attributes back is what applies the changed height and width to the
        // window.
        window?.attributes = window?.attributes?.apply {
            height = ViewGroup.LayoutParams.MATCH_PARENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
    }

    class Builder constructor(val context: Context) {
        private var message = ""
        /**
         * Used as is when setVersionCode is never called, and formatted into the version_code
         * string.
         */
        private var versionCode = "0.0.0"
        private var ensureClickListener: ((View) -> Unit)? = null
        private var cancelClickListener: ((View) -> Unit)? = null

        fun setMessage(msg: String): Builder {
            message = msg
            return this
        }

        fun setVersionCode(code: String): Builder {
            versionCode = code
            return this
        }

        fun setEnsureClickListener(listener: (View) -> Unit): Builder {
            ensureClickListener = listener
            return this
        }

        fun setCancelCLickListener(listener: (View) -> Unit): Builder {
            cancelClickListener = listener
            return this
        }

        fun create(): UpdateDialog {
            val dialog = UpdateDialog(context, R.style.Dialog)
            val layout = LayoutInflater.from(context).inflate(R.layout.custom_update_dialog, null)
            // Because of the !!, create throws if the layout lacks any of these ids.
            val ensureBtn = layout.findViewById<TextView>(R.id.alert_dialog_confirm_btn)!!
            val cancelBtn = layout.findViewById<TextView>(R.id.alert_dialog_cancel_btn)!!
            val messageTv = layout.findViewById<TextView>(R.id.dialog_title_tv)!!
            val messageContent = layout.findViewById<TextView>(R.id.alert_dialog_content)!!

            // A button gets a listener only when its callback was set. Without one, tapping it
            // runs nothing and does not dismiss. Because of setCancelable(false) below, back and
            // outside taps do not close the dialog either.
            ensureClickListener?.let { listener ->
                ensureBtn.setOnClickListener {
                    listener(it)
                    dialog.dismiss()
                }
            }

            cancelClickListener?.let { listener ->
                cancelBtn.setOnClickListener {
                    listener(it)
                    dialog.dismiss()
                }
            }

            messageTv.text = String.format(context.getString(R.string.version_code), versionCode)
            messageContent.text = message
            dialog.setCancelable(false)
            dialog.setContentView(
                layout, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            return dialog
        }
    }
}
