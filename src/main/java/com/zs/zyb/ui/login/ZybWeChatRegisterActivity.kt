/*
 * Finishes a WeChat sign-in by binding a phone number. initView reads the head image, nickname and
 * openid from intent extras and keeps the register button enabled only while the phone field holds
 * text. initListener checks the phone number and the agreement checkbox, then asks for
 * confirmation in a dialog before userRegister sends the request. On success the returned user
 * data is stored through SPUtil and MainActivity is started; on failure the error body is parsed
 * and shown in a toast. The loading dialog is shown before the request and dismissed in both
 * callbacks.
 */
package com.zs.zyb.ui.login

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.google.gson.Gson
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.isPhoneNum
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.userLoginWithWeChat
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.ClearEditText
import com.zs.zyb.view.NoTitleDialog

class ZybWeChatRegisterActivity : ToolbarBaseActivity() {


    /**
     * Filled from intent extras in initView and passed unchanged to userRegister once the user
     * confirms.
     */
    var headImg: String = ""
    var nickName: String = ""
    var openid: String = ""

    /**
     * Created on first use; it turns the login data into JSON on success and parses error bodies
     * on failure.
     */
    private val mGson: Gson by lazy {
        Gson()
    }

    override fun initView() {


        // The string templates turn a missing extra into the text "null" rather than an empty
        // string.
        headImg = "${intent.getStringExtra("headImg")}"
        nickName = "${intent.getStringExtra("nickName")}"
        openid = "${intent.getStringExtra("openid")}"

        // Starts disabled because the phone field starts empty; the text watcher below enables it.
        findViewById<Button>(R.id.btn_register).isEnabled = false

        Log.i(TAG, "initView: ${headImg}  -----${nickName}  -----${openid}")


        findViewById<ClearEditText>(R.id.et_register_account)
                .addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        Log.i(TAG, "beforeTextChanged: ")
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // The enabled state and background follow whether the field has any text,
                        // so a non-empty but malformed number still enables the button, and the
                        // click handler then checks the format.
                        if (TextUtils.isEmpty(s.toString())) {
                            findViewById<Button>(R.id.btn_register).isEnabled = false
                            findViewById<Button>(R.id.btn_register).setBackgroundResource(R.mipmap.login_uninput)
                        } else {
                            findViewById<Button>(R.id.btn_register).isEnabled = true
                            findViewById<Button>(R.id.btn_register).setBackgroundResource(R.mipmap.login_bg)
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                        Log.i(TAG, "afterTextChanged: ")
                    }
                })

    }

    /**
     * Runs the base bar setup first, then hides the included title bar view.
     */
    override fun initTotalBar() {
        super.initTotalBar()
        findViewById<View>(R.id.il_title_bar).visibility = View.GONE

    }

    /**
     * Holds the latest dialog from DialogUtil.loading; each showLoadingDialog call replaces it, so
     * stopLoadingDialog dismisses only the most recent one.
     */
    var loadingDialog: Dialog? = null

    fun showLoadingDialog() {
        Log.i(TAG, "showLoadingDialog: ")
        loadingDialog = DialogUtil.loading(this, "正在注册...")
        // The safe call yields null when no dialog was returned, so nothing is shown in that case.
        if (loadingDialog?.context != null) {
            loadingDialog?.show()
        }
    }

    private fun stopLoadingDialog() {
        if (loadingDialog?.context != null) {
            loadingDialog?.dismiss()
        }
    }


    override fun initListener() {
        super.initListener()
        // Checks run in order: empty field, then isPhoneNum, then the agreement checkbox. For
        // example, "123" is non-empty but fails the format check, so only the format toast appears
        // and no dialog opens.
        findViewById<Button>(R.id.btn_register).setOnClickListener {

            if (findViewById<ClearEditText>(R.id.et_register_account).text.toString().isEmpty()) {
                showToast(this, "请输入手机号码")
            } else {
                if (!"${findViewById<ClearEditText>(R.id.et_register_account).text}".isPhoneNum()) {
                    showToast(this, "请输入正确格式的手机号码")
                } else {
                    if (findViewById<CheckBox>(R.id.iv_register_check).isChecked) {

                        val dialog = NoTitleDialog(this, layoutInflater.inflate(R.layout.dialog_login_issue_agree, null), R.style.DialogTheme1, 272f, 0f)
                        dialog.apply {
                            setOnDialogListener(object : DialogListener {
                                // Confirming closes the dialog, shows the loading dialog and sends
                                // the request; the last argument, rfMobileno, is read from the
                                // et_register_pwd field.
                                override fun positive() {
                                    dismiss()
                                    showLoadingDialog()
                                    Log.i(TAG, "initListener: ${headImg}   ${nickName}   ${openid}")
                                    // The input fields belong to the activity, not to the dialog
                                    userRegister(headImg, nickName, openid, "${this@ZybWeChatRegisterActivity.findViewById<ClearEditText>(R.id.et_register_account).text}", this@ZybWeChatRegisterActivity.findViewById<EditText>(R.id.et_register_pwd).text.toString())
                                }

                                override fun negative() {
                                    dismiss()
                                }
                            })
                            setCancelable(true)
                        }.show()


                    } else {
                        showToast(this, "请勾选同意用户使用协议")
                    }
                }
            }
        }

        findViewById<CheckBox>(R.id.iv_register_check).setOnCheckedChangeListener { buttonView, isChecked ->
            findViewById<CheckBox>(R.id.iv_register_check).isChecked
        }
        // Opens ZybLoginActivity without finishing this screen.
        findViewById<TextView>(R.id.tv_register_login).setOnClickListener {
            val intent = Intent()
            intent.setClass(this, ZybLoginActivity::class.java)
            startActivity(intent)
        }

        // Passes the agreement page address and the "userIssue" page type as extras to
        // ZybWebViewActivity.
        findViewById<TextView>(R.id.tv_issue_message).setOnClickListener {
            val intent = Intent()
            intent.putExtra("h5_page_url",
                    "http://cdn.example/advert/agreement/agentment.html")
            intent.putExtra("h5_page_type", "userIssue")
            intent.setClass(this, ZybWebViewActivity::class.java)

            startActivity(intent)
        }


    }


    /**
     * Sends the five values through userLoginWithWeChat and subscribes with an HttpBaseCallback,
     * whose onSuccess and onFailure drive the rest of the flow.
     */
    private fun userRegister(headImg: String, nickName: String, openid: String, mobileno: String, rfMobileno: String) {
        RetrofitHelper.getInstance().userLoginWithWeChat(
                headImg,
                nickName,
                openid,
                mobileno,
                rfMobileno)
                .baseCallbacka()
                .subscribe(object : HttpBaseCallback<DataResponse<UserLoginData>>() {
                    override fun onSuccess(t: DataResponse<UserLoginData>) {

                        Log.i(TAG, "onSuccess:userRegister ")
                        // Resets the register button and enables the login link, although the
                        // activity finishes a few lines later.
                        findViewById<Button>(R.id.btn_register).isEnabled = false
                        findViewById<Button>(R.id.btn_register).setBackgroundResource(R.mipmap.login_uninput)
                        findViewById<TextView>(R.id.tv_register_login).isEnabled = true

                        val userData: UserLoginData? = t.data
                        Log.i(TAG, "onSuccess:====微信绑定成功，保存用户信息===== ")
                        // When data is null, nothing is stored but MainActivity is still opened.
                        // Otherwise the whole user object is stored as JSON, and the token, phone
                        // and rfMobileno are stored under their own keys; a missing nested object
                        // passes null to SPUtil.put.
                        if (userData != null) {

                            var userinfoJson = mGson.toJson(userData)

                            Log.i(TAG, "onSuccess:======微信绑定成功，保存用户信息JSON ")
                            SPUtil.put(this@ZybWeChatRegisterActivity, "user_info", userinfoJson)
                            SPUtil.put(this@ZybWeChatRegisterActivity, "access_token", userData.accessToken?.access_token)
                            SPUtil.put(this@ZybWeChatRegisterActivity, "phone", userData.userInfo?.account)
                            SPUtil.put(this@ZybWeChatRegisterActivity, "rfmobileno", userData.userInfo?.rfMobileno)
                        }

                        val intent = Intent()
                        intent.setClass(this@ZybWeChatRegisterActivity, MainActivity::class.java)
                        startActivity(intent)

                        // The loading dialog is dismissed before finish so it does not outlive its
                        // activity.
                        stopLoadingDialog()
                        finish()

                    }

                    // t is expected to be a JSON body matching HttpErrorMessage; a null or plain
                    // text one (no connection, timeout) is shown as it is. The dialog is stopped
                    // before parsing.
                    override fun onFailure(t: String?) {
                        Log.i(TAG, "onFailure:userRegister $t")
                        stopLoadingDialog()
                        // If the body parses but has no message field, the raw body is shown
                        // instead.
                        val httpErrorMessage = runCatching { mGson.fromJson(t, HttpErrorMessage::class.java) }.getOrNull()
                        showToast(this@ZybWeChatRegisterActivity, "${httpErrorMessage?.message ?: t}")
                    }
                })
    }

    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_zyb_wechat_resgister
    }
}
