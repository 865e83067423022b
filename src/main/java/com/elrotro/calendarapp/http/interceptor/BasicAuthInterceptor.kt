/*
 * Attaches a bearer authorization header to each OkHttp request when the logged-in user has an
 * access token; otherwise the request passes through unchanged.
 */
package com.elrotro.calendarapp.http.interceptor

import com.zs.zyb.app.MyApp
import com.zs.zyb.net.NET_PARAM_AUTHORIZATION
import com.zs.zyb.utils.LogUtil
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class BasicAuthInterceptor : Interceptor {

    val TAG: String by lazy { "*********- " + BasicAuthInterceptor::class.java.simpleName + " -*************" }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val accessToken = getAuthorization()
        LogUtil.d(TAG, "accessToken = $accessToken")
        if (accessToken.isNotEmpty()) { // 如果有访问凭证，那在每次请求的时候就带上
            val oldBaseUrl = request.url().toString()
            // The same URL is kept; addHeader appends rather than replacing any authorization
            // header already on the request.
            request = request.newBuilder().addHeader(NET_PARAM_AUTHORIZATION, accessToken).url(oldBaseUrl).build()
        }
        return chain.proceed(request) // 处理响应
    }

    /**
     * Yields an empty string when the login data, the token or its value is missing or empty;
     * intercept checks for that empty result to skip the header.
     */
    private fun getAuthorization(): String {
        val token = (MyApp.instance().userLoginData)?.accessToken
        val accessToken = token?.access_token ?: ""
        if (accessToken.isNullOrEmpty()) return ""
        return "Bearer $accessToken"
    }
}
