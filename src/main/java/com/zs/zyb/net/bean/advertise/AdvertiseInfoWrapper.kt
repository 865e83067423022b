/*
 * Pairs a DetailList list with an itemType so a multi-item adapter can pick each row's view type.
 */
package com.zs.zyb.net.bean.advertise

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.util.ArrayList

data class AdvertiseInfoWrapper(
    var datas: ArrayList<DetailList>? = arrayListOf(),
    override val itemType: Int = 0
) : MultiItemEntity
