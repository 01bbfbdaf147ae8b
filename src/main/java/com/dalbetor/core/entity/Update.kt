/*
 * Update data: content text, two integer flags, version string and download link.
 */
package com.dalbetor.core.entity

data class Update(
    val content: String,
    val isfupd: Int,
    val isupd: Int,
    val version: String,
    val downurl: String,
)
