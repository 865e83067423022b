package com.zs.zyb.ui.main.event

/**
 * 选择的素材类型："图片" 或 "视频"
 */
data class SelectMaterialTypeEvent(
    var text: String
)
