/*
 * Retrofit endpoint that posts a raw request body to add.json and returns the response unparsed.
 */
package com.zs.zyb.net.bean.advertise

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {
    @POST("add.json")
    fun add(@Body body: RequestBody): Call<ResponseBody>
}
