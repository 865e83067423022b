/*
 * Builds okhttp multipart form bodies for uploading one image, video or certification image file.
 * Each public getter picks a media type from the file name's suffix and passes it to a matching
 * private builder. That builder puts the file first as a part named file, then the caller's string
 * pairs in order, then a btype part naming the upload kind. The helpers keep no state beyond a log
 * tag, so they can be called in any order.
 */
package com.zs.zyb.net

import android.util.Log

import java.io.File

import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class FormBodyHelper {
    companion object {

        private const val TAG = "FormBodyHelper"

        /**
         * 获取图片多部分body
         */
        fun getImageFormBody(file: File, vararg formDataPart: Pair<String, String>): MultipartBody {
            Log.i(TAG, "getImageFormBody: " + file.absolutePath)
            // Starts as image/jpeg, so a jpeg suffix and any suffix not matched below are still
            // uploaded with this type.
            var imageType = NET_PARAM_MEDIA_TYPE_IMAGE_JPEG
            when {
                // Suffix checks are case sensitive and need no dot: photo.PNG matches nothing and
                // is sent as image/jpeg.
                file.name.endsWith("png") -> {
                    Log.i(TAG, "png: " + file.absolutePath)
                    imageType = NET_PARAM_MEDIA_TYPE_IMAGE_PNG
                }
                file.name.endsWith("jpg") -> {
                    Log.i(TAG, "jpg: " + file.absolutePath)
                    imageType = NET_PARAM_MEDIA_TYPE_IMAGE_JPG
                }
                file.name.endsWith("jpeg") -> {
                    // jpeg 使用默认类型
                }
                else -> {
                    // An unknown suffix is only logged; the file is still uploaded as image/jpeg.
                    Log.i(TAG, "getImageFormBody: \u4e0d\u652f\u6301\u7684\u56fe\u7247\u683c\u5f0f\uff01")
                }
            }
            return addImageFormBody(file, imageType, *formDataPart)
        }

        /**
         * 添加图片的表单正文参数
         *
         * Content-Disposition: form-data; name="btype", value:image
         * Content-Disposition: form-data; name="file"; filename="images.png"
         * Content-Type: image/jpeg
         */
        private fun addImageFormBody(file: File, mediaType: String, vararg formDataPart: Pair<String, String>): MultipartBody {
            // The body reads the file when the request is written, not when it is built here.
            val imageBody = FormBody.create(MediaType.parse(mediaType), file)

            val partBuilder = MultipartBody.Builder()
                    // 设置MultipartBody类型为 form
                    .setType(MultipartBody.FORM)
                    // 上传图片单独放一部分
                    .addPart(Headers.of(
                            NET_PARAM_CONTENT_DISPOSITION,
                            "form-data; name=\"file\";filename=\"${file.name}\""), imageBody)
            // Caller pairs follow the file in the order given. A repeated key, including one named
            // like btype, adds a second part rather than replacing the first.
            formDataPart.forEach { partBuilder.addFormDataPart(it.first, it.second) }
            // 添加上传文件类型参数
            partBuilder.addFormDataPart(FORM_DATA_PART_BTYPE, FILE_INFO_BTYPE_IMAGE)

            // For example, cat.png with the pair (uid, 7) gives three parts: file as image/png,
            // then uid=7, then btype.
            return partBuilder.build()
        }

        /**
         * 添加视频的表单正文参数
         *
         * Content-Disposition: form-data; name="btype", value:video
         * Content-Disposition: form-data; name="file"; filename="video.mp4"
         * Content-Type: video/mp4
         */
        private fun addVideoFormBody(file: File, mediaType: String, vararg formDataPart: Pair<String, String>): MultipartBody {
            val videoBody = FormBody.create(MediaType.parse(mediaType), file)
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addPart(Headers.of(
                            NET_PARAM_CONTENT_DISPOSITION,
                            "form-data; name=\"file\";filename=\"${file.name}\""), videoBody)
            formDataPart.forEach { builder.addFormDataPart(it.first, it.second) }
            // The upload kind here is the literal video, where the image builder uses a constant.
            builder.addFormDataPart(FORM_DATA_PART_BTYPE, "video")

            return builder.build()
        }

        /**
         * 获取视频多部分body
         */
        fun getVideoFormBody(file: File, vararg formDataPart: Pair<String, String>): MultipartBody {
            // Starts as video/mp4, which is kept for an mp4 suffix and for any unmatched suffix.
            var videoType = NET_PARAM_MEDIA_TYPE_VIDEO_MP4
            when {
                file.name.endsWith("mp4") -> {
                }
                file.name.endsWith("avi") -> {
                    videoType = NET_PARAM_MEDIA_TYPE_VIDEO_AVI
                }
                file.name.endsWith("rmvr") -> {
                    videoType = NET_PARAM_MEDIA_TYPE_VIDEO_RMVR
                }
                else -> {
                    // An unmatched suffix such as clip.mov is only logged and is still sent as
                    // video/mp4.
                    Log.i(TAG, "getVideoFormBody: \u4e0d\u652f\u6301\u7684\u89c6\u9891\u683c\u5f0f")
                }
            }
            return addVideoFormBody(file, videoType, *formDataPart)
        }

        /**
         * 获取认证图片多部分body
         */
        fun getCertificationFormBody(file: File, vararg formDataPart: Pair<String, String>): MultipartBody {
            Log.i(TAG, "getImageFormBody: " + file.absolutePath)
            // Assigned exactly once on each branch. Unlike getImageFormBody, a jpeg suffix reaches
            // the else branch and is logged as unsupported, though it is still sent as image/jpeg.
            val imageType: String
            if (file.name.endsWith("png")) {
                Log.i(TAG, "png: " + file.absolutePath)
                imageType = NET_PARAM_MEDIA_TYPE_IMAGE_PNG
            } else if (file.name.endsWith("jpg")) {
                Log.i(TAG, "jpg: " + file.absolutePath)
                imageType = NET_PARAM_MEDIA_TYPE_IMAGE_JPG
            } else {
                Log.i(TAG, "geImageFormBody: \u4e0d\u652f\u6301\u7684\u56fe\u7247\u683c\u5f0f")
                imageType = NET_PARAM_MEDIA_TYPE_IMAGE_JPEG
            }
            Log.i(TAG, "jpeg: ")
            return addCertificationFormBody(file, imageType, *formDataPart)
        }

        /**
         * 添加认证图片的表单正文参数
         *
         * Content-Disposition: form-data; name="btype", value:certification
         * Content-Disposition: form-data; name="file"; filename="images.png"
         * Content-Type: image/jpeg
         */
        private fun addCertificationFormBody(file: File, mediaType: String, vararg formDataPart: Pair<String, String>): MultipartBody {
            val imageBody = FormBody.create(MediaType.parse(mediaType), file)

            val partBuilder = MultipartBody.Builder()
                    // 设置MultipartBody类型为 form
                    .setType(MultipartBody.FORM)
                    // 上传图片单独放一部分
                    .addPart(Headers.of(
                            NET_PARAM_CONTENT_DISPOSITION,
                            "form-data; name=\"file\";filename=\"${file.name}\""), imageBody)
            formDataPart.forEach { partBuilder.addFormDataPart(it.first, it.second) }
            // 添加上传文件类型参数
            partBuilder.addFormDataPart(FORM_DATA_PART_BTYPE, "certification")

            return partBuilder.build()
        }
    }
}
