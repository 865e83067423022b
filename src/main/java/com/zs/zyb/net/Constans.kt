/*
 * Top-level constants shared by the networking code: HTTP status codes, server business result
 * codes and string values for file-upload form data.
 */
package com.zs.zyb.net

const val RESPONSE_SUCCESS = 200
const val RESPONSE_FORBIDDEN = 403
const val RESPONSE_NOT_FOUND = 404
const val RESPONSE_UNAUTHORIZED = 401
const val RESPONSE_SERVERS_ERROR = 500

//服务返回的错误信息
const val SUCCESS = 0
/**
 * Has the same value, 500, as RESPONSE_SERVERS_ERROR, so a single when on one code cannot tell the
 * two apart.
 */
const val SERVERS_EXCEPTION = 500
const val TOKEN_INVALID = 2012
const val ACCOUNT_PWD_ERROR = 3000
const val SERVERS_BUSY = 5000


/**
 * 文件上传时表单里的文件类型
 */
const val FILE_INFO_BTYPE_DEVICE_LOG = "deviceLog"

const val FILE_INFO_BTYPE_AGENT = "agent"
const val FILE_INFO_BTYPE_APP_VERSION = "appVersion"
const val FILE_INFO_BTYPE_PRODUCT = "product"
const val FILE_INFO_BTYPE_USER_INFO = "userInfo"
const val FILE_INFO_BTYPE_IMAGE = "image"

const val FORM_DATA_PART_BTYPE = "btype"
