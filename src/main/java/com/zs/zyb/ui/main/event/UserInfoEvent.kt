package com.zs.zyb.ui.main.event

/**
 * 用户信息更新
 */
class UserInfoEvent
