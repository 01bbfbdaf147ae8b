/*
 * Reads the current screen width in pixels from the context's display metrics.
 */
package com.dalbetor.core.util

import android.content.Context

object DensityUtil {
    /** 屏幕宽度，像素 */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
