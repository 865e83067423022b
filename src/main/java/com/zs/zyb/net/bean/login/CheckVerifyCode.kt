package com.zs.zyb.net.bean.login

/**
 * 校验验证码的结果
 */
class CheckVerifyCode
