package com.zs.zyb.net.bean.login

import com.zs.zyb.net.bean.Token

/**
 * 登录返回的 token，与 [Token] 是同一个类
 */
typealias AccessToken = Token
