package com.zs.zyb.order

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.tencent.mm.opensdk.channel.a.a as WeChatChecksum
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelpay.PayResp
import com.zs.zyb.R
import com.zs.zyb.net.extension.createRechargeOrderByApp
import com.zs.zyb.stub.backend.StubBackend
import com.zs.zyb.ui.main.advertise.pay.OrderRechargeSuccessfulActivity
import com.zs.zyb.wxapi.WXPayEntryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A recharge paid with Alipay or WeChat Pay, whose stand-ins answer unpaid; WeChat's answers are played. */
@RunWith(RobolectricTestRunner::class)
class RechargePayTest {
    @Before
    fun backend() {
        StubBackend.shared
    }

    /** What the WeChat app sends back to WXPayEntryActivity after a payment, as the SDK decodes it. */
    private fun weChatAnswer(errCode: Int): Intent {
        val extras = Bundle().also { PayResp().apply { this.errCode = errCode }.toBundle(it) }
        val content = "pay"
        return Intent(Demo.app, WXPayEntryActivity::class.java).putExtras(extras)
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content)
            .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
            .putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", WeChatChecksum.a(content, Build.SDK_INT, "com.tencent.mm"))
    }

    @Test
    fun unpaidPaymentsStayAndWeChatAnswersShow() {
        val auth = Demo.login()
        val chargeId = Demo.api.createRechargeOrderByApp(auth, 5000.0, Demo.MOBILE, 50).blockingFirst().data!!.chargeId
        val cashier = Demo.cashierFromPage("payType" to "1", "fee" to "5000", "zyCoinNumber" to "50", "chargeId" to chargeId.toString())

        // Alipay's stand-in answers unpaid (cancelled): a toast, and the cashier stays.
        cashier.findViewById<View>(R.id.btn_order_rechage_submit)!!.performClick()
        Demo.until("alipay answer") { ShadowToast.getTextOfLatestToast() == "支付取消" }
        assertFalse(cashier.isFinishing)
        assertNull(Demo.nextStarted())

        // WeChat Pay: the app asks for the payment order and hands it to the SDK, which finds no
        // WeChat app here; the cashier stays.
        cashier.findViewById<CheckBox>(R.id.iv_btn_pay_wechat)!!.isChecked = true
        cashier.findViewById<View>(R.id.btn_order_rechage_submit)!!.performClick()
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(cashier.isFinishing)

        // WeChat's answers: cancel and failure toast and close; success shows the recharge amount.
        for ((errCode, toast) in listOf(-2 to "支付取消", -1 to "支付失败")) {
            val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, weChatAnswer(errCode)).setup().get()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertTrue(entry.isFinishing)
        }
        val entry = Robolectric.buildActivity(WXPayEntryActivity::class.java, weChatAnswer(0)).setup().get()
        assertTrue(entry.isFinishing)
        val done = Demo.next("recharged")
        assertEquals(OrderRechargeSuccessfulActivity::class.java.name, done.component!!.className)
        assertEquals("1", done.getStringExtra("type"))
        val screen = Robolectric.buildActivity(OrderRechargeSuccessfulActivity::class.java, done).setup().get()
        assertEquals("￥5000.00", screen.findViewById<TextView>(R.id.tv_recharge_success_amount)!!.text.toString())
    }
}
