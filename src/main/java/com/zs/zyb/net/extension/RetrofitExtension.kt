/*
 * Collects the app's network calls as extension functions on RetrofitHelper; each one forwards its
 * arguments, in order, to a service object held in RetrofitHelper's companion and returns that
 * call's Flowable unchanged. Every call goes through mRetrofit and yields a DataResponse wrapper,
 * except getWeChatToken and getWeChatUserInfo, which use mRetrofitWechat and yield WxAccessToken
 * or WxUserInfo directly. The three upload helpers first build a multipart form with
 * FormBodyHelper and then share the top-level uploadFile function. Nothing here subscribes,
 * retries, caches or checks arguments, so threading, error handling and supplying tokens are all
 * up to the caller.
 */
package com.zs.zyb.net.extension

import com.zs.zyb.net.FormBodyHelper
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.RetrofitHelper.Companion.mRetrofit
import com.zs.zyb.net.RetrofitHelper.Companion.mRetrofitWechat
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.FileUploadResult
import com.zs.zyb.net.bean.Token
import com.zs.zyb.net.bean.advertise.AdvertiseDetail
import com.zs.zyb.net.bean.advertise.AdvertiseInfo
import com.zs.zyb.net.bean.login.CheckVerifyCode
import com.zs.zyb.net.bean.login.PassInfoAccount
import com.zs.zyb.net.bean.login.UserIsFirstLogin
import com.zs.zyb.net.bean.login.UserLoginData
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

import java.io.File

import okhttp3.MultipartBody

/**
 * 上传图片
 */
fun RetrofitHelper.upLoadImageFile(file: File): Flowable<DataResponse<FileUploadResult>> {
    // Only this form body marks the upload as an image; the video and certification helpers below
    // reach the same uploadFile call with a different body.
    val body = FormBodyHelper.getImageFormBody(file)
    return uploadFile(body)
}

/**
 * 上传视频
 */
fun RetrofitHelper.upLoadVideoFile(file: File): Flowable<DataResponse<FileUploadResult>> {
    // Same path as the image upload; only the body builder differs.
    val body = FormBodyHelper.getVideoFormBody(file)
    return uploadFile(body)
}

/**
 * 上传资质文件
 */
fun RetrofitHelper.upLoadCertificationFile(file: File): Flowable<DataResponse<FileUploadResult>> {
    // Same path again, with the certification-specific form body.
    val body = FormBodyHelper.getCertificationFormBody(file)
    return uploadFile(body)
}

/**
 * Username and password are passed through as given, with no trimming or encoding at this level.
 */
fun RetrofitHelper.getToken(
    username: String,
    password: String
): Flowable<DataResponse<Token>> {
    return mRetrofit.getToken(username, password)
}

/**
 * This is a plain top-level function, not a RetrofitHelper extension, so the upload helpers call
 * it without a receiver and it reaches mRetrofit through the companion import.
 */
fun uploadFile(body: MultipartBody): Flowable<DataResponse<FileUploadResult>> {
    return mRetrofit.uploadFile(body)
}

/**
 * The payload type is UserRegister, the same one userRegister returns, not the UserLoginData used
 * by the WeChat and combined logins.
 */
fun RetrofitHelper.userLogin(
    account:String,
    verifyCode:String
): Flowable<DataResponse<UserRegister>> {
    return mRetrofit.userLogin(account, verifyCode)
}
/**
 * The five values are forwarded in the order they arrive, so callers must match this parameter
 * order exactly.
 */
fun RetrofitHelper.userLoginWithWeChat(
    headImg:String,
    nickName:String,
    openid: String,
    mobileno:String,
    rfMobileNo:String
): Flowable<DataResponse<UserLoginData>> {
    return mRetrofit.userLoginWithWeChat(headImg, nickName, openid, mobileno, rfMobileNo)
}
/**
 * Routed to mRetrofitWechat instead of mRetrofit, and the result is a bare WxAccessToken rather
 * than a DataResponse, so code that unwraps DataResponse cannot be reused on it; appid, secret and
 * grant_type all come from the caller.
 */
