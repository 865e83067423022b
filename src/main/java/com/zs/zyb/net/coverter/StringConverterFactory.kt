/*
 * Retrofit converter factory that claims only String bodies: responses are read whole as text, and
 * requests are sent as UTF-8 plain text. For any other type it returns null so Retrofit asks the
 * next factory, so it should be added before a JSON converter that would also accept String.
 */
package com.zs.zyb.net.coverter

import java.lang.reflect.Type

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Converts String bodies as plain text: a String response is the raw body.
 */
class StringConverterFactory private constructor() : Converter.Factory() {
    companion object {
        fun create(): StringConverterFactory = StringConverterFactory()
    }

    /**
     * ResponseBody.string() reads the whole body into memory and closes it.
     */
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? =
        if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        if (type == String::class.java) {
            Converter<String, RequestBody> { RequestBody.create(MediaType.parse("text/plain; charset=UTF-8"), it) }
        } else null
}
