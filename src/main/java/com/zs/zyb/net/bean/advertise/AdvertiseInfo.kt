/*
 * Groups several DetailList lists, each starting empty, with a template id, name and type.
 */
package com.zs.zyb.net.bean.advertise

import java.util.ArrayList

class AdvertiseInfo {
    var detailList:ArrayList<DetailList> = arrayListOf()
    /**
     * iconList, midPicList, packageList and recommendList are nullable, unlike detailList and
     * prodList, so callers must null-check them.
     */
    var iconList:ArrayList<DetailList>? = arrayListOf()
    var midPicList:ArrayList<DetailList>? = arrayListOf()
    var packageList:ArrayList<DetailList>? = arrayListOf()
    val prodList:ArrayList<DetailList> = arrayListOf()
    var recommendList:ArrayList<DetailList>? = arrayListOf()
    val templateId:Long? = 0
    val templateName:String = ""
    var templateType:Int? = 0
}
