/*
 * Share payload of five strings, made Parcelable by Parcelize-generated code.
 */
package com.dalbetor.core.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ShareBean(
    val shareStatus: String,
    val shareTitle: String,
    val shareContent: String,
    val shareUrl: String,
    val shareImg: String
) : Parcelable
