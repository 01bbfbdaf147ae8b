/*
 * Defines four items, each pairing a label string resource with an icon and a selected-state icon
 * resource, in the declared order HOME, WZ, SHOP, ME.
 */
package com.dalbetor.zhongjidoctor.entity

import com.dalbetor.zhongjidoctor.R

enum class MainItem(val text: Int, val icon: Int, val iconSelected: Int) {
    HOME(R.string.home, R.mipmap.icon_home, R.mipmap.icon_home_fill),
    WZ(R.string.wz, R.mipmap.icon_wz, R.mipmap.icon_wz_fill),
    SHOP(R.string.shop, R.mipmap.icon_shop, R.mipmap.icon_shop_fill),
    ME(R.string.me, R.mipmap.icon_me, R.mipmap.icon_me_fill)
}
