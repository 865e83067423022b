package com.zs.zyb.net.bean.login

/**
 * 登录返回的用户信息，与 [UserRegister] 是同一个类
 */
typealias UserInfo = UserRegister
