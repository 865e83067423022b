/*
 * Groups an access token with a file id, longTime and size.
 */
package com.zs.zyb.net.bean.material

class MiddleVo {
    var access_token: String = ""
    var fileId: Long? = null
    var longTime: Int? = null
    var size: String = ""
}
