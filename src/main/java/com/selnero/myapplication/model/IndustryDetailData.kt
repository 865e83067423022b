/*
 * Holds the nullable list of ExclusiveDtoList entries carried inside an IndustryData response.
 */
package com.selnero.myapplication.model

import com.zs.zyb.net.bean.material.ExclusiveDtoList

data class IndustryDetailData(var exclusiveDtoList: ArrayList<ExclusiveDtoList>?)
