/*
 * Declares the app's HTTP endpoints as a Retrofit interface: Retrofit builds each request from the
 * method, path, @Query, @Field, @Header and @Body annotations. Each call returns an RxJava
 * Flowable that, once subscribed, emits the single decoded body, or an error for a non-2xx status.
 * Most backend results arrive wrapped in DataResponse<T>, the four calls on the short paths
 * login/, city/ and combo/ use BaseDataResponse<T>, and the two WeChat OAuth calls return
 * WxAccessToken and WxUserInfo unwrapped. Protected calls take the Authorization value as an
 * argument, so the caller must supply the current token on every request. Null @Query and @Field
 * values are left out of the request rather than sent empty.
 */
package com.zs.zyb.net

import com.zs.zyb.net.bean.BaseDataResponse
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.FileUploadResult
import com.zs.zyb.net.bean.Token
import com.zs.zyb.net.bean.advertise.AdvertiseDetail
import com.zs.zyb.net.bean.advertise.AdvertiseDetailBean
import com.zs.zyb.net.bean.advertise.AdvertiseInfo
import com.zs.zyb.net.bean.advertise.AdvertisePackageBean
import com.zs.zyb.net.bean.login.CheckVerifyCode
import com.zs.zyb.net.bean.login.PassInfoAccount
import com.zs.zyb.net.bean.login.UserIsFirstLogin
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.net.bean.login.UserLoginWithCode
import com.zs.zyb.net.bean.login.UserRegister
import com.zs.zyb.net.bean.login.VerifyCode
import com.zs.zyb.net.bean.material.MaterialLibraryDetail
import com.zs.zyb.net.bean.material.ProIndustry
import com.zs.zyb.net.bean.material.PromoteGroupVo
import com.zs.zyb.net.bean.material.PromoteGroupVoDetail
import com.zs.zyb.net.bean.material.PromotionDetail
import com.zs.zyb.net.bean.mine.ZyCoinDetail
import com.zs.zyb.net.bean.mine.ZyCoinsTrade
import com.zs.zyb.net.bean.order.OrderChangePromoteState
import com.zs.zyb.net.bean.order.OrderReq
import com.zs.zyb.net.bean.order.PayOderDetail
import com.zs.zyb.net.bean.pay.RechargeDetail
import com.zs.zyb.net.bean.pay.wechat.WeChatPayRequest
import com.zs.zyb.wxapi.WxAccessToken
import com.zs.zyb.wxapi.WxUserInfo

import io.reactivex.Flowable

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 请求的接口
 */
interface Api {
    /**
     * 校验发送短信验证码接口
     * @param mobile 请求的参数（电话号码）
     * @param verifyCode 请求的参数（验证码）
     */
    @GET("/msg/sms/checkVerifyCode")
    fun checkVerifyCode(
        @Query("mobile") mobile: String,
        @Query("verifyCode") verifyCode: String
    ): Flowable<DataResponse<CheckVerifyCode>>

    /**
     * 文件上传接口
     */
    @POST("/file/fileInfo/upload")
    fun uploadFile(
        @Body body: RequestBody,
        @Header("log") log: String = "uploadFile"
    ): Flowable<DataResponse<FileUploadResult>>

    /**
     * 获取短信验证码
     * @param mobile 请求的参数（电话号码）
     * @param tmplType 请求的参数（模板类型）
     */
    @GET("/msg/sms/verifyCode")
    fun sendVerifyCode(
        @Query("mobile") mobile: String,
        @Query("tmplType") tmplType: String,
        @Header("log") log: String = "sendVerifyCode"
    ): Flowable<DataResponse<VerifyCode>>

    /**
     * 手机号注册登录接口
     * @param account 请求的参数（电话号码）
     * @param verifyCode 请求的参数（验证码）
     * @param rfMobileNo 请求的参数（推荐手机）
     */
    @FormUrlEncoded
    @POST("/sys/userPass/registerApp")
    fun userRegister(
        @Field("account") account: String,
        @Field("verifyCode") verifyCode: String,
        @Field("rfMobileNo") rfMobileNo: String
    ): Flowable<DataResponse<UserRegister>>