fun RetrofitHelper.getWeChatToken(
    appid:String,
    secret:String,
    code: String,
    grant_type:String
): Flowable<WxAccessToken> {
    return mRetrofitWechat.getWeChatToken(appid, secret, code, grant_type)
}
/**
 * Also on mRetrofitWechat and also unwrapped; access_token and openid are forwarded untouched.
 */
fun RetrofitHelper.getWeChatUserInfo(
    access_token:String,
    openid: String
): Flowable<WxUserInfo> {
    return mRetrofitWechat.getWeChatUserInfo(access_token, openid)
}

/**
 * The token and the authorization header value are separate parameters and are forwarded
 * separately.
 */
fun RetrofitHelper.userLogout(
    token:String,
    authorization:String
): Flowable<DataResponse<Any>> {
    return mRetrofit.userLogout(token,authorization)
}

fun RetrofitHelper.userRegister(
    account:String,
    verifyCode:String,
    rfMobileNo:String
): Flowable<DataResponse<UserRegister>> {
    return mRetrofit.userRegister(account, verifyCode, rfMobileNo)
}
/**
 * The flag string is forwarded as is; this combined call returns UserLoginData, like the WeChat
 * login.
 */
fun RetrofitHelper.userRegisterAndLoginApp(
    flag: String,
    mobileno:String,
    verifyCode:String,
    rfMobileNo:String
): Flowable<DataResponse<UserLoginData>> {
    return mRetrofit.userRegisterAndLoginApp(flag, mobileno, verifyCode, rfMobileNo)
}
fun RetrofitHelper.checkIsFirstLogin(
    mobileno:String
): Flowable<DataResponse<UserIsFirstLogin>> {
    return mRetrofit.checkIsFirstLogin(mobileno)
}
fun RetrofitHelper.sendVerifyCode(
    mobile: String,
    tmplType: String
): Flowable<DataResponse<VerifyCode>> {
    return mRetrofit.sendVerifyCode(mobile, tmplType)
}
fun RetrofitHelper.checkVerifyCode(
    mobile: String,
    verifyCode: String
): Flowable<DataResponse<CheckVerifyCode>> {
    return mRetrofit.checkVerifyCode(mobile, verifyCode)
}

fun RetrofitHelper.getZyCoinDetail(
    authorization: String
): Flowable<DataResponse<ZyCoinDetail>> {
    return mRetrofit.getZyCoinDetail(authorization)
}
/**
 * The picture ids, the qualification id and videoTime are all forwarded as strings exactly as
 * given.
 */
fun RetrofitHelper.addMaterialDetail(
    authorization: String,
    materialName:String,
    materialPicId: String,
    materialType: String,
    qualifiyPicId: String,
    videoTime:String
):Flowable<DataResponse<Any>>{
    return mRetrofit.addMaterialDetail(authorization, materialName, materialPicId, materialType, qualifiyPicId, videoTime)
}
/**
 * page and limit are Ints here and are forwarded unchanged, with no bounds checking.
 */
fun RetrofitHelper.queryMaterialList(
    access_token: String,
    materialType: String,
    page: Int,
    limit: Int
):Flowable<DataResponse<MaterialLibraryDetail>>{
    return mRetrofit.queryMaterialList(access_token, materialType, page, limit)
}
fun RetrofitHelper.searchMaterialOne(
    access_token: String,
    materialId: String
):Flowable<DataResponse<MaterialLibraryDetail>>{
    return mRetrofit.searchMaterialOne(access_token, materialId)
}
fun RetrofitHelper.updateMaterialDetail(
    authorization: String,
    id:String,
    isDelQualifiy:String,
    materialName: String,
    materialPicId: String,
    materialType: String,
    qualifiyPicId: String
):Flowable<DataResponse<Any>>{
    return mRetrofit.updateMaterialDetail(authorization, isDelQualifiy, id, materialName, materialPicId, materialType, qualifiyPicId)
}
/**
 * The id argument is a single String and is forwarded unchanged.
 */
fun RetrofitHelper.batchDeleteMaterial(
    authorization: String, id: String
):Flowable<DataResponse<Any>>{
    return mRetrofit.batchDeleteMaterial(authorization, id)
}
fun RetrofitHelper.getPromotionIndustry(
    token: String
):Flowable<DataResponse<ProIndustry>>{
    return mRetrofit.getPromotionIndustry(token)
}
/**
 * Unlike most calls in this file, the authorization value comes after the payload; the whole
 * PromotionDetail object is passed as is.
 */
