/*
 * Screen for entering a new phone number and a code, added by VerifyPhoneNumberFragment and hosted
 * by ModifyPhoneActivity. Two text listeners each update one of two flags and pass both flags to
 * enable for the confirm button after every edit. The confirm button closes the host activity.
 */
package com.zs.zyb.ui.mine.settings.fragment

import com.zs.zyb.R
import com.zs.zyb.addOnlyTextChangedListener
import com.zs.zyb.base.BaseFragment
import com.zs.zyb.enable
import com.zs.zyb.isPhoneNum
import com.zs.zyb.ui.mine.settings.ModifyPhoneActivity
import kotlinx.android.synthetic.main.fragment_new_phone_number.view.*

class NewPhoneNumberFragment : BaseFragment() {

    companion object {
        fun newInstance() = NewPhoneNumberFragment()
    }

    // Both flags start false, and only the text listeners below change them.
    private var mHasVerifyCode = false
    private var mHasPhoneNumber = false
    // The property is lazy, so the cast runs on first use and throws if the fragment sits in any
    // other activity type.
    private val mActivity: ModifyPhoneActivity by lazy { activity as ModifyPhoneActivity }

    override fun getLayoutId(): Int = R.layout.fragment_new_phone_number

    override fun initViews() {


    }

    override fun initListener() {
        view!!.btn_confirm_new_phone_num.setOnClickListener {
            // The return value is not checked here, so finish runs on every click.
            mActivity.filterFastClick()
            mActivity.finish()
        }
        view!!.cet_code_new_phone_num.addOnlyTextChangedListener { text, start, before, count ->
            mHasVerifyCode = if (text == null || text.isEmpty()) {
                false
            } else {
                true
            }
            view!!.run {
                btn_confirm_new_phone_num?.enable(mHasVerifyCode, mHasPhoneNumber)
            }

        }

        view!!.cet_phone_num_new_phone_nume.addOnlyTextChangedListener { text, start, before, count ->
            mHasPhoneNumber = if (text == null || text.isEmpty()) {
                false
            } else {
                text.toString().isPhoneNum()
            }
            view!!.run {
                btn_confirm_new_phone_num?.enable(mHasVerifyCode, mHasPhoneNumber)
                // The code button depends only on the number's format, so a number that passes
                // isPhoneNum enables it even while the code field is empty.
                btn_check_code_new_phone_num?.enable(text.toString().isPhoneNum())
            }
        }
    }
}
