/*
 * Shows message dialogs through MyAlertDialog's builder. alert gives a dialog with only a confirm
 * button. confirm adds a make_sure confirm button that runs the given listener, and the caller
 * decides whether the dialog can be cancelled.
 */
package com.dalbetor.core.wrapper

import android.content.Context
import android.view.View
import com.dalbetor.core.R
import com.dalbetor.core.view.MyAlertDialog

object SimpleAlert {
    fun alert(context: Context, message: String) {
        MyAlertDialog.Builder(context)
            .setMessage(message)
            .isOnlyConfirm(true)
            .create()
            .show()
    }

    fun confirm(
        context: Context,
        message: String,
        confirmListener: View.OnClickListener,
        canCancel: Boolean
    ) {
        MyAlertDialog.Builder(context)
            .setMessage(message)
            .setCanCancelAble(canCancel)
            .setConfirmBtn(context.getString(R.string.make_sure), confirmListener)
            .isOnlyConfirm(false)
            .create()
            .show()
    }
}