fun RetrofitHelper.addProGroupDetail(
    promotionDetail: PromotionDetail,
    authorization: String
):Flowable<DataResponse<Any>>{
    return mRetrofit.addProGroupDetail(promotionDetail, authorization)
}
fun RetrofitHelper.getPromotionLDetailForId(
    authorization: String,
    promoteGroupId: String
):Flowable<DataResponse<PromoteGroupVo>>{
    return mRetrofit.getPromotionLDetailForId(authorization, promoteGroupId)
}
/**
 * The nine filter and paging values are forwarded in the same order they are declared.
 */
fun RetrofitHelper.getPromotionPageDetail(
    authorization: String,
    areaBusinessName: String,
    promoteGroupName: String,
    promoteGroupRule: String,
    promoteGroupType: String,
    queryType: String,
    status: String,
    page: Int,
    limit: Int
):Flowable<DataResponse<PromoteGroupVoDetail>>{
    return mRetrofit.getPromotionPageDetail(authorization, areaBusinessName, promoteGroupName, promoteGroupRule,promoteGroupType,queryType,status,page,limit)
}
fun RetrofitHelper.updatePromotionPageDetail(
    authorization: String,
    promotionDetail: PromotionDetail
):Flowable<DataResponse<Any>>{
    // This extension's name differs from the service method it calls, updatePromotionLDetail, so
    // searching for one will not find the other.
    return mRetrofit.updatePromotionLDetail(authorization, promotionDetail)
}
/**
 * limit and page are Strings here, whereas queryMaterialList and the other paged calls take Ints.
 */
fun RetrofitHelper.getAdvertiseList(
    ids: String,
    limit: String,
    page: String,
    type: String
): Flowable<DataResponse<AdvertiseDetail>> {
    return mRetrofit.getAdvertiseList(ids, limit, page, type)
}
fun RetrofitHelper.getAdvertiseValue(
    ids: String
): Flowable<DataResponse<Any>> {
    return mRetrofit.getAdvertiseValue(ids)
}

/**
 * The group id is a Long, unlike the String ids used by most calls here.
 */
fun RetrofitHelper.batchDeleteProGroup(
    sid: Long, token: String
): Flowable<DataResponse<Any>> {
    return mRetrofit.batchDeleteProGroup(sid, token)
}
fun RetrofitHelper.getAreaDetail(
    authorization: String,
    name: String,
    state: String
): Flowable<DataResponse<Any>> {
    return mRetrofit.getAreaDetail(authorization, name, state)
}

/**
 * payPrice is forwarded as a Double, exactly as the caller computed it.
 */
fun RetrofitHelper.payOrder(
    authorization: String,
    orderId: String,
    payPrice: Double
): Flowable<DataResponse<Any>> {
    return mRetrofit.payOrder(authorization, orderId, payPrice)
}
fun RetrofitHelper.qryOrderPage(
    authorization: String,
    flag: String,
    orderState: String,
    payState:String,
    promoteState:String,
    page:Int,
    limit:Int
): Flowable<DataResponse<PayOderDetail>> {
    return mRetrofit.qryOrderPage(authorization, flag, orderState, payState, promoteState, page, limit)
}

fun RetrofitHelper.getOrderInfo(
    authorization: String,
    orderId: String
): Flowable<DataResponse<Any>> {
    return mRetrofit.getOrderInfo(authorization, orderId)
}

/**
 * Only the order id is wrapped in an OrderReq object before the call; the authorization value
 * stays a separate argument.
 */
fun RetrofitHelper.cancelOrder(
    authorization: String,
    orderId: String
): Flowable<DataResponse<Any>> {
    return mRetrofit.cancelOrder(authorization, OrderReq(orderId))
}

/**
 * The order id and the new state are packed together into an OrderChangePromoteState object.
 */
fun RetrofitHelper.changePromoteState(
    authorization: String,
    orderId: String,
    promoteState:String
): Flowable<DataResponse<Any>> {
    return mRetrofit.changePromoteState(authorization, OrderChangePromoteState(orderId, promoteState))
}

