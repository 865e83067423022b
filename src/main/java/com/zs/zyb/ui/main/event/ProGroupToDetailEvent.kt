package com.zs.zyb.ui.main.event

/**
 * 打开推广组详情
 */
class ProGroupToDetailEvent
