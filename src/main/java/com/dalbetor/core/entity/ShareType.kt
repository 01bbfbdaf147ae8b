/*
 * Share targets, each pairing a display label with an icon resource.
 */
package com.dalbetor.core.entity

import com.dalbetor.core.R

enum class ShareType(val text: String, val icon: Int) {
    WX("微信", R.mipmap.icon_share_wx),
    PYQ("朋友圈", R.mipmap.icon_share_pyq),
}
