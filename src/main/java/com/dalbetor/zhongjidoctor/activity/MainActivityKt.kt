@file:JvmName("MainActivityKt")

package com.dalbetor.zhongjidoctor.activity

const val INSTALL_PERMISSION_CODE = 914
