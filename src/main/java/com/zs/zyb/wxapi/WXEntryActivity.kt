/*
 * Receives WeChat SDK callbacks for login and share and, for a successful login, chains three
 * network calls: the auth code is exchanged for a token and openid, those fetch the profile, and
 * the profile plus phone numbers saved in SPUtil go to the backend login. Each call starts only
 * from the previous call's onSuccess. The backend answer picks the next screen. No user data, or a
 * failure whose JSON code is 1001, opens ZybWeChatRegisterActivity with avatar, nickname and
 * openid. User data is saved to SPUtil and MainActivity opens. The activity finishes after
 * starting either screen.
 */
package com.zs.zyb.wxapi

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.getWeChatToken
import com.zs.zyb.net.extension.getWeChatUserInfo
import com.zs.zyb.net.extension.userLoginWithWeChat
import com.zs.zyb.ui.login.ZybWeChatRegisterActivity
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.utils.SPUtil

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    /**
     * Set in onCreate before any use; onNewIntent reuses the same instance.
     */
    private lateinit var api: IWXAPI
    /**
     * Status text set by onResp and used here only for logging.
     */
    var result = ""
    private val mGson: Gson by lazy { Gson() }

    companion object {
        private const val TAG = "WXEntryActivity"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // handleIntent hands the intent that started this activity to onResp or onReq on this
        // handler.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        api.registerApp("YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step when the activity is reused, and the same api then
        // dispatches the new intent.
        setIntent(intent)
        api.handleIntent(intent, this)

    }

    override fun onResp(resp: BaseResp) {
        // ERR_OK falls into the else branch here; the type switch below replaces result on
        // success.
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL -> result = "操作取消"
            BaseResp.ErrCode.ERR_AUTH_DENIED -> result = "请求被拒绝"
            else -> result = "未知错误"
        }
        when (resp.type) {
            // Only a successful auth reply carries a code, so the cast to SendAuth.Resp follows
            // both the type check and the ERR_OK check. A failed auth closes the activity at once.
            ConstantsAPI.COMMAND_SENDAUTH -> if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                val code = (resp as SendAuth.Resp).code
                Log.i(TAG, "onResp: ")
                result = "登录成功"
                getAccessToken(code)
            } else finish()
            // A successful share closes the activity; other share results leave it open.
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                result = "分享成功"
                finish()
            }
        }
        Log.i(TAG, "onResp: $result")
    }

    override fun onReq(req: BaseReq?) {
        Log.i(TAG, "onReq: ");
    }


    /**
     * 获取微信 access_token
     */
    private fun getAccessToken(code: String) {

        // Exchanges the one-time code using grant type authorization_code; the reply parses into
        // WxAccessToken.
        RetrofitHelper.getInstance().getWeChatToken(
            "YOUR_WECHAT_APP_ID",
            "YOUR_WECHAT_APP_SECRET",
            code,
            "authorization_code"
        ).compose(baseCallbacka()).subscribe(object :
            HttpBaseCallback<WxAccessToken>() {
            override fun onSuccess(t: WxAccessToken) {
                Log.i(TAG, "onSuccess:getAccessToken")
                if (!TextUtils.isEmpty(t.toString())) {
                    val accessToken = t.access_token
                    val openid = t.openid
                    // Both fields are nullable, and if either is null the chain stops here with
                    // the activity still open.
                    if (accessToken != null && openid != null) {
                        getUserInfo(accessToken, openid)
                    }
                }
            }

            override fun onFailure(t: String?) {
                Log.i(TAG, "onFailure:getAccessToken $t")
            }

        })
    }

    /**
     * 获取微信用户信息
     */
    private fun getUserInfo(access_token: String, openid: String) {
        // Reads the WeChat profile as WxUserInfo with the token and openid from getAccessToken.
        RetrofitHelper.getInstance().getWeChatUserInfo(access_token, openid).compose(
            baseCallbacka()
        ).subscribe(object : HttpBaseCallback<WxUserInfo>() {
            override fun onSuccess(t: WxUserInfo) {
                Log.i(TAG, "onSuccess:getUserInfo $t")

                if (!TextUtils.isEmpty(t.toString())) {
                    // These are values stored by an earlier successful login, or empty strings if
                    // none were stored. The casts assume SPUtil returns a String for a String
                    // default.
                    val phone = SPUtil.get(this@WXEntryActivity, "phone", "") as String
                    val rfmobileno = SPUtil.get(this@WXEntryActivity, "rfmobileno", "") as String
                    Log.i(TAG, "onSuccess：获取保存信息====  $phone   $rfmobileno")
                    // The string templates turn a null headimgurl or nickname into the text null
                    // instead of passing null.
                    userWxLogin(
                        "${t.headimgurl}",
                        "${t.nickname}",
                        openid,
                        phone,
                        rfmobileno
                    )
                }
            }

            override fun onFailure(t: String?) {
                Log.i(TAG, "onFailure:getUserInfo $t")
            }

        })
    }

    /**
     * @param headImg  微信头像
     * @param nickName 昵称
     * @param openid id
     * @param mobileno 手机号
     * @param rfMobileNo 无实名制 手机号
     */
    fun userWxLogin(
        headImg: String, nickName: String, openid: String, mobileno: String,
        rfMobileNo: String
    ) {

        RetrofitHelper.getInstance().userLoginWithWeChat(
            headImg,
            nickName,
            openid,
            mobileno,
            rfMobileNo
        )
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<UserLoginData>>() {
                override fun onSuccess(t: DataResponse<UserLoginData>) {
                    Log.i(TAG, "onSuccess:userWxLogin")
                    // Null data is handled the same way as failure code 1001: the register screen
                    // receives headImg, nickName and openid as extras.
                    if (t.data == null) {
                        Log.i(TAG, "onSuccess: =====跳转微信绑定")
                        val intent = Intent()
                        intent.setClass(this@WXEntryActivity, ZybWeChatRegisterActivity::class.java)
                        intent.putExtra("headImg", headImg)
                        intent.putExtra("nickName", nickName)
                        intent.putExtra("openid", openid)
                        startActivity(intent)
                        finish()
                    } else {
                        Log.i(TAG, "onSuccess: =====login")
                        val userLoginData = t.data
                        Log.i(TAG, "onSuccess:====有记录，保存用户信息=====")
                        if (userLoginData != null) {
                            val userLoginJson = mGson.toJson(userLoginData)
                            Log.i(TAG, "onSuccess:======用户信息JSON")
                            // Saves the whole login object as JSON plus three single fields; phone
                            // and rfmobileno are read back by getUserInfo on the next WeChat
                            // login.
                            SPUtil.put(this@WXEntryActivity, "user_info", userLoginJson)
                            SPUtil.put(this@WXEntryActivity, "access_token", userLoginData.accessToken?.access_token)
                            SPUtil.put(this@WXEntryActivity, "phone", userLoginData.userInfo?.account)
                            SPUtil.put(
                                this@WXEntryActivity,
                                "rfmobileno",
                                userLoginData.userInfo?.rfMobileno
                            )
                        }

                        val intent = Intent()
                        intent.setClass(this@WXEntryActivity, MainActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure:getAccessToken====微信绑定== $t")
                   // A null or plain text failure (no connection, timeout) is no JSON body: null.
                   val errBean =  runCatching { mGson.fromJson(t, HttpErrorMessage::class.java) }.getOrNull()
                    // Any other failure is only logged, and the activity stays on screen.
                    if (errBean?.code == 1001){
                        //未绑定的 可以跳转注册页面
                        val intent = Intent()
                        intent.setClass(this@WXEntryActivity, ZybWeChatRegisterActivity::class.java)
                        intent.putExtra("headImg", headImg)
                        intent.putExtra("nickName", nickName)
                        intent.putExtra("openid", openid)
                        startActivity(intent)
                        finish()
                    }
                }
            })
    }
}
