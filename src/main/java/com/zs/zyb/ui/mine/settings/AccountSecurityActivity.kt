/*
 * Shows the signed-in user's account and opens the screens that change the phone number and the
 * login password. initView reads the stored user JSON under "user_info" through SPUtil, parses it
 * with Gson into UserLoginData, and writes the account into the phone row.
 */
package com.zs.zyb.ui.mine.settings

import android.text.TextUtils
import com.google.gson.Gson
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.MineItemView

class AccountSecurityActivity:ToolbarBaseActivity(){
    override val mTitleText by lazy { resources.getString(R.string.account_security) }
    private val mGson by lazy { Gson() }
    private var userLoginData: String?= null
    private var userLogin: UserLoginData?= null

    override fun initListener() {
        findViewById<MineItemView>(R.id.mt_modify_phone_number_acount_sec).setOnClickListener {
            startActivity(this, ModifyPhoneActivity::class.java)
        }
        findViewById<MineItemView>(R.id.mt_modify_login_pwd_acount_sec).setOnClickListener {
            startActivity(this, ModifyLoginPwdActivity::class.java)
        }
    }

    override fun initView() {
        // The cast assumes the stored value is a String; the "" default covers a missing entry.
        userLoginData = SPUtil.get(this, "user_info", "") as String
        // An empty entry skips parsing, so the phone row keeps whatever content it already had.
        if (!TextUtils.isEmpty(userLoginData)){
            userLogin = mGson.fromJson(userLoginData, UserLoginData::class.java)
            // The safe calls pass null to setContenText when userInfo or account is missing.
            findViewById<MineItemView>(R.id.mt_modify_phone_number_acount_sec)
                .setContenText(userLogin?.userInfo?.account)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_security
    }
}
