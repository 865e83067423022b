/*
 * Runs a phone-number login screen that signs in with an SMS verification code, with a separate
 * WeChat authorization path. Text watchers on the phone and code fields switch which of the login
 * and code buttons is enabled and which background each shows. When the phone field reaches 11
 * characters, a server check decides whether the first-login extras are shown: a referrer field,
 * an agreement checkbox and their texts. The login click validates the inputs, may ask for
 * agreement in a dialog, and then sends the request behind a loading dialog. On success the
 * returned user is stored in shared preferences and MainActivity opens; failure bodies are parsed
 * as HttpErrorMessage JSON and shown as toasts.
 */
package com.zs.zyb.ui.login

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.Toast

import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zs.zyb.R
import com.zs.zyb.isPhoneNum
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.login.UserIsFirstLogin
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.net.bean.login.VerifyCode
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.sendVerifyCode
import com.zs.zyb.net.extension.userRegisterAndLoginApp
import com.zs.zyb.net.extension.checkIsFirstLogin as checkIsFirstLoginRequest
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog
import com.zs.zyb.listener.DialogListener
import kotlinx.android.synthetic.main.activity_zyb_login.*

/**
 * 登录
 *
 */
class ZybLoginActivity: ToolbarBaseActivity(){

    // Replaced on every showLoadingDialog call, so stopLoadingDialog can only dismiss the most
    // recently created dialog.
    var loadingDialog :Dialog? = null
    // One lazily built Gson is shared for serializing the logged-in user and for parsing every
    // error body.
    private val mGson by lazy { Gson() }
    // Assigned in initView; the iv_weChat click reads it, so initView must run before that
    // listener can fire.
    private lateinit var api: IWXAPI;

    override fun getLayoutId(): Int = R.layout.activity_zyb_login

    override fun initView() {
        // Login starts disabled; only the watchers below enable it, once both the phone and code
        // fields are non-empty.
        btn_login.isEnabled = false
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID")

        // 手机号监听
        et_login_account.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.i(TAG, "beforeTextChanged: ")
            }

