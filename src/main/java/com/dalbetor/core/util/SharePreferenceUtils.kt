/*
 * Reads and writes private SharedPreferences files. Every write passes through edit, which stores
 * Boolean values as booleans and everything else as strings, and then applies or commits.
 */
package com.dalbetor.core.util

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 读写，fileName 为文件名
 */
object SharePreferenceUtils {

    /**
     * @param type 0 读 String，缺省 ""；1 读 Boolean，缺省 false
     */
    fun getAttributeByKey(context: Context, fileName: String, key: String, type: Int): Any {
        val sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        // Any type other than 1 reads a String. A key stored as the other type makes
        // SharedPreferences throw ClassCastException.
        return if (type == 1) sp.getBoolean(key, false) else sp.getString(key, "") ?: ""
    }

    /** 异步写入（apply） */
    fun saveOrUpdateAttributes(context: Context, fileName: String, map: Map<String, Any>) {
        edit(context, fileName, map).apply()
    }

    /** 立即写入（commit），写完才返回 */
    fun saveOrUpdateAttributesNow(context: Context, fileName: String, map: Map<String, Any>) {
        edit(context, fileName, map).commit()
    }

    fun saveOrUpdateAttribute(context: Context, fileName: String, key: String, value: Any) {
        saveOrUpdateAttributes(context, fileName, mapOf(key to value))
    }

    private fun edit(context: Context, fileName: String, map: Map<String, Any>): SharedPreferences.Editor {
        val editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit()
        map.forEach { (key, value) ->
            if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value.toString())
        }
        return editor
    }
}
