/*
 * Phone verification step hosted by ModifyPhoneActivity. Two text listeners track whether the code
 * field is non-empty and whether the number field holds a valid number, and they re-evaluate the
 * next button after every edit. The next button pushes NewPhoneNumberFragment through the host's
 * addFragment, and the get-code button only shows a toast.
 */
package com.zs.zyb.ui.mine.settings.fragment

import android.widget.Toast

import com.zs.zyb.R
import com.zs.zyb.addOnlyTextChangedListener
import com.zs.zyb.base.BaseFragment
import com.zs.zyb.enable
import com.zs.zyb.isPhoneNum
import com.zs.zyb.ui.mine.settings.ModifyPhoneActivity
import kotlinx.android.synthetic.main.fragment_verify_phone_number.view.*

/**
 * 手机号验证
 */
class VerifyPhoneNumberFragment : BaseFragment() {

    companion object {
        fun newInstance() = VerifyPhoneNumberFragment()
    }

    // Both flags begin false, so the next button's state is recomputed only when text changes.
    private var mHasVerifyCode = false
    private var mHasPhoneNumber = false
    private val mActivity: ModifyPhoneActivity by lazy { activity as ModifyPhoneActivity }

    override fun getLayoutId(): Int = R.layout.fragment_verify_phone_number

    override fun initViews() {
    }

    override fun initListener() {

        view!!.btn_next_modify_phone.setOnClickListener {
            // The handler proceeds only when filterFastClick returns true.
            if (!mActivity.filterFastClick()) return@setOnClickListener
            // Each accepted click builds a fresh NewPhoneNumberFragment.
            mActivity.addFragment(NewPhoneNumberFragment.newInstance(),
                "NEW_PHONE_NUMBER_FRAGMENT", true)
        }


        // Any non-empty code counts, and its format is not checked, unlike the number field.
        view!!.cet_code_modify_phone.addOnlyTextChangedListener { text, start, lengthBefore, lengthAfter ->
            mHasVerifyCode = if (text == null || text.isEmpty()) false else true
            view!!.run {
                btn_next_modify_phone?.enable(mHasVerifyCode, mHasPhoneNumber)
            }

        }
        view!!.cet_phone_num_modify_phone.addOnlyTextChangedListener { text, start, before, after ->
            mHasPhoneNumber = if (text == null || text.isEmpty()) {
                false
            } else {
                // A non-empty number counts only if isPhoneNum accepts it, so a partly typed
                // number keeps the flag false.
                text.toString().isPhoneNum()
            }
            view!!.run {
                btn_next_modify_phone?.enable(mHasVerifyCode, mHasPhoneNumber)
                btn_check_code_modify_phone?.enable(text.toString().isPhoneNum())
            }
        }

        view!!.btn_check_code_modify_phone.setOnClickListener {
            // Only a toast is shown, and this handler makes no request.
            Toast.makeText(mActivity, "获取验证码", Toast.LENGTH_SHORT).show()
        }

    }

}
