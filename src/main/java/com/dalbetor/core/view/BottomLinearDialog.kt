/*
 * Bottom-anchored, full-width option list built by its Builder. create inflates the layout, adds
 * one centered TextView per item in the order added, and wires the cancel button and cancel
 * listener. Each create call makes a new dialog from the same items.
 */
package com.dalbetor.core.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dalbetor.core.R

/**
 * 底部选项列表。点击选项只关闭并执行该选项；取消按钮、返回键和点击外部执行取消监听
 */
class BottomLinearDialog(context: Context) : Dialog(context, R.style.BottomDialog) {

    class Builder(private val context: Context) {
        private val items = mutableListOf<Pair<String, () -> Unit>>()
        private var cancelListener: (() -> Unit)? = null

        fun addItem(text: String, onClick: () -> Unit) = apply { items.add(text to onClick) }

        fun setCancelListener(listener: () -> Unit) = apply { cancelListener = listener }

        fun create(): BottomLinearDialog {
            val dialog = BottomLinearDialog(context)
            dialog.setContentView(R.layout.dialog_bottom_linear)
            val container = dialog.findViewById<LinearLayout>(R.id.ll_bottom_items)!!
            // 14 dp in pixels; at density 3.0 that is 42 px above and below each item.
            val padding = (14 * context.resources.displayMetrics.density).toInt()
            items.forEach { (text, onClick) ->
                container.addView(TextView(context).apply {
                    this.text = text
                    gravity = Gravity.CENTER
                    textSize = 16f
                    setPadding(0, padding, 0, padding)
                    setOnClickListener {
                        // dismiss, unlike cancel, does not fire the cancel listener, so picking an
                        // item runs only its own callback.
                        dialog.dismiss()
                        onClick()
                    }
                })
            }
            dialog.findViewById<TextView>(R.id.tv_bottom_cancel)!!.setOnClickListener { dialog.cancel() }
            dialog.setOnCancelListener { cancelListener?.invoke() }
            // The window may be null, in which case both placement settings are skipped.
            dialog.window?.setGravity(Gravity.BOTTOM)
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return dialog
        }
    }
}