/**
 * Wraps the order id in an OrderReq, the same way cancelOrder does.
 */
fun RetrofitHelper.urgeOrder(
    authorization: String,
    orderId: String
): Flowable<DataResponse<Any>> {
    return mRetrofit.urgeOrder(authorization, OrderReq(orderId))
}

/**
 * Unlike cancelOrder and urgeOrder, the ids here are forwarded as plain strings, with no request
 * object.
 */
fun RetrofitHelper.reCreateOrder(
    authorization: String,
    orderId: String,
    groupId: String
): Flowable<DataResponse<Any>> {
    return mRetrofit.reCreateOrder(authorization, orderId, groupId)
}

fun RetrofitHelper.getAdvInfoByOrderId(
    authorization: String,
    orderId: String
): Flowable<DataResponse<Any>> {
    return mRetrofit.getAdvInfoByOrderId(authorization, orderId)
}

fun RetrofitHelper.getAdvInfo(
        authorization: String,
        packageId: String
): Flowable<DataResponse<Any>> {
    return mRetrofit.getAdvInfo(authorization, packageId)
}
fun RetrofitHelper.getAdvPackage(
        authorization: String,
        packageId: String
): Flowable<DataResponse<Any>> {
    return mRetrofit.getAdvPackage(authorization, packageId)
}
fun RetrofitHelper.getAdvPackageInfo(
        authorization: String
): Flowable<DataResponse<Any>> {
    return mRetrofit.getAdvPackageInfo(authorization)
}
/**
 * Neither template lookup takes an authorization value; both return AdvertiseInfo.
 */
fun RetrofitHelper.getIndexTemplateInfo(
    terminalType: String
): Flowable<DataResponse<AdvertiseInfo>> {
    return mRetrofit.getIndexTemplateInfo(terminalType)
}

fun RetrofitHelper.getTemplateInfo(
    templateId: String
): Flowable<DataResponse<AdvertiseInfo>> {
    return mRetrofit.getTemplateInfo(templateId)
}

/**
 * fee is a Double and zyCoinNumber an Int, and both are forwarded unchanged; the result carries a
 * RechargeDetail.
 */
fun RetrofitHelper.createRechargeOrderByApp(
        authorization: String,
        fee:Double,
        mobileno: String,
        zyCoinNumber: Int
): Flowable<DataResponse<RechargeDetail>> {
    return mRetrofit.createRechargeOrderByApp(authorization, fee, mobileno, zyCoinNumber)
}
/**
 * This variant takes an extra code argument and its payload is a WeChatPayRequest, while
 * doUserAliPay below has no code and returns an untyped payload.
 */
fun RetrofitHelper.doUserPay(
    authorization: String,
    aliasName:String,
    code: String,
    orderId: Long,
    orderType: String
): Flowable<DataResponse<WeChatPayRequest>> {
    return mRetrofit.doUserPay(authorization, aliasName, code, orderId, orderType)
}
/**
 * The orderId is a Long here, unlike the String order ids used by the order calls above.
 */
fun RetrofitHelper.doUserAliPay(
    authorization: String,
    aliasName:String,
    orderId: Long,
    orderType: String
): Flowable<DataResponse<Any>> {
    return mRetrofit.doUserAliPay(authorization, aliasName, orderId, orderType)
}
/**
 * The account value is forwarded alongside authorization, and the result is typed as
 * PassInfoAccount.
 */
fun RetrofitHelper.getPassInfoByAccount(
    authorization: String,
    account: String
): Flowable<DataResponse<PassInfoAccount>> {
    return mRetrofit.getPassInfoByAccount(authorization, account)
}
/**
 * Paged log and its sum share the same month filter and the same ZyCoinsTrade payload type.
 */
fun RetrofitHelper.qryCoinLogPage(
    authorization: String,
    month: String
): Flowable<DataResponse<ZyCoinsTrade>> {
    return mRetrofit.qryCoinLogPage(authorization, month)
}
/**
 * Same arguments as qryCoinLogPage, but sent to the sum endpoint.
 */
fun RetrofitHelper.qryCoinLogSum(
    authorization: String,
    month: String
): Flowable<DataResponse<ZyCoinsTrade>> {
    return mRetrofit.qryCoinLogSum(authorization, month)
}