    /**
     * 手机号登录
     * @param account 请求的参数（电话号码）
     * @param verifyCode 请求的参数（验证码）
     */
    @FormUrlEncoded
    @POST("/sys/userPass/loginApp")
    fun userLogin(
        @Field("account") account: String,
        @Field("verifyCode") verifyCode: String
    ): Flowable<DataResponse<UserRegister>>

    /**
     * 查询用户账号详情
     * @param account 请求的参数（电话号码）
     */
    @GET("/sys/userPass/getPassInfoByAccount")
    fun getPassInfoByAccount(
        @Header("Authorization") authorization: String?,
        @Query("account") account: String
    ): Flowable<DataResponse<PassInfoAccount>>

    /**
     * 广告详情
     */
    @GET("/backstage/udianAdvPackage/findListPageAPP")
    fun getAdvertiseList(
        @Query("ids") ids: String?,
        @Query("limit") limit: String,
        @Query("page") page: String,
        @Query("type") type: String?
    ): Flowable<DataResponse<AdvertiseDetail>>

    /**
     * 获取广告价格
     * @param ids 广告套餐id
     */
    @GET("/backstage/udianAdvPackage/appPackageValue")
    fun getAdvertiseValue(
        @Query("ids") ids: String?
    ): Flowable<DataResponse<Any>>

    /**
     * 用户注册并登录
     */
    @POST("/web/login/mobileno")
    fun userRegisterAndLoginApp(
        @Query("flag") flag: String?,
        @Query("mobileno") mobileno: String?,
        @Query("verifyCode") verifyCode: String?,
        @Query("rfMobileNo") rfMobileNo: String?
    ): Flowable<DataResponse<UserLoginData>>

