/*
 * Shows the payment-failed screen with the amount from the orderAmount extra. Both buttons start
 * MainActivity with index 1 and then ask ActivityCollector to finish the activities other than
 * MainActivity. The title back arrow and the hardware back key make only that finishOtherActivity
 * call and start nothing.
 */
package com.zs.zyb.ui.main.advertise.pay

import android.content.Intent
import android.view.KeyEvent

import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.net.extension.getMoneyByYuan
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.utils.ActivityCollector
import kotlinx.android.synthetic.main.activity_order_pay_failed.*

class OrderPayFailedActivity : ToolbarBaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_order_pay_failed
    override fun initView() {
        tv_title_name.text = "支付失败"
        val orderAmount = intent.getStringExtra("orderAmount")
        tv_pay_failed_amount.text = "${orderAmount?.toDouble()?.getMoneyByYuan()}中易币"
    }

    override fun initListener() {
        super.initListener()
        btn_pay_again.setOnClickListener {
            Intent().run {
                putExtra("index", 1)
                setClass(this@OrderPayFailedActivity, MainActivity::class.java)
                startActivity(this)
                // This runs after startActivity, so MainActivity has already been requested when
                // the other activities are finished.
                ActivityCollector.finishOtherActivity(MainActivity::class.java.name)
            }
        }

        // Cancel does exactly the same as pay-again: same extra, same target, same finish call.
        btn_pay_cancel.setOnClickListener {
            Intent().run {
                putExtra("index", 1)
                setClass(this@OrderPayFailedActivity, MainActivity::class.java)
                startActivity(this)
                ActivityCollector.finishOtherActivity(MainActivity::class.java.name)
            }
        }

        // Unlike the buttons, this starts no new MainActivity.
        iv_title_back.setOnClickListener {
            ActivityCollector.finishOtherActivity(MainActivity::class.java.name)
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ActivityCollector.finishOtherActivity(MainActivity::class.java.name)
        }
        // The back key still reaches super.onKeyDown, so the default back handling runs after the
        // finish call.
        return super.onKeyDown(keyCode, event)
    }
}
