/*
 * Runs the phone-change flow as fragments inside fl_content_modify_phone, starting with the
 * fragment that verifies the current number. addFragment adds a fragment under a tag only when no
 * fragment with that tag exists, optionally on the back stack. onKeyUp steps back from a visible
 * "NEW_PHONE_NUMBER_FRAGMENT" and otherwise finishes the screen with a slide animation.
 */
package com.zs.zyb.ui.mine.settings

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.ui.mine.settings.fragment.VerifyPhoneNumberFragment

/**
 * Description:    修改手机号码
 **/
class ModifyPhoneActivity:ToolbarBaseActivity(){
    override val mTitleText   by lazy { resources.getString(R.string.modify_mobile_phone_number) }

    override fun initView() {
        // Because of the tag check in addFragment, no second verify fragment is added if one is
        // already present under this tag.
        addFragment(VerifyPhoneNumberFragment.newInstance(), "VERIFY_PHONE_NUMBER_FRAGMENT", true)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_modify_phone
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Only the back key is handled here; all other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP){
            //新手机号码fragment可见时，返回键退回上一个fragment
            (supportFragmentManager.findFragmentByTag("NEW_PHONE_NUMBER_FRAGMENT"))?.run {
                if (this.isVisible) {
                    // The back stack is popped and the event is consumed, so the screen stays
                    // open.
                    removeFragment()
                    return true
                }
            }
            //finish当前activity
            this.finish()
            // Called right after finish so that this pair of animations replaces the default exit
            // transition.
            overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_from_right)
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    fun addFragment(fragment: Fragment, tag: String, addToBackStack: Boolean) {
        if (supportFragmentManager.findFragmentByTag(tag) == null) {
            val fragmentTransaction = supportFragmentManager.beginTransaction()
            fragmentTransaction.add(R.id.fl_content_modify_phone, fragment, tag)
            if (addToBackStack) {
                // The back-stack entry has no name, so popBackStack in removeFragment undoes the
                // most recently added transaction.
                fragmentTransaction.addToBackStack(null)
            }
            fragmentTransaction.commit()
        }
    }

    fun removeFragment() {
        supportFragmentManager.popBackStack()
    }
}
