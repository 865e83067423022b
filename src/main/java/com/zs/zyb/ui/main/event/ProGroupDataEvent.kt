/*
 * Event object that wraps a single nullable PromoteGroupVo.
 */
package com.zs.zyb.ui.main.event

import com.zs.zyb.net.bean.material.PromoteGroupVo

data class ProGroupDataEvent(
    var promoteGroupVo: PromoteGroupVo?
)
