/*
 * Shared string constants for HTTP method names, header names and the content and media types sent
 * by the networking code. FormBodyHelper picks its image and video types from among these by file
 * suffix.
 */
package com.zs.zyb.net

const val NET_METHOD_GET = "GET"
const val NET_METHOD_POST = "POST"

const val NET_PARAM_AUTHORIZATION = "Authorization"
const val NET_PARAM_CONTENT_TYPE = "Content-Type"
const val NET_PARAM_CONTENT_DISPOSITION = "Content-Disposition"
const val NET_PARAM_CHARSET_UTF_8 = "charset=UTF-8"

/**
 * Joined at compile time, giving application/json;charset=UTF-8.
 */
const val NET_PARAM_DATA_TYPE_JSON = "application/json;$NET_PARAM_CHARSET_UTF_8"
const val NET_PARAM_DATA_TYPE_X_WWW_FORM_URLENCODED = "application/x-www-form-urlencoded;$NET_PARAM_CHARSET_UTF_8"

/**
 * FormBodyHelper has no suffix branch for gif, so a gif file is sent as image/jpeg.
 */
const val NET_PARAM_MEDIA_TYPE_IMAGE_GIF = "image/gif"
const val NET_PARAM_MEDIA_TYPE_IMAGE_JPEG = "image/jpeg"
const val NET_PARAM_MEDIA_TYPE_IMAGE_JPG = "image/jpg"
const val NET_PARAM_MEDIA_TYPE_IMAGE_PNG = "image/png"

const val NET_PARAM_MEDIA_TYPE_VIDEO_AVI = "video/avi"
const val NET_PARAM_MEDIA_TYPE_VIDEO_MP4 = "video/mp4"
const val NET_PARAM_MEDIA_TYPE_VIDEO_RMVR = "video/rmvr"

/**
 * Nothing in FormBodyHelper uses this plain text type.
 */
const val NET_PARAM_MEDIA_TYPE_TEXT = "text/plain"
