package com.dalbetor.core.constant

//分类
const val SORT_URL = "https://mall.example/run/appmobile.php?r=shop.category"
//商城
const val SHOP_URL = "https://mall.example/run/appmobile.php?i=3"
//购物车
const val CART_URL = "https://mall.example/run/appmobile.php?r=member.cart"
//Me
const val ME_URL = "https://mall.example/run/appmobile.php?r=member"
//隐私政策
const val PRIVACY_URL = "https://mall.example/privacy/privacy.html"
//协议
const val DEAL_URL = "https://mall.example/privacy/usersmanual.html"
