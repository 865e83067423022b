/*
 * Runs the phone-number registration screen: two text watchers keep the register and
 * verification-code buttons in step with whether the account and code fields hold text, and the
 * code button checks the number, starts a 60-second countdown and requests a code. The register
 * button checks the fields and the agreement checkbox, then opens a confirmation dialog whose
 * positive action shows the loading dialog and calls userRegister. On success userRegister stores
 * the user JSON and access token through SPUtil, opens MainActivity and finishes this screen. The
 * shared loadingDialog must be shown before the request so stopLoadingDialog has something to
 * dismiss on either outcome.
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
import android.widget.CheckBox
import android.widget.CompoundButton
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
import com.zs.zyb.net.bean.login.VerifyCode
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.sendVerifyCode
import com.zs.zyb.net.extension.userRegisterAndLoginApp
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.ClearEditText
import com.zs.zyb.view.NoTitleDialog

class ZybRegisterActivity : ToolbarBaseActivity() {
    /**
     * Replaced on every showLoadingDialog call; stopLoadingDialog only dismisses the dialog
     * currently held here.
     */
    var loadingDialog: Dialog? = null
    /**
     * Created on first use and shared by the success path (serialising the user) and both failure
     * paths (parsing the error body).
     */
    private val mGson: Gson by lazy {
        Gson()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zyb_resgister
    }

    override fun initView() {
        // Register starts disabled; only the two watchers below or the success callback change its
        // state afterwards.
        val btnRegister = findViewById<Button>(R.id.btn_register)
        btnRegister.setEnabled(false)

        val registerAccount = findViewById<ClearEditText>(R.id.et_register_account)
        // A non-empty account enables register only when the code field is also filled; while the
        // code field is empty, typing an account changes neither button.
        registerAccount.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                Log.i(TAG, "beforeTextChanged: ")
            }

            // Clearing the account disables register and re-enables the code button with the
            // yellow background, even if a countdown is still running on it.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s.toString())) {
                    findViewById<Button>(R.id.btn_register).setEnabled(false)

                    findViewById<Button>(R.id.btn_register_code).setBackgroundResource(R.mipmap.ver_code_yellow)
                    findViewById<Button>(R.id.btn_register_code).setEnabled(true)

                    findViewById<Button>(R.id.btn_register).setBackgroundResource(R.mipmap.login_uninput)
                } else {
                    // Both fields filled: register becomes active with login_bg, and the code
                    // button is greyed and disabled, since a code is already entered.
                    val edtVerCode = findViewById<EditText>(R.id.edt_register_verCode)
                    if (!TextUtils.isEmpty(edtVerCode.text.toString())) {
                        findViewById<Button>(R.id.btn_register).setEnabled(true)

                        findViewById<Button>(R.id.btn_register_code).setBackgroundResource(R.mipmap.ver_code_gray)
                        findViewById<Button>(R.id.btn_register_code).setEnabled(false)

                        findViewById<Button>(R.id.btn_register).setBackgroundResource(R.mipmap.login_bg)
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
                Log.i(TAG, "afterTextChanged: ")
            }
        })

        val edtRegisterVerCode = findViewById<EditText>(R.id.edt_register_verCode)
        // Mirrors the account watcher from the code field's side, but also resets both buttons
        // when the code is typed while the account is empty.
        edtRegisterVerCode.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
                Log.i(TAG, "beforeTextChanged: ")
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Unlike the account watcher, this checks for null directly rather than going
                // through toString, so a null sequence takes the empty branch.
                if (s == null || s.isEmpty()) {
                    findViewById<Button>(R.id.btn_register).setEnabled(false)

                    findViewById<Button>(R.id.btn_register).setBackgroundResource(R.mipmap.login_uninput)

                    findViewById<Button>(R.id.btn_register_code).setBackgroundResource(R.mipmap.ver_code_yellow)
                    findViewById<Button>(R.id.btn_register_code).setEnabled(true)
                } else {
                    val edtAccount = findViewById<ClearEditText>(R.id.et_register_account)
                    if (!TextUtils.isEmpty(edtAccount.text.toString())) {
                        findViewById<Button>(R.id.btn_register).setEnabled(true)

                        findViewById<Button>(R.id.btn_register).setBackgroundResource(R.mipmap.login_bg)

                        findViewById<Button>(R.id.btn_register_code).setBackgroundResource(R.mipmap.ver_code_gray)
                        findViewById<Button>(R.id.btn_register_code).setEnabled(false)
                    } else {
                        findViewById<Button>(R.id.btn_register).setEnabled(false)

                        findViewById<Button>(R.id.btn_register).setBackgroundResource(R.mipmap.login_uninput)

                        findViewById<Button>(R.id.btn_register_code).setBackgroundResource(R.mipmap.ver_code_yellow)
                        findViewById<Button>(R.id.btn_register_code).setEnabled(true)
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
                Log.i(TAG, "afterTextChanged: ")
            }
        })
    }

    override fun initTotalBar() {
        // super runs first so hiding il_title_bar takes effect after the base toolbar setup.
        super.initTotalBar()

        findViewById<View>(R.id.il_title_bar).setVisibility(View.GONE)
    }

    internal fun showLoadingDialog() {
        Log.i(TAG, "showLoadingDialog: ")
        // The message is the text shown inside the loading dialog built by DialogUtil.loading.
        loadingDialog = DialogUtil.loading(this@ZybRegisterActivity, "正在注册...")
        // The safe call skips show when DialogUtil.loading returned null.
        if (loadingDialog?.getContext() != null) {
            loadingDialog?.show()
        }
    }

    private fun stopLoadingDialog() {
        // Same guard as showLoadingDialog; with no dialog ever shown, nothing happens.
        if (loadingDialog?.getContext() != null) {
            loadingDialog?.dismiss()
        }
    }

    override fun initListener() {
        super.initListener()
        val btnRegisterVerCode = findViewById<Button>(R.id.btn_register_code)
        btnRegisterVerCode.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val registerAccount = findViewById<ClearEditText>(R.id.et_register_account)
                // Checks run in order: empty number, then isPhoneNum format; only a number passing
                // both starts the countdown and the request.
                if (registerAccount.text.toString().isEmpty()) {
                    showToast(this@ZybRegisterActivity, "请输入手机号码")
                } else {
                    if (!isPhoneNum(registerAccount.text.toString())) {

                        showToast(this@ZybRegisterActivity, "请输入正确格式的手机号码")

                    } else {
                        Log.i(TAG, "initListener: " + findViewById<ClearEditText>(R.id.et_register_account).text)

                        //设置布局
                        findViewById<Button>(R.id.btn_register_code)
                            .setBackgroundResource(R.mipmap.ver_code_gray)

                        // 60000 ms total, ticking every 1000 ms; the timer drives the button's
                        // label and enabled state independently of the watchers.
                        MyCountDownTimer(60000, 1000, btnRegisterVerCode).start()

                        // "resign" is the type sent with the code request; on success the response
                        // is only logged, and the code itself is typed by the user.
                        RetrofitHelper.instance.sendVerifyCode(registerAccount.text.toString(), "resign")
                            .compose(baseCallbacka())
                            .subscribe(object : HttpBaseCallback<DataResponse<VerifyCode>>() {
                                override fun onSuccess(t: DataResponse<VerifyCode>) {
                                    Log.i(TAG, "onSuccess:sendVerifyCode " + t.toString())
                                }

                                // The failure string is parsed as JSON into HttpErrorMessage and
                                // its message field is shown as a toast.
                                override fun onFailure(e: String?) {
                                    Log.i(TAG, "onFailure:sendVerifyCode " + e)
                                    val mMessage: HttpErrorMessage =
                                        mGson.fromJson(e, HttpErrorMessage::class.java)
                                    showToast(this@ZybRegisterActivity, mMessage.message.toString())
                                }
                            })

                    }
                }
            }
        })

        var btnRegister = findViewById<Button>(R.id.btn_register)
        btnRegister.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val registerAccount = findViewById<ClearEditText>(R.id.et_register_account)
                val strEdtRegisterAccount = registerAccount.text.toString()
                // Validation order: empty number, empty code, phone format, then the agreement
                // checkbox; the first failure shows its toast and stops.
                if (strEdtRegisterAccount.isEmpty()) {
                    showToast(this@ZybRegisterActivity, "请输入手机号码")
                } else {
                    val edtVerCode = findViewById<EditText>(R.id.edt_register_verCode)
                    if (edtVerCode.text.toString().isEmpty()) {
                        showToast(this@ZybRegisterActivity, "请输入验证码")
                    } else {
                        if (!isPhoneNum(registerAccount.text.toString())) {
                            showToast(this@ZybRegisterActivity, "请输入正确格式的手机号码")
                        } else {
                            val ivRegisterCheck = findViewById<CheckBox>(R.id.iv_register_check)
                            if (ivRegisterCheck.isChecked) {
                                // Inflated with a null parent because NoTitleDialog receives the
                                // view directly; 272f and 0f are passed through to its
                                // constructor.
                                val rootView = layoutInflater.inflate(R.layout.dialog_login_issue_agree, null)
                                var dialog = NoTitleDialog(
                                    this@ZybRegisterActivity,
                                    rootView,
                                    R.style.DialogTheme1, 272f, 0f
                                )
                                dialog.setOnDialogListener(object : DialogListener {
                                    // Only the positive choice sends anything: the dialog closes,
                                    // the loading dialog opens, and all three field values are
                                    // read at that moment.
                                    override fun positive() {
                                        dialog.dismiss()
                                        showLoadingDialog()
                                        // The third argument comes from et_register_pwd and is
                                        // passed as userRegister's rfMobileNo parameter.
                                        userRegister(
                                            findViewById<ClearEditText>(R.id.et_register_account).text.toString(),
                                            findViewById<EditText>(R.id.edt_register_verCode).text.toString(),
                                            findViewById<EditText>(R.id.et_register_pwd).text.toString()
                                        )
                                    }

                                    override fun negative() {
                                        dialog.dismiss()
                                    }
                                })
                                // Cancelable, so back or an outside tap closes it without
                                // registering, the same as negative.
                                dialog.setCancelable(true)
                                dialog.show()

                            } else {
                                showToast(this@ZybRegisterActivity, "请勾选同意用户使用协议")
                            }
                        }
                    }
                }
            }
        })

        val cbAgree = findViewById<CheckBox>(R.id.iv_register_check)
        cbAgree.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(p0: CompoundButton?, isChecked: Boolean) {
                cbAgree.isChecked
            }
        })

        val mTvResgiterLogin = findViewById<TextView>(R.id.tv_register_login)
        // Opens ZybLoginActivity without finishing this screen, so back returns here.
        mTvResgiterLogin.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                intent.setClass(this@ZybRegisterActivity, ZybLoginActivity::class.java)
                startActivity(intent)
            }
        })

        var tvIssueMessage = findViewById<TextView>(R.id.tv_issue_message)
        tvIssueMessage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent()
                // The page address and the "userIssue" type travel as extras for
                // ZybWebViewActivity to read.
                intent.putExtra(
                    "h5_page_url",
                    "http://agreement.example/advert/agreement/agentment.html"
                )
                intent.putExtra("h5_page_type", "userIssue")
                intent.setClass(this@ZybRegisterActivity, ZybWebViewActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * 用户注册
     */
    internal fun userRegister(account: String, verifyCode: String, rfMobileNo: String) {
        // type:reg(注册)
        RetrofitHelper.instance.userRegisterAndLoginApp("reg", account, verifyCode, rfMobileNo)
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<UserLoginData>>() {
                // Request type "reg". On success the register button is locked and given
                // login_uninput, which keeps a second tap from firing while this screen closes.
                override fun onSuccess(t: DataResponse<UserLoginData>) {
                    Log.i(TAG, "onSuccess:userRegister")
                    findViewById<Button>(R.id.btn_register).setEnabled(false)

                    findViewById<Button>(R.id.btn_register).setBackgroundResource(R.mipmap.login_uninput)

                    findViewById<TextView>(R.id.tv_register_login).setEnabled(true)

                    // With null data nothing is saved, but the flow still opens MainActivity and
                    // finishes.
                    val mUser = t.data
                    Log.i(TAG, "onSuccess:====注册成功，保存用户信息=====")
                    if (mUser != null) {
                        // The whole UserLoginData is stored as JSON under "user_info", and the
                        // token separately under "access_token"; a null accessToken stores a null
                        // value.
                        val strUser: String = mGson.toJson(mUser)    //保存用户
                        Log.i(TAG, "onSuccess:======用户信息JSON")
                        SPUtil.put(this@ZybRegisterActivity, "user_info", strUser)
                        SPUtil.put(this@ZybRegisterActivity, "access_token", mUser.accessToken?.access_token)
                    }

                    val intent = Intent()
                    intent.setClass(this@ZybRegisterActivity, MainActivity::class.java)
                    startActivity(intent)

                    // The loading dialog is dismissed before finish so it is closed together with
                    // this screen.
                    stopLoadingDialog()
                    this@ZybRegisterActivity.finish()

                }

                // The loading dialog is dismissed before the error toast, and the register button
                // keeps its state so the user can retry.
                override fun onFailure(e: String?) {
                    Log.i(TAG, "onFailure:userRegister " + e)
                    stopLoadingDialog()

                    val mMessage: HttpErrorMessage =
                        mGson.fromJson(e, HttpErrorMessage::class.java)
                    showToast(this@ZybRegisterActivity, mMessage.message.toString())
                }
            })
    }

    /**
     * Shows the agreement dialog; the positive choice opens ZybLoginActivity, then asks
     * ActivityCollector to finish other activities, naming the login class as the one to keep.
     */
    private fun loginAgreeIssue(context: Context) {
        val rootView = layoutInflater.inflate(R.layout.dialog_login_issue_agree, null)
        // Uses the same layout, style and sizes as the register confirmation dialog.
        var dialog = NoTitleDialog(context, rootView, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun positive() {
                dialog.dismiss()

                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                startActivity(intent)
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)

            }

            override fun negative() {
                dialog.dismiss()
            }
        })
        dialog.setCancelable(true)
        dialog.show()

    }


    /**
     * Short-duration toast; every validation and server error message on this screen goes through
     * here.
     */
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        when (keyCode) {
            // Only the back key gets extra handling: ActivityCollector.finishOtherActivity is
            // called with MainActivity's class name.
            KeyEvent.KEYCODE_BACK -> {
                /**
                 * 注销其他所有activity
                 */
                ActivityCollector.finishOtherActivity(MainActivity::class.java.name)

            }
        }

        // Every key, back included, still reaches the superclass, so the normal back behaviour
        // follows the collector call.
        return super.onKeyDown(keyCode, event)

    }


    /**
     * Holds the button it updates; each press of the code button creates and starts a new
     * instance.
     */
    inner class MyCountDownTimer(millisInFuture: Long, countDownInterval: Long, internal var btn: Button) :
        CountDownTimer(millisInFuture, countDownInterval) {

        /**
         * When the time is up, the button is enabled again with the yellow background and a label
         * without seconds.
         */
        override fun onFinish() {
            btn.setEnabled(true)
            btn.setBackgroundResource(R.mipmap.ver_code_yellow)
            btn.setText("重新获取")
        }

        /**
         * Seconds come from integer division, e.g. 42,500 ms left gives 42; disabling on each tick
         * keeps the button off even if a watcher enabled it mid-countdown.
         */
        override fun onTick(millisUntilFinished: Long) {
            btn.setText("重新获取" + millisUntilFinished / 1000 + "秒")
            btn.setEnabled(false)
        }
    }
}