    /**
     * 获取推广详情
     */
    @GET("/backstage/udianAdvertPromoteGroup/qryPromotePage")
    fun getPromotionPageDetail(
        @Header("Authorization") authorization: String?,
        @Query("areaBusinessName") areaBusinessName: String?,
        @Query("promoteGroupName") promoteGroupName: String?,
        @Query("promoteGroupRule") promoteGroupRule: String?,
        @Query("promoteGroupType") promoteGroupType: String?,
        @Query("queryType") queryType: String?,
        @Query("status") status: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Flowable<DataResponse<PromoteGroupVoDetail>>

    /**
     *获取token
     */
    @FormUrlEncoded
    @POST("web/login/token")
    fun getToken(
        @Field("username") username: String,
        @Field("password") password: String,
        @Field("loginType") loginType: String? = "web",
        @Field("aliasName") aliasName: String? = ""
    ): Flowable<DataResponse<Token>>

    /**
     *检查是否首次登录
     */
    @GET("/web/login/checkIsFirstLogin")
    fun checkIsFirstLogin(
        @Query("mobileno") mobileno: String?
    ): Flowable<DataResponse<UserIsFirstLogin>>

    /**
     *java后台用户登出
     */
    @FormUrlEncoded
    @POST("/web/logout/token")
    fun userLogout(@Field("token") token: String?, @Header("Authorization") authorization: String?): Flowable<DataResponse<Any>>

    /**
     *获取设备信息集合
     */
    @GET("/screen/advPackageInfo/returnAdvPackageInfo")
    fun getAdvPackageInfo(@Header("Authorization") authorization: String?): Flowable<DataResponse<Any>>

    /**
     *根据布局Id展示模板信息
     */
    @GET("/backstage/udianAdvTemplate/getTemplateInfo")
    fun getTemplateInfo(
        @Query("templateId") templateId: String
    ): Flowable<DataResponse<AdvertiseInfo>>

    /**
     *获取主要的模板
     */
    @GET("/backstage/udianAdvTemplate/getIndexTemplateInfo")
    fun getIndexTemplateInfo(@Query("terminalType") type: String?): Flowable<DataResponse<AdvertiseInfo>>

    /**
     *获取广告类型分类列表
     */
    @GET("/backstage/udianAdvertSiteInfo/returnListExclusive")
    fun getPromotionIndustry(
        @Header("Authorization") authorization: String?
    ): Flowable<DataResponse<ProIndustry>>

    /**
     *获取广告检索area
     */
    @GET("/backstage/UdianAdvAreaBusinessInfo/getInfoPage")
    fun getAreaDetail(
        @Header("Authorization") authorization: String?,
        @Query("name") name: String?,
        @Query("state") state: String?
    ): Flowable<DataResponse<Any>>

    /**
     *保存一个新的推广计划
     */
    @POST("/backstage/udianAdvertPromoteGroup/insert")
    fun addProGroupDetail(
        @Body promotionDetail: PromotionDetail,
        @Header("Authorization") authorization: String?
    ): Flowable<DataResponse<Any>>

    /**
     *查询单推广组下详细信息
     */
    @GET("/backstage/udianAdvertPromoteGroup/getPromoteDetail")
    fun getPromotionLDetailForId(
        @Header("Authorization") authorization: String?,
        @Query("promoteGroupId") promoteGroupId: String
    ): Flowable<DataResponse<PromoteGroupVo>>

    /**
     *变更推广详情中的数据
     */

    @POST("/backstage/udianAdvertPromoteGroup/updateGroup")
    fun updatePromotionLDetail(
        @Header("Authorization") authorization: String?,
        @Body promotionDetail: PromotionDetail
    ): Flowable<DataResponse<Any>>

    /**
     *批量删除推广详情
     */
    @FormUrlEncoded
    @POST("/backstage/udianAdvertPromoteGroup/batchDeleteLabel")
    fun batchDeleteProGroup(
        @Field("sid") sid: Long,
        @Header("Authorization") authorization: String?
    ): Flowable<DataResponse<Any>>

    /**
     *根据广告计划Id， 获取设备信息
     */
    @GET("/screen/advPackage/getAdvInfo")
    fun getAdvInfo(
        @Header("Authorization") authorization: String?,
        @Query("packageId") packageId: String?
    ): Flowable<DataResponse<Any>>

    /**
     *根据广告套餐Id， 获取设备信息
     */
    @GET("/screen/advPackage/getAdvPackage")
    fun getAdvPackage(
        @Header("Authorization") authorization: String?,
        @Query("packageId") packageId: String?
    ): Flowable<DataResponse<Any>>

    //根据订单ID查询订单收益信息
    @GET("/order/udianAdvOrder/getAdvInfoByOrderId")
    fun getAdvInfoByOrderId(
        @Header("Authorization") authorization: String?,
        @Query("orderId") orderId: String?
    ): Flowable<DataResponse<Any>>

    //给订单付款
    @FormUrlEncoded
    @POST("/order/udianAdvOrder/payOrder")
    fun payOrder(
        @Header("Authorization") authorization: String?,
        @Field("orderId") orderId: String?,
        @Field("payPrice") payPrice: Double
    ): Flowable<DataResponse<Any>>

    //进行充资源币
    @FormUrlEncoded
    @POST("/order/udianAdvRecharge/createRechargeOrderByApp")
    fun createRechargeOrderByApp(
        @Header("Authorization") authorization: String?,
        @Field("fee") fee: Double,
        @Field("mobileno") mobileno: String?,
        @Field("zyCoinNumber") zyCoinNumber: Int
    ): Flowable<DataResponse<RechargeDetail>>

    //批量删除素材
    @FormUrlEncoded
    @POST("/backstage/udianAdvertMaterial/batchDelete")
    fun batchDeleteMaterial(
        @Header("Authorization") authorization: String?,
        @Field("ids") id: String?
    ): Flowable<DataResponse<Any>>

    //素材详情
    @GET("/backstage/udianAdvertMaterial/selectOne")
    fun searchMaterialOne(
        @Header("Authorization") authorization: String?,
        @Query("id") id: String?
    ): Flowable<DataResponse<MaterialLibraryDetail>>

    //素材列表
    @GET("/backstage/udianAdvertMaterial/qryMaterialPage")
    fun queryMaterialList(
        @Header("Authorization") authorization: String?,
        @Query("materialType") materialType: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Flowable<DataResponse<MaterialLibraryDetail>>

    //创建订单
    @FormUrlEncoded
    @POST("/order/udianAdvOrder/createOrder")
    fun createOrder(
        @Header("Authorization") authorization: String?,
        @Field("orderId") orderId: Int
    ): Flowable<DataResponse<Any>>

    //订单催办
    @POST("/order/udianAdvOrder/urgeOrder")
    fun urgeOrder(
        @Header("Authorization") authorization: String?,
        @Body orderId: OrderReq?
    ): Flowable<DataResponse<Any>>

    //取消订单
    @POST("/order/udianAdvOrder/cancelOrder")
    fun cancelOrder(
        @Header("Authorization") authorization: String?,
        @Body orderId: OrderReq?
    ): Flowable<DataResponse<Any>>

    //重发订单
    @FormUrlEncoded
    @POST("/order/udianAdvOrder/reCreateOrder")
    fun reCreateOrder(
        @Header("Authorization") authorization: String?,
        @Field("orderId") orderId: String?,
        @Field("groupId") groupId: String?
    ): Flowable<DataResponse<Any>>


    //查询
    @GET("/order/udianAdvOrder/getOrderInfo")
    fun getOrderInfo(
        @Header("Authorization") authorization: String?,
        @Query("orderId") orderId: String?
    ): Flowable<DataResponse<Any>>

    //查询
    @GET("/order/udianAdvOrder/qryOrderPage")
    fun qryOrderPage(
        @Header("Authorization") authorization: String?,
        @Query("flag") flag: String?,
        @Query("orderState") orderState: String?,
        @Query("payState") payState: String?,
        @Query("promoteState") promoteState: String?,
        @Query("page") page: Int,
        @Query("limit") limit: Int
    ): Flowable<DataResponse<PayOderDetail>>

    //修改订单状态
    @POST("/order/udianAdvOrder/changePromoteState")
    fun changePromoteState(
        @Header("Authorization") authorization: String?,
        @Body orderChangeState: OrderChangePromoteState?
    ): Flowable<DataResponse<Any>>

    //查询资源币记录
    @GET("/order/udianCoinLog/qryCoinLogPage")
    fun qryCoinLogPage(
        @Header("Authorization") authorization: String?,
        @Query("month") month: String?
    ): Flowable<DataResponse<ZyCoinsTrade>>

    //查询
    @GET("/order/udianCoinLog/qryCoinLogSum")
    fun qryCoinLogSum(
        @Header("Authorization") authorization: String?,
        @Query("month") month: String?
    ): Flowable<DataResponse<ZyCoinsTrade>>


    //查询
    @GET("/sys/UdianSysPAccount/getZyCoinNumber")
    fun getZyCoinDetail(@Header("Authorization") authorization: String?): Flowable<DataResponse<ZyCoinDetail>>


    //微信支付
    @GET("/order/weChatPay/doUserPay")
    fun doUserPay(
        @Header("Authorization") authorization: String?,
        @Query("aliasName") aliasName: String?,
        @Query("code") code: String?,
        @Query("orderId") orderId: Long,
        @Query("orderType") orderType: String?
    ): Flowable<DataResponse<WeChatPayRequest>>

    /**
     *
     * 支付宝支付
     */
    @GET("/order/aliPay/doUserPay")
    fun doUserAliPay(
        @Header("Authorization") authorization: String?,
        @Query("aliasName") aliasName: String?,
        @Query("orderId") orderId: Long,
        @Query("orderType") orderType: String?
    ): Flowable<DataResponse<Any>>


    //微信部分
    @FormUrlEncoded
    @POST("/sns/oauth2/access_token")
    fun getWeChatToken(
        @Field("appid") appid: String,
        @Field("secret") secret: String,
        @Field("code") code: String,
        @Field("grant_type") grant_type: String
    ): Flowable<WxAccessToken>

    /**
     * Like getWeChatToken, this decodes the result straight into WxUserInfo with no DataResponse
     * wrapper, so any failure the server reports inside a 200 response has to be detected from the
     * decoded object itself. The access_token must be obtained before this call, for example from
     * the token request above. Both arguments are non-null Strings sent as form fields. Because
     * the path starts with '/', it resolves against the root of the base URL's host, so these
     * WeChat calls reach whatever host the Retrofit instance was built with, the same host as the
     * backend paths.
     */
    @FormUrlEncoded
    @POST("/sns/userinfo")
    fun getWeChatUserInfo(
        @Field("access_token") access_token: String,
        @Field("openid") openid: String
    ): Flowable<WxUserInfo>


    //修改素材
    @FormUrlEncoded
    @POST("/backstage/udianAdvertMaterial/updateMaterial")
    fun updateMaterialDetail(
        @Header("Authorization") authorization: String?,
        @Field("id") id: String?,
        @Field("isDelQualifiy") isDelQualifiy: String?,
        @Field("materialName") materialName: String?,
        @Field("materialPicId") materialPicId: String?,
        @Field("materialType") materialType: String?,
        @Field("qualifiyPicId") qualifiyPicId: String?
    ): Flowable<DataResponse<Any>>

    //新增素材
    @FormUrlEncoded
    @POST("/backstage/udianAdvertMaterial/insertMaterial")
    fun addMaterialDetail(
        @Header("Authorization") authorization: String?,
        @Field("materialName") materialName: String?,
        @Field("materialPicId") materialPicId: String?,
        @Field("materialType") materialType: String?,
        @Field("qualifiyPicId") qualifiyPicId: String?,
        @Field("videoTime") videoTime: String?
    ): Flowable<DataResponse<Any>>

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path instead
     * of the host root. With a base path of /api/ this posts to /api/login/, while a path such as
     * /sys/userPass/loginApp drops /api/ and goes to the host root. The trailing slash is kept in
     * the request. The result is BaseDataResponse rather than DataResponse, so callers read it
     * through that type. phone and code are non-null, so a missing value has to be passed as an
     * empty string, which is still sent as phone= or code=.
     */
    @FormUrlEncoded
    @POST("login/")
    fun userLoginWithCode(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): Flowable<BaseDataResponse<UserLoginWithCode>>


    @FormUrlEncoded
    @POST("/web/login/weChat")
    fun userLoginWithWeChat(
        @Field("headImg") headImg: String,
        @Field("nickName") nickName: String,
        @Field("openid") openid: String,
        @Field("mobileno") mobileno: String,
        @Field("rfMobileNo") rfMobileNo: String
    ): Flowable<DataResponse<UserLoginData>>


    /**
     * Builds exactly the same request as userLoginWithCode: the same relative path login/, the
     * same phone and code form fields and the same BaseDataResponse<UserLoginWithCode> result. The
     * two are declared separately, so a change to the path, fields or result type of one does not
     * carry over to the other, and each caller gets only the declaration it calls.
     */
    @FormUrlEncoded
    @POST("login/")
    fun userLoginWeChat(
        @Field("phone") phone: String,
        @Field("code") code: String
    ): Flowable<BaseDataResponse<UserLoginWithCode>>


    @FormUrlEncoded
    @POST("city/")
    fun getAdvertiseInfo(
        @Field("city") city: String?,
        @Field("longitude") longitude: String?,
        @Field("latitude") latitude: String?
    ): Flowable<BaseDataResponse<AdvertiseDetailBean>>


    /**
     * Same shape as getAdvertiseInfo, but keyed by cityid instead of a city name, posted to combo/
     * and returning BaseDataResponse<AdvertisePackageBean>. The same null rule holds: a null
     * cityid leaves only the coordinates in the form body, with no cityid key at all rather than
     * an empty one. Like city/ and login/, this path sits under the base URL's path, so changing
     * that path moves all of them together, while the leading-slash backend paths stay at the host
     * root.
     */
    @FormUrlEncoded
    @POST("combo/")
    fun getAdvertiseCombo(
        @Field("cityid") cityid: String?,
        @Field("longitude") longitude: String?,
        @Field("latitude") latitude: String?
    ): Flowable<BaseDataResponse<AdvertisePackageBean>>
}