            // An empty phone always disables login and re-enables the yellow code button. A
            // non-empty phone changes state only if a code is already entered; otherwise the
            // buttons keep their current state.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                Log.i(TAG, "onTextChanged: ")
                if (TextUtils.isEmpty(s.toString())){
                    btn_login.setBackgroundResource(R.mipmap.login_uninput)
                    btn_login.isEnabled = false
                    btn_login_code.setBackgroundResource(R.mipmap.ver_code_yellow)
                    btn_login_code.isEnabled = true
                }else{
                    if (!TextUtils.isEmpty(edt_login_verCode.text.toString())){
                        btn_login.isEnabled = true
                        btn_login.setBackgroundResource(R.mipmap.login_bg)
                        btn_login_code.setBackgroundResource(R.mipmap.ver_code_gray)
                        btn_login_code.isEnabled = false
                    }

                }
            }

            override fun afterTextChanged(s: Editable?) {
                Log.i(TAG, "afterTextChanged:  " + s?.length)
                // Fires only when the length is exactly 11, so a 12th character does not re-check.
                // Deleting one digit and typing it again brings the length back to 11 and sends a
                // new check request.
                if (s?.length == 11)  {
                    Log.i(TAG, "afterTextChanged:  ===" + s.toString())
                    checkIsFirstLogin(s.toString())
                }

            }
        })

        edt_login_verCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                Log.i(TAG, "beforeTextChanged: ")

            }

            // Unlike the phone watcher, this decides both ways. Both fields non-empty enables
            // login and disables the grey code button; any other case reverses that.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!s.isNullOrEmpty() && !TextUtils.isEmpty(et_login_account.text.toString())){
                    btn_login.isEnabled = true
                    btn_login.setBackgroundResource(R.mipmap.login_bg)
                    btn_login_code.setBackgroundResource(R.mipmap.ver_code_gray)
                    btn_login_code.isEnabled = false
                }else{
                    btn_login.isEnabled = false
                    btn_login.setBackgroundResource(R.mipmap.login_uninput)
                    btn_login_code.setBackgroundResource(R.mipmap.ver_code_yellow)
                    btn_login_code.isEnabled = true
                }
            }


            override fun afterTextChanged(s: Editable?) {
                Log.i(TAG, "afterTextChanged: ")
            }

        })
    }

    override fun initListener() {
        super.initListener()

        // 跳转到注册页面
        tv_register.setOnClickListener {
            val intent = Intent()
            intent.setClass(this, ZybRegisterActivity::class.java)
            startActivity(intent)
        }

        // 登录
        btn_login.setOnClickListener {
            // The checks run in order (empty phone, empty code, phone format), and the first one
            // that fails shows its toast and stops.
            if (et_login_account.text.toString().isEmpty()) {
                showToast(this, "请输入手机号码")
                return@setOnClickListener
            } else if (edt_login_verCode.text.toString().isEmpty()) {
                showToast(this, "请输入验证码")
                return@setOnClickListener
            } else if (!et_login_account.text.toString().isPhoneNum()) {
                showToast(this, "请输入正确格式的手机号码")
                return@setOnClickListener
            } else {
                // iv_login_check is visible only after checkIsFirstLogin reports a first login.
                // Visible and checked opens a confirmation dialog; visible and unchecked only
                // toasts; hidden logs in at once with an empty fourth argument.
                if (iv_login_check.visibility == View.VISIBLE && iv_login_check.isChecked) {
                    var view = layoutInflater.inflate(R.layout.dialog_login_issue_agree, null)
                    var dialog =
                        NoTitleDialog(this, view, R.style.DialogTheme1, 272f, 0f)
                    dialog.setOnDialogListener(object : DialogListener {
                        override fun negative() {
                            dialog.dismiss()
                        }

                        // The fourth argument here is the text of et_register_pwd, the field shown
                        // together with til_register_pwd in the first-login case.
                        override fun positive() {
                            dialog.dismiss()
                            showLoadingDialog()
                            userLogin("login", et_login_account.text.toString(), edt_login_verCode.text.toString(),
                                et_register_pwd.text.toString())
                        }

                    })
                    // Cancelable, so dismissing by back or outside touch closes the dialog without
                    // sending a login.
                    dialog.setCancelable(true)
                    dialog.show()
                } else if (iv_login_check.visibility == View.VISIBLE && !iv_login_check.isChecked) {
                    showToast(this, "请勾选同意用户使用协议")
                } else {
                    showLoadingDialog()
                    userLogin("login", et_login_account.text.toString(), edt_login_verCode.text.toString(),
                        "")
                }

            }



        }

        // 获取验证码
        btn_login_code.setOnClickListener{
            if (et_login_account.text.isNullOrEmpty()) {
                showToast(this, "请输入手机号码")
                return@setOnClickListener
            }else {
                if (et_login_account.text.toString().isPhoneNum()) {
                    // The countdown starts alongside the request and does not depend on its
                    // result, so the button stays locked for the full countdown even if sending
                    // fails.
                    btn_login_code.setBackgroundResource(R.mipmap.ver_code_gray)
                    // 60000 ms in 1000 ms steps: the label counts down the remaining whole seconds
                    // until onFinish.
                    MyCountDownTimer(60000,1000,btn_login_code).start()
                    getVerityCode(et_login_account.text.toString())
                } else {
                    showToast(this, "请输入正确格式的手机号码")
                }
            }

        }

        // 微信登录
        iv_weChat.setOnClickListener{
            login(api)
        }

    }

    /**
     * 微信授权登录
     */
    private fun login(api: IWXAPI) {
        // Without the WeChat client installed, it only toasts and the screen stays open.
        if (!api.isWXAppInstalled) {
            showToast(this,"您还未安装微信客户端！")
            return
        }

        // Builds a WeChat SDK authorization request with the snsapi_userinfo scope. The state
        // string is sent with the request, and this activity does not handle the response.
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_sdk_demo_test"
        api.sendReq(req)
        Log.i(TAG, "login: " + req.scope)
        // The login screen closes right after the request is handed to WeChat, whatever its
        // outcome.
        finish()
    }

    // Only delegates to the superclass; no request code is handled here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun initTotalBar() {
        super.initTotalBar()
        // Hides the title bar supplied by ToolbarBaseActivity, so this screen shows no toolbar.
        il_title_bar.visibility = View.GONE
    }

    /**
     * 获取验证码
     */
    private fun getVerityCode(account:String) {
        // Sends "login" as the purpose along with the phone number. Success only logs; failure
        // shows the server's message as a toast.
        RetrofitHelper.getInstance()
            .sendVerifyCode(account,"login")
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<VerifyCode>>() {
                override fun onSuccess(t: DataResponse<VerifyCode>) {
                    Log.i(TAG, "onSuccess:sendVerifyCode " + t.toString())

                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure:sendVerifyCode " + t)
                    val message: HttpErrorMessage = mGson.fromJson(t, HttpErrorMessage::class.java)
                    showToast(this@ZybLoginActivity, message.message.toString())
                }

            })
    }

    /**
     * 用户登录
     */
    fun userLogin(flag: String, account:String,verifyCode:String,rfMobileNo:String) {
        // Both callers pass "login" as flag, and the first-login path also passes the referrer
        // field text as rfMobileNo.
        RetrofitHelper.getInstance()
            .userRegisterAndLoginApp(flag,account,verifyCode,rfMobileNo)
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<UserLoginData>>() {
                override fun onSuccess(t: DataResponse<UserLoginData>) {
                    Log.i(TAG, "onSuccess: ")
                    Log.i(TAG, "onSuccess:userLogin ")

                    val data = t.data
                    Log.i(TAG, "onSuccess:====登录成功，保存用户信息===== ")
                    // SPUtil.clear runs before the writes, so every earlier stored value is wiped
                    // on login. If data is null, nothing is stored, but the app still navigates to
                    // MainActivity.
                    if (data != null) {
                        SPUtil.clear(this@ZybLoginActivity)
                        val userInfoJson = mGson.toJson(data)
                        Log.i(TAG, "onSuccess:======用户信息JSON ")
                        SPUtil.put(this@ZybLoginActivity, "user_info", userInfoJson)
                        // The token is read through a nullable accessToken, so a missing token
                        // object stores null under "access_token".
                        SPUtil.put(this@ZybLoginActivity, "access_token", data.accessToken?.access_token)
                    }

                    val intent = Intent()
                    intent.setClass(this@ZybLoginActivity, MainActivity::class.java)
                    // Opens MainActivity first, then dismisses the loading dialog and passes
                    // MainActivity's class name to ActivityCollector.finishOtherActivity.
                    startActivity(intent)
                    stopLoadingDialog()
                    showToast(this@ZybLoginActivity, "登录成功！")
                    // 关闭之前的Activity
                    ActivityCollector.finishOtherActivity(MainActivity::class.java.name)
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure:userRegister " + t)
                    // The loading dialog is dismissed before the error body is parsed, so it
                    // closes even when parsing fails.
                    stopLoadingDialog()
                    val message: HttpErrorMessage = mGson.fromJson(t, HttpErrorMessage::class.java)
                    showToast(this@ZybLoginActivity, message.message.toString())
                }

            })
    }

    /**
     * 检查是否是用户第一次登录
     */
    fun checkIsFirstLogin(account:String) {
        RetrofitHelper.getInstance()
            .checkIsFirstLoginRequest(account)
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<UserIsFirstLogin>>() {
                // A true isFristLogin shows all six first-login views. False or null data hides
                // them, which sends the later login click down the direct path with an empty
                // referrer.
                override fun onSuccess(t: DataResponse<UserIsFirstLogin>) {
                    Log.i(TAG, "onSuccess: " + t.toString())
                    val data = t.data

                    if (data != null && data.isFristLogin) {
                        iv_login_rfi_moblile.visibility = View.VISIBLE
                        til_register_pwd.visibility = View.VISIBLE
                        view_login_rfi.visibility = View.VISIBLE
                        iv_login_check.visibility = View.VISIBLE
                        tv_issue_read.visibility = View.VISIBLE
                        tv_issue_message.visibility = View.VISIBLE
                    } else{
                        iv_login_rfi_moblile.visibility = View.GONE
                        til_register_pwd.visibility = View.GONE
                        view_login_rfi.visibility = View.GONE
                        iv_login_check.visibility = View.GONE
                        tv_issue_read.visibility = View.GONE
                        tv_issue_message.visibility = View.GONE
                    }

                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure:userRegister " + t)
                    // No loading dialog is shown during this check. When loadingDialog is null,
                    // the null-safe check makes this call do nothing.
                    stopLoadingDialog()
                    val message: HttpErrorMessage = mGson.fromJson(t, HttpErrorMessage::class.java)
                    showToast(this@ZybLoginActivity, message.message.toString())
                }

            })
    }


    /**
     * 启动Loading弹框
     */
    fun showLoadingDialog() {
        Log.i(TAG, "showLoadingDialog: ")
        // A new dialog is created on each call, and the earlier reference is dropped without being
        // dismissed.
        loadingDialog = DialogUtil.loading(this, "正在登录...")
        // Guards against DialogUtil.loading returning null, and against a dialog without a
        // context.
        if (loadingDialog?.context != null) {
            loadingDialog?.show()
        }
    }

    /**
     * 关闭Loading弹框
     */
    private fun stopLoadingDialog() {
        if (loadingDialog?.context != null) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * 获取验证码的按钮倒计时
     */
    private class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long
    , internal var btn:Button) : CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * Integer division truncates, so 45500 ms remaining shows "重新获取45秒". The button is
         * disabled again on every tick, which undoes the re-enable from the phone watcher when the
         * phone field is cleared.
         */
        override fun onTick(millisUntilFinished: Long) {
            btn.text = "重新获取" + millisUntilFinished / 1000 + "秒"
            btn.isEnabled = false
        }

        /**
         * Restores the enabled state and the yellow background, and drops the seconds from the
         * label.
         */
        override fun onFinish() {
            btn.isEnabled = true
            btn.setBackgroundResource(R.mipmap.ver_code_yellow)
            btn.text = "重新获取"
        }
    }

    // On back, ActivityCollector.finishOtherActivity is called with MainActivity's name before the
    // default handling, which then closes this screen.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            // 关闭之前的Activity
            ActivityCollector.finishOtherActivity(MainActivity::class.java.name)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 土司
     */
    fun showToast(context: Context, msg: String) {
        // Short-duration toast, used by every validation message and network failure on this
        // screen.
        Toast.makeText(context,msg,Toast.LENGTH_SHORT).show()
    }

}
