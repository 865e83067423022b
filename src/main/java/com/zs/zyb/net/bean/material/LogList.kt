/*
 * Log entry record; @Parcelize generates the Parcelable read and write code for all seven
 * properties.
 */
package com.zs.zyb.net.bean.material

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LogList(
    val createTime: String,
    val id: Long,
    val meno: String,
    val pass_id: String,
    val promoteGroupId: Long,
    val status: String,
    val step: String
):Parcelable
