/*
 * Holds one picture entry's product, package, template, page-link and ordering fields as non-null
 * values.
 */
package com.zs.zyb.net.bean.advertise

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code from these constructor properties, so entries can travel
 * in a Bundle.
 */
@Parcelize
data class MidPicList (
    val createTime: String ,
    val detailId: Long ,
    val packageId: Long,
    val packageType: String,
    val pageUrlId: String,
    val pageUrlType: String,
    val picUrl: String ,
    val picUrlView: String ,
    val prodId: Long ,
    val prodName: String ,
    val seqNo: Int ,
    val templateId: Long ,
    val title: String ,
    val isNeedToken: String ,
    val type:Int

): Parcelable
