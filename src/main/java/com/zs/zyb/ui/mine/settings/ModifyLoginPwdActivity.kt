/*
 * Tracks whether each of the three password fields holds text and hands all three flags to the
 * confirm button's enable extension. Each field's listener updates only its own flag but passes
 * all three, so the button reflects the latest state of every field after any edit.
 */
package com.zs.zyb.ui.mine.settings

import android.widget.Button
import androidx.appcompat.widget.AppCompatEditText
import com.zs.zyb.R
import com.zs.zyb.addOnlyTextChangedListener
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.enable

/**
 * Description:    修改登陆密码
 **/
class ModifyLoginPwdActivity:ToolbarBaseActivity(){
    override val mTitleText    by lazy { resources.getString(R.string.modify_login_password) }
    /**
     * All flags start false, matching empty fields; they change only in the listeners below.
     */
    private var mHasOldPwdText  = false
    private var mHasNewPwdText  = false
    private var mHasConfimPwdText  = false

    override fun initView() {

    }

    override fun initListener() {
        findViewById<AppCompatEditText>(R.id.aet_old_pwd_modify_login_pwd).addOnlyTextChangedListener { s, _, _, _ ->
            mHasOldPwdText = !(s == null || s.isEmpty())
            // The safe call skips the update if the button is not found.
            findViewById<Button>(R.id.btn_confirm_modify_login_pwd)?.enable(mHasOldPwdText, mHasNewPwdText, mHasConfimPwdText)
        }

        findViewById<AppCompatEditText>(R.id.aet_new_pwd_modify_login_pwd).addOnlyTextChangedListener { s, _, _, _ ->
            mHasNewPwdText = !(s == null || s.isEmpty())
            findViewById<Button>(R.id.btn_confirm_modify_login_pwd)?.enable(mHasOldPwdText, mHasNewPwdText, mHasConfimPwdText)
        }

        findViewById<AppCompatEditText>(R.id.aet_confim_pwd_modify_login_pwd).addOnlyTextChangedListener { s, _, _, _ ->
            mHasConfimPwdText = !(s == null || s.isEmpty())
            findViewById<Button>(R.id.btn_confirm_modify_login_pwd)?.enable(mHasOldPwdText, mHasNewPwdText, mHasConfimPwdText)
        }

        findViewById<Button>(R.id.btn_confirm_modify_login_pwd).setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_login_pwd
    }

}
