/*
 * Dialog with the loading layout that outside touches cannot close, though the back key still can.
 */
package com.dalbetor.core.view

import android.app.Dialog
import android.content.Context
import com.dalbetor.core.R

/**
 * 请求时的加载框
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.Dialog) {

    init {
        setContentView(R.layout.dialog_loading)
        setCanceledOnTouchOutside(false)
    }
}
