/*
 * A response envelope whose data field carries IndustryDetailData; every field may be null.
 */
package com.selnero.myapplication.model

data class IndustryData(
    var code: String?,
    var message: String?,
    var path: String?,
    var data: IndustryDetailData?,
    var extra: String?,
    var timestamp: String?
)
