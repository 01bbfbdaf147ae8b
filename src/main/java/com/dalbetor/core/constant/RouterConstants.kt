/*
 * Router path constants; logout navigates to ACTIVITY_APP_LOGIN. Each path is a group segment
 * followed by an activity name.
 */
package com.dalbetor.core.constant

const val ACTIVITY_APP_MAIN = "/app/MainActivity"
const val ACTIVITY_APP_LOGIN = "/app/LoginActivity"
const val ACTIVITY_APP_FIRST_OPEN = "/app/FirstOpenActivity"
const val ACTIVITY_APP_REGISTER = "/app/RegisterActivity"
const val ACTIVITY_APP_CHANGE_PWD = "/app/ChangePwdActivity"
const val ACTIVITY_APP_CARD_PWD = "/app/CardPwdActivity"
//联系医生
const val ACTIVITY_APP_CALL_DOCTOR = "/app/CallDoctorActivity"

//开通医生
const val  ACTIVITY_APP_OPEN_DOCTOR = "/app/OpenDoctorActivity"

/**
 * This is the only route in the core group; all the others are in app.
 */
const val ACTIVITY_CORE_WEBVIEW = "/core/WebViewActivity"
