/*
 * Button callbacks for the login prompt. Both buttons close the dialog first, and only positive
 * then starts the login page and calls ActivityCollector with that page's class name.
 */
package com.zs.zyb.ui.main.advertise.adapter

import android.content.Context
import android.content.Intent

import com.zs.zyb.listener.DialogListener
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.view.NoTitleDialog

/**
 * 去登录提示框的按钮：取消只关闭，确定打开登录页
 */
class ToLoginListener(private val dialog: NoTitleDialog, private val context: Context) : DialogListener {

    override fun negative() {
        dialog.dismiss()
    }

    override fun positive() {
        dialog.dismiss()
        val intent = Intent()
        intent.setClass(context, ZybLoginActivity::class.java)
        context.startActivity(intent)
        ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
    }
}
