/*
 * Receives WeChat payment results through the SDK callback. A successful payment opens
 * OrderRechargeSuccessfulActivity with the amount and type read from SPUtil under Recharge and
 * type, so those values must be saved before the payment starts. A failed or cancelled payment
 * shows a toast instead.
 */
package com.zs.zyb.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zs.zyb.ui.main.advertise.pay.OrderRechargeSuccessfulActivity
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil

class WXPayEntryActivity : AppCompatActivity(), IWXAPIEventHandler {
    private lateinit var api: IWXAPI
    var result = ""

    companion object {
        private const val TAG = "WXPayEntryActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        api.registerApp("YOUR_WECHAT_APP_ID")
        api.handleIntent(intent, this)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        setIntent(intent)
        api.handleIntent(intent, this)

    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 means success and -1 means failure; every other code, including a user
            // cancel, is shown as a cancel.
            if (resp.errCode == 0) {
                Log.i("", "onResp: 支付成功")
                // These are empty strings if nothing was saved; the casts assume the stored values
                // are Strings.
                val orderAmount = SPUtil.get(this, "Recharge", "") as String
                val type = SPUtil.get(this, "type", "") as String

                val intent = Intent();
                intent.putExtra("orderAmount",orderAmount)
                intent.putExtra("type",type)
                intent.setClass(this,OrderRechargeSuccessfulActivity::class.java)
                startActivity(intent)
            } else if (resp.errCode == -1) {
                Log.i("", "onResp: 支付失败")
                DialogUtil.showToast(this, "支付失败")

            } else {
                Log.i("", "onResp: 支付取消")
                DialogUtil.showToast(this, "支付取消")
            }
            // Every pay result closes this activity, while replies of other types leave it open.
            finish()
        }

    }

    override fun onReq(req: BaseReq?) {
        Log.i(TAG, "onReq: ");
    }


}
