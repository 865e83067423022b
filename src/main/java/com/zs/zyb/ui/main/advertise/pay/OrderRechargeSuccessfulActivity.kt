/*
 * Shows a success screen after a recharge or payment, with the title and button text chosen by the
 * "type" intent extra and the amount taken from "orderAmount". The "user_info" JSON is read in
 * initView but parsed only when the finish button is pressed for type "2". That press supplies a
 * bearer token and account for a lookup of agent flags. For type "1", the button reopens
 * MainActivity at a tab index chosen by the stored "balance" value. The back icon and the hardware
 * back key both call ActivityCollector.finishOtherActivity with MainActivity's class name.
 */
package com.zs.zyb.ui.main.advertise.pay

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent

import com.google.gson.Gson
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.login.PassInfoAccount
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.getMoneyByYuan
import com.zs.zyb.net.extension.getPassInfoByAccount
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.SPUtil
import kotlinx.android.synthetic.main.activity_order_recharge_successful.*

class OrderRechargeSuccessfulActivity : ToolbarBaseActivity() {

    private val mGson: Gson by lazy { Gson() }
    private var userLoginData: String? = null
    // "1" selects recharge wording and "2" selects payment wording; any other value, including
    // null, leaves the layout text as it is and makes the finish button do nothing.
    private var type: String? = ""
    private var userInfo: UserLoginData? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_order_recharge_successful
    }

    override fun initView() {
        userLoginData = SPUtil.get(this, "user_info", "") as String
        val orderAmount = intent.getStringExtra("orderAmount")
        type = intent.getStringExtra("type")
        // equals on the nullable type gives false when the extra is absent, so neither branch
        // runs.
        when {
            type.equals("1") -> {
                tv_title_name.text = "充值成功"
                tv_recharge_success.text = "充值成功"
                btn_recharge_finish.text = "充值成功"
            }
            type.equals("2") -> {
                tv_title_name.text = "支付成功"
                tv_recharge_success.text = "支付成功"
                btn_recharge_finish.text = "支付成功"
            }
        }

        if (!orderAmount.isNullOrEmpty()) {
            tv_recharge_success_amount.text = "￥" + getMoneyByYuan(orderAmount.toDouble())
        }
    }

    override fun initTotalBar() {
        // initListener sets another listener on this same view, and whichever runs later replaces
        // the other.
        if(iv_title_back!=null){
            iv_title_back.setOnClickListener {
                ActivityCollector.finishOtherActivity(MainActivity::class.java.name)
            }
        }

    }


    override fun initListener() {
        super.initListener()
        btn_recharge_finish.setOnClickListener {
            if (type != "" && type == "2") {
                if (!TextUtils.isEmpty(userLoginData)) {
                    userInfo = mGson.fromJson(userLoginData, UserLoginData::class.java)
                    // String concatenation turns a missing token into the text "null"; for a token
                    // "abc" the header is "Bearer abc " with a trailing space.
                    val TOKEN = "Bearer " + userInfo?.accessToken?.access_token + " "
                    getPassInfoByAccount(TOKEN, userInfo?.userInfo?.account.toString())
                }
            } else if (type != "" && type == "1") {
                val balance = SPUtil.get(this, "balance", "") as String
                when {
                    // Only the exact stored value "balance" opens tab index 1; an empty or any
                    // other value opens index 2.
                    balance.isNotEmpty() && balance == "balance" -> {
                        val intent = Intent()
                        intent.putExtra("index", 1)
                        intent.setClass(this, MainActivity::class.java)
                        startActivity(intent)
                        ActivityCollector.finishOtherActivity(MainActivity::class.java.name)
                    }
                    else -> {
                        val intent = Intent()
                        intent.putExtra("index", 2)
                        intent.setClass(this, MainActivity::class.java)
                        startActivity(intent)
                        ActivityCollector.finishOtherActivity(MainActivity::class.java.name)
                    }
                }
            }
        }

        iv_title_back.setOnClickListener {
            ActivityCollector.finishOtherActivity(MainActivity::class.java.name)
        }
    }


    /**
     * 通过账号获取用户信息
     */
    private fun getPassInfoByAccount(
        TOKEN: String,
        account: String
    ) {
        RetrofitHelper.getInstance()
            .getPassInfoByAccount(TOKEN, account)
            .baseCallbacka()
            .subscribe(object :
                HttpBaseCallback<DataResponse<PassInfoAccount>>() {
                override fun onFailure(msg: String?) {
                    Log.i(TAG, "onFailure: getPassInfoByAccount===通过账号获取用户信息失败===$msg")
                }

                override fun onSuccess(response: DataResponse<PassInfoAccount>) {
                    Log.i(
                        TAG,
                        "onSuccess: getPassInfoByAccount ====通过账号获取用户信息成功=== " + response.toString()
                    )
                    val isGoldAgent: String? = response.data?.isGoldAgent
                    val isGroupAgent: String? = response.data?.isGroupAgent
                    // The old flags are removed before the new ones are stored, so a null flag
                    // from the response replaces the previous value.
                    SPUtil.remove(this@OrderRechargeSuccessfulActivity, "isGoldAgent")
                    SPUtil.remove(this@OrderRechargeSuccessfulActivity, "isGroupAgent")
                    SPUtil.put(this@OrderRechargeSuccessfulActivity, "isGoldAgent", isGoldAgent)
                    SPUtil.put(this@OrderRechargeSuccessfulActivity, "isGroupAgent", isGroupAgent)

                    // Elvis binds tighter than ==, so a null flag becomes "" and fails the test;
                    // the web page opens only when either flag is exactly "1", and otherwise the
                    // screen stays.
                    if (isGoldAgent?:"" == "1" || isGroupAgent?:"" == "1"){
                        val intentH5 = Intent()
                        intentH5.apply {
                            // Inside apply the receiver is intentH5 itself, so these extras and
                            // setClass all configure the same Intent passed to startActivity.
                            intentH5.putExtra("h5_page_url", "/#/userCenter/joinAgency/agencySuccess")
                            intentH5.putExtra("h5_page_type", "joinAgentSuccess")
                            setClass(
                                this@OrderRechargeSuccessfulActivity,
                                ZybWebViewActivity::class.java
                            )
                            startActivity(this)
                            ActivityCollector.finishOtherActivity(MainActivity::class.java.name)
                        }
                    }
                }
            })
    }

    // After finishOtherActivity, the key is still passed to super, so the default back handling
    // also runs.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode){
            KeyEvent.KEYCODE_BACK ->
                ActivityCollector.finishOtherActivity(MainActivity::class.java.name)
        }
        return super.onKeyDown(keyCode, event)
    }
}
