/*
 * Event object that carries a non-null ArrayList of Records items.
 */
package com.zs.zyb.ui.main.event

import com.zs.zyb.net.bean.material.Records

data class ProGroupDetailEvent(
   var proDetialList:ArrayList<Records>
)
