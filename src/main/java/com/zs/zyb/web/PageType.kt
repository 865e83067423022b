/*
 * Tags that select which style of H5 page to show.
 */
package com.zs.zyb.web

//正常风格页面
const val H5_PAGE_TYPE_NORMAL = "normal"

const val H5_PAGE_TYPE_CITY = "h5_page_type_CITY"

const val H5_PAGE_TYPE_INTELLIGENT_DELIVERY = "h5_page_type_intelligent_delivery"
