/*
 * Shared app constants: link scheme prefixes, preference file names and keys, a text length limit,
 * page size and two mode codes.
 */
package com.dalbetor.core.constant

const val WX_APP_ID = ""

//联合登录
const val ALIPAYS = "alipays://"
const val WECHAT = "weixin://"
//电话
const val TEL_PREFIX = "tel:"

//复制
const val COPY_PREFIX = "copy://"

//举报
const val REPORT_PREFIX = "userreport://"

//用户信息文件名
const val USER_INFO_FILENAME = "UserInfo"
/**
 * Preference file that holds the hasAgreeProtocol and isFirstOpen flags read in Functions.kt.
 */
const val APP_CONFIG = "AppConfig"
//定位的城市名Key
const val LOCATION_CITY = "CityInfo"
//文本框字数
const val TEXT_AREA_MAX_LENGTH = 200

//每页请求数
const val PAGE_SIZE = 10

const val TIME_REGISTER = 1

const val TIME_FORGET_PWD = 2
