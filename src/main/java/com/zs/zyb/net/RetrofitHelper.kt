package com.zs.zyb.net

import android.util.Log

import com.zs.zyb.Constant

import com.zs.zyb.net.coverter.StringConverterFactory

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class RetrofitHelper private constructor() {
    /**
     * The holder is initialised on first access to instance, which the JVM makes thread-safe.
     */
    private object RetrofitHolder {
        val INSTANCE = RetrofitHelper()
    }

    companion object {

        private const val TAG = "RetrofitHelper"

        @get:JvmName("instance")
        val instance: RetrofitHelper
            get() = RetrofitHolder.INSTANCE

        fun getInstance() = instance

        /**
         * Both Api instances share this one client, with its connection pool, timeouts and
         * interceptors. addInterceptor replaces it with a copy that has one more interceptor.
         */
        var mOkHttpClient: OkHttpClient = initOkHttpClient()
        /**
         * Calls go through the client current when they are made, so an interceptor added later
         * applies to them too.
         */
        val mRetrofit: Api by lazy { createRetrofit() }
        val mRetrofitWechat: Api by lazy { createRetrofitForWeChat() }

        /**
         * 添加拦截器
         */
        fun addInterceptor(interceptor: Interceptor?) {
            if (interceptor == null) return

            // A built client's interceptor list cannot be changed, so a copy is built with it.
            mOkHttpClient = mOkHttpClient.newBuilder().addInterceptor(interceptor).build()
        }

        /**
         * 创建Retrofit对象
         */
        internal fun createRetrofit(): Api {
            Log.i(TAG, "createRetrofit: ")
            // Retrofit asks converter factories in the order they were added.
            return Retrofit.Builder()
                .baseUrl(System.getProperty("zyb.backend", "https://backend.example"))
                // 设置OKHttp客户端
                .callFactory { mOkHttpClient.newCall(it) }
                // 设置RxJava为回调类型
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                // 设置json转原始字符串
                .addConverterFactory(StringConverterFactory.create())
                .build()
                .create(Api::class.java)
        }

        /**
         * 创建Retrofit对象(微信接口请求)
         */
        internal fun createRetrofitForWeChat(): Api {
            Log.i(TAG, "createRetrofitForWeChat: ")
            // This differs from createRetrofit only in the base URL.
            return Retrofit.Builder()
                    .baseUrl(System.getProperty("zyb.wechat", Constant.ZYB_BASE_URL_WE_CHAT))
                    // 设置OKHttp客户端
                    .callFactory { mOkHttpClient.newCall(it) }
                    // 设置RxJava为回调类型
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    // 设置json转原始字符串
                    .addConverterFactory(StringConverterFactory.create())
                    .build()
                    .create(Api::class.java)
        }

        /**
         * 创建OKHttp客户端对象
         */
        internal fun initOkHttpClient(): OkHttpClient {
            // Log拦截器
            val interceptor = HttpLoggingInterceptor()
            // 设置Log拦截器日志等级
            interceptor.level = HttpLoggingInterceptor.Level.BASIC

            // BASIC logs only the request and response lines, not headers or bodies. Each timeout
            // is 30 seconds for a single connect, write or read, not for the whole call.
            return OkHttpClient.Builder()
                // 设置失败重连
                .retryOnConnectionFailure(true)
                .connectTimeout(Constant.HTTP_CONNECT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build()
        }
    }
}
