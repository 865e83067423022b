/*
 * Runs a payment cashier screen whose mode comes from the string extra "payType": "0" pays an
 * existing order from the coin balance, while "1" and "2" pay a charge or an application through
 * Alipay or WeChat. initView reads amounts and ids from string extras, lays out the matching
 * buttons, saves the amount and type under "Recharge" and "type" in SPUtil, and starts a 30-minute
 * countdown label. initListener links the choice checkboxes to the submit buttons, which start
 * payOrder, doUserAliPay or doUserPay; each is a Retrofit call composed with baseCallbacka. An
 * Alipay order string goes to PayTask on a worker thread, and the result returns through mHandler
 * on the main thread. The back key, the back icon and the cancel button all open the same leave
 * dialog.
 */
package com.zs.zyb.ui.main.advertise.pay

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.mine.ZyCoinDetail
import com.zs.zyb.net.bean.pay.RechargeDetail
import com.zs.zyb.net.bean.pay.wechat.WeChatPayRequest
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.createRechargeOrderByApp
import com.zs.zyb.net.extension.doUserAliPay
import com.zs.zyb.net.extension.doUserPay
import com.zs.zyb.net.extension.getZyCoinDetail
import com.zs.zyb.net.extension.moneyByYuan
import com.zs.zyb.net.extension.payOrder
import com.zs.zyb.ui.main.MainActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.advertise.pay.alipay.AuthResult
import com.zs.zyb.ui.main.advertise.pay.alipay.PayResult
import com.zs.zyb.ui.main.event.CoinsUpdateEvent
import com.zs.zyb.ui.main.event.UserInfoEvent
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PayCashierActivity : ToolbarBaseActivity() {
    /**
     * Set only in the "0" flow, from the "payType" extra's sibling "payPrice"; initView and the
     * balance check dereference it with !!, so that flow needs the extra to be present and
     * numeric.
     */
    private var payPrice: Double? = null
    private var orderId: Long? = null
    private var totalPayMoney: Double? = null
    private var applyId: Long? = null
    private var chargeId: Long? = null
    private var zyCoinNumber: Double? = null
    private var fee: Double? = null

    /**
     * "0", "1" or "2" picks the flow; any other value, or a missing extra (null), matches no
     * branch and leaves the buttons as the layout declares them. It also picks the tab index the
     * leave dialog sends to MainActivity.
     */
    private var payType: String? = ""
    private var countDownTimer: CountDownTimer? = null
    private var zyCoinAmount: Double? = null
    /**
     * Read once, on first use; every request sends it as "Bearer " plus this value, and the "0"
     * flow skips the balance request when it is empty.
     */
    private val accessToken: String by lazy {
        SPUtil.get(this, "access_token", "") as String
    }
    private val mGson: Gson by lazy { Gson() }
    private var msgApi: IWXAPI? = null
    private var isHadToken: Int? = null


    override fun initView() {
        Log.i(TAG, "initView: ")
        findViewById<TextView>(R.id.tv_title_name).text = "支付收银台"
        payType = intent.getStringExtra("payType")
        Log.i(TAG, "initView:获取支付类型==== $payType")
        if (payType == "0") {
            findViewById<Button>(R.id.btn_order_pay_cancel).visibility = View.GONE
            findViewById<Button>(R.id.btn_order_rechage_submit).visibility = View.GONE
            findViewById<Button>(R.id.btn_order_pay_submit).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_order_amount_coins).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.check_pay_zyb_coin).isChecked = true
            findViewById<Button>(R.id.btn_order_pay_submit).setBackgroundResource(R.mipmap.login_bg)
            payPrice = intent.getStringExtra("payPrice")?.toDouble()
            orderId = intent.getStringExtra("orderId")?.toLong()
            Log.i(TAG, "initView: $payPrice")
            findViewById<TextView>(R.id.tv_order_amount).text = payPrice!!.moneyByYuan.toString()
            findViewById<Button>(R.id.btn_order_pay_submit).text =
                "确认支付(${payPrice!!.moneyByYuan}中易币)"
            // Without a token the balance label stays blank, and the recharge row and submit
            // button keep their layout visibility.
            if (!TextUtils.isEmpty(accessToken)) {
                Log.i(TAG, "loadData: access_token")
                getZyCoinDetail("Bearer $accessToken")
            } else {
                Log.i(TAG, "loadData:  test_token")
            }
        } else if (payType == "1") {//充值
            zyCoinNumber = intent.getStringExtra("zyCoinNumber")?.toDouble()
            chargeId = intent.getStringExtra("chargeId")?.toLong()
            fee = intent.getStringExtra("fee")?.toDouble()
            findViewById<TextView>(R.id.tv_order_amount_coins).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_pay_wechat).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_pay_ali).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.iv_btn_pay_ali).isChecked = true
            findViewById<Button>(R.id.btn_order_rechage_submit).setBackgroundResource(R.mipmap.login_bg)
            findViewById<ConstraintLayout>(R.id.cl_pay_zyb_coin).visibility = View.GONE
            findViewById<Button>(R.id.btn_order_pay_cancel).visibility = View.GONE
            findViewById<Button>(R.id.btn_order_pay_submit).visibility = View.GONE
            findViewById<Button>(R.id.btn_order_rechage_submit).visibility = View.VISIBLE
            // A null fee also passes, because null != 0.0 is true in Kotlin; only an exact 0.0
            // skips storing the amount and setting the labels.
            if (fee != 0.0) {
                // mHandler reads "Recharge" and "type" back after a successful Alipay payment to
                // fill OrderRechargeSuccessfulActivity; they are written here because the Alipay
                // result arrives later, on another path.
                SPUtil.remove(this, "Recharge")
                SPUtil.put(this, "Recharge", fee)
                SPUtil.put(this, "type", "1")
                findViewById<TextView>(R.id.tv_order_amount).text = "￥" + fee?.moneyByYuan
                findViewById<Button>(R.id.btn_order_rechage_submit).text =
                    "确认充值(￥" + fee?.moneyByYuan + ")"
            }
        } else if (payType == "2") {//加盟
            totalPayMoney = intent.getStringExtra("totalPayMoney")?.toDouble()
            applyId = intent.getStringExtra("applyId")?.toLong()
            findViewById<TextView>(R.id.tv_order_amount_coins).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.cl_pay_wechat).visibility = View.VISIBLE
            findViewById<ConstraintLayout>(R.id.cl_pay_ali).visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.iv_btn_pay_ali).isChecked = true
            findViewById<Button>(R.id.btn_order_rechage_submit).setBackgroundResource(R.mipmap.login_bg)
            findViewById<ConstraintLayout>(R.id.cl_pay_zyb_coin).visibility = View.GONE
            findViewById<Button>(R.id.btn_order_pay_cancel).visibility = View.GONE
            findViewById<Button>(R.id.btn_order_pay_submit).visibility = View.GONE
            findViewById<Button>(R.id.btn_order_rechage_submit).visibility = View.VISIBLE
            // Same test as in the "1" flow: null passes and only 0.0 skips, so "type" is then "2"
            // instead of "1".
            if (totalPayMoney != 0.0) {
                SPUtil.remove(this, "Recharge")
                SPUtil.put(this, "Recharge", totalPayMoney)
                SPUtil.put(this, "type", "2")
                findViewById<TextView>(R.id.tv_order_amount).text =
                    "￥" + totalPayMoney?.moneyByYuan
                findViewById<Button>(R.id.btn_order_rechage_submit).text =
                    "确认充值(￥" + totalPayMoney?.moneyByYuan + ")"
            }
        }
        // Runs on every opening, whichever flow was chosen.
        SPUtil.remove(this, "pos")
        // The timer is started before the WeChat API object is created; payOrder cancels it only
        // on a successful coin payment.
        countTime()
        msgApi = WXAPIFactory.createWXAPI(this, null)
    }

    override fun initListener() {
        super.initListener()
        // The back icon asks for confirmation instead of closing the screen.
        findViewById<ImageView>(R.id.iv_title_back).setOnClickListener {
            showLeftPayDialog(this)
        }
        // Only the button background changes here; the click handler checks the box again before
        // paying.
        findViewById<CheckBox>(R.id.check_pay_zyb_coin).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isChecked) {
                findViewById<Button>(R.id.btn_order_pay_submit).setBackgroundResource(R.mipmap.login_bg)
            } else {
                findViewById<Button>(R.id.btn_order_pay_submit).setBackgroundResource(R.mipmap.login_uninput)
            }
        }
        // Unchecking the WeChat box first fires its own listener, which greys both buttons; the
        // two background lines after it run later and restore the active look. Reversing the order
        // would leave a checked box beside a grey button.
        findViewById<CheckBox>(R.id.iv_btn_pay_ali).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isChecked) {
                findViewById<CheckBox>(R.id.iv_btn_pay_wechat).isChecked = false
                findViewById<Button>(R.id.btn_order_pay_submit).setBackgroundResource(R.mipmap.login_bg)
                findViewById<Button>(R.id.btn_order_rechage_submit).setBackgroundResource(R.mipmap.login_bg)
            } else {
                findViewById<Button>(R.id.btn_order_pay_submit).setBackgroundResource(R.mipmap.login_uninput)
                findViewById<Button>(R.id.btn_order_rechage_submit).setBackgroundResource(R.mipmap.login_uninput)
            }
        }

        // Mirrors the Alipay listener, so at most one of the two boxes stays checked; unchecking
        // the checked one leaves neither, and the submit click then shows the toast.
        findViewById<CheckBox>(R.id.iv_btn_pay_wechat).setOnCheckedChangeListener { compoundButton, isChecked ->
            if (compoundButton.isChecked) {
                findViewById<CheckBox>(R.id.iv_btn_pay_ali).isChecked = false
                findViewById<Button>(R.id.btn_order_pay_submit).setBackgroundResource(R.mipmap.login_bg)
                findViewById<Button>(R.id.btn_order_rechage_submit).setBackgroundResource(R.mipmap.login_bg)
            } else {
                findViewById<Button>(R.id.btn_order_pay_submit).setBackgroundResource(R.mipmap.login_uninput)
                findViewById<Button>(R.id.btn_order_rechage_submit).setBackgroundResource(R.mipmap.login_uninput)
            }
        }

        // This row is shown only when the balance request finds the balance below payPrice; it
        // opens the web recharge page and stores a "balance" flag.
        findViewById<ConstraintLayout>(R.id.cl_pay_recharge).setOnClickListener {
            val intent = Intent()
            intent.putExtra("h5_page_url", "/#/account/recharge")
            intent.putExtra("h5_page_type", "recharge")
            SPUtil.put(this, "balance", "balance")
            intent.setClass(this, ZybWebViewActivity::class.java)
            startActivity(intent)
        }
        findViewById<Button>(R.id.btn_order_pay_submit).setOnClickListener {
            Log.i("PayCashierActivity", "initListener:  支付订单")
            // Nothing is sent unless the coin box is checked and a token is stored; a null
            // payPrice also sends nothing because of the let.
            if (findViewById<CheckBox>(R.id.check_pay_zyb_coin).isChecked) {
                if (!TextUtils.isEmpty(accessToken)) {
                    Log.i("PayCashierActivity", "loadData: access_token")
                    Log.i(TAG, "initListener: ${payPrice?.moneyByYuan?.toDouble()}")
                    payPrice?.moneyByYuan?.toDouble()?.let {
                        payOrder("Bearer $accessToken", orderId.toString(), it)
                    }
                } else {
                    Log.i("PayCashierActivity", "获取token失败  test_token")
                }
            } else {
                showToast(this, "请选择支付方式")
            }

        }
        findViewById<Button>(R.id.btn_order_pay_cancel).setOnClickListener {
            showLeftPayDialog(this)
        }
        // Chooses first by checkbox, then by payType: "1" sends chargeId with "CZ", "2" sends
        // applyId with "JM". A null id or any other payType sends nothing, and WeChat gets an
        // empty tradeType.
        findViewById<Button>(R.id.btn_order_rechage_submit).setOnClickListener {
            if (findViewById<CheckBox>(R.id.iv_btn_pay_ali).isChecked) {
                if (payType == "1") {
                    chargeId?.let { doUserAliPay("Bearer $accessToken", "zhongyibao", it, "CZ") }
                } else if (payType == "2") {
                    applyId?.let { doUserAliPay("Bearer $accessToken", "zhongyibao", it, "JM") }
                }
            } else if (findViewById<CheckBox>(R.id.iv_btn_pay_wechat).isChecked) {
                if (payType == "1") {
                    chargeId?.let { doUserPay("Bearer $accessToken", "zhongyibao", "", it, "CZ") }
                } else if (payType == "2") {
                    applyId?.let { doUserPay("Bearer $accessToken", "zhongyibao", "", it, "JM") }
                }
            } else {
                showToast(this, "请选择支付方式")
            }
        }
    }

    /**
     * Only logs the event.
     */
    @Subscribe(sticky = true)
    fun getUserInfo(event: UserInfoEvent) {
        Log.i(TAG, "getUserInfo: ${event.toString()}")
    }

    private fun countTime() {
        // 30 * 60 * 1000 = 1,800,000 ms, with a tick every 300 ms. For example, 1,234,567 ms left
        // gives second 1234, minute 20 and secondLeft 34, shown as "20分34秒". The hour value is
        // always 0 within 30 minutes, so minuteLeft equals minute.
        countDownTimer = object : CountDownTimer(30 * 60 * 1000L, 300) {
            override fun onTick(millisUntilFinished: Long) {
                val second = millisUntilFinished / 1000
                val minute = second / 60
                val hour = minute / 60
                val minuteLeft = minute % 60
                val secondLeft = second % 60
                findViewById<TextView>(R.id.tv_order_pay_time_left).text =
                    "剩余支付时间 ${minuteLeft}分${secondLeft}秒"
            }

            // Only the label changes when time runs out; the submit buttons stay active.
            override fun onFinish() {
                findViewById<TextView>(R.id.tv_order_pay_time_left).text = "订单超时未支付"
            }
        }
        countDownTimer!!.start()
    }

    /**
     * getZyCoinDetail
     * 获取e币数据详情
     */
    private fun getZyCoinDetail(token :String) {
        RetrofitHelper.instance
            .getZyCoinDetail(token)
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<ZyCoinDetail>>() {
                override fun onSuccess(t: DataResponse<ZyCoinDetail>) {
                    Log.i(TAG, "onSuccess:getZyCoinDetail=== $t")
                    // Only code 0 updates the screen; any other code leaves the balance label and
                    // buttons unchanged.
                    if (t.code?.toInt() == 0) {
                        Log.i(TAG, "onSuccess: ")
                        zyCoinAmount = t.data?.zyCoinAmount
                        findViewById<TextView>(R.id.tv_pay_zyb_balance).text =
                            "余额: " + zyCoinAmount?.moneyByYuan?.toDouble()
                        // Raw values are compared, not the moneyByYuan forms, and zyCoinAmount
                        // must be present or the !! throws. With price 50 and balance 30 the
                        // recharge row appears and the submit button hides; with balance 50 or
                        // more, the reverse.
                        if(payPrice!!>zyCoinAmount!!){
                            findViewById<ConstraintLayout>(R.id.cl_pay_recharge).visibility = View.VISIBLE
                            findViewById<Button>(R.id.btn_order_pay_submit).visibility = View.GONE
                        }else{
                            findViewById<ConstraintLayout>(R.id.cl_pay_recharge).visibility = View.GONE
                            findViewById<Button>(R.id.btn_order_pay_submit).visibility = View.VISIBLE
                        }
                    }
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure:getZyCoinDetail $t")
                    // The failure text is expected to be JSON in the HttpErrorMessage shape; its
                    // message field becomes the toast.
                    val msg = mGson.fromJson(t, HttpErrorMessage::class.java)
                    showToast(this@PayCashierActivity, msg.message.toString())
                }
            })
    }


    override fun getLayoutId(): Int = R.layout.activity_pay_cashier

    /**
     * payOrder
     * 中易币支付订单
     */
    private fun payOrder(
        token: String,
        orderId: String,
        payPrice: Double
    ) {
        RetrofitHelper.instance
            .payOrder(token, orderId, payPrice)
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess:payOrder== $t")
                    // A non-zero code does nothing, so the screen, timer and buttons stay as they
                    // were. On 0 the sticky post keeps CoinsUpdateEvent("1") for subscribers that
                    // register later, and this screen closes after opening the success page.
                    if (t.code?.toInt() == 0) {
                        Log.i(TAG, "onSuccess: ")
                        countDownTimer?.cancel()
                        EventBus.getDefault().postSticky(CoinsUpdateEvent("1"))
                        val intent = Intent()
                        intent.putExtra(
                            "orderAmount",
                            payPrice.toString()
                        )
                        intent.setClass(this@PayCashierActivity, OrderPaySuccessfulActivity::class.java)
                        startActivity(intent)
                        finish()
                    }
                }

                // Any transport or server failure shows the message, opens the failure page with
                // the same amount and closes this screen.
                override fun onFailure(t: String?) {
                    val msg = mGson.fromJson(t, HttpErrorMessage::class.java)
                    showToast(this@PayCashierActivity, msg.message.toString())
                    val intent = Intent()
                    intent.putExtra(
                        "orderAmount",
                        payPrice.toString()
                    )
                    intent.setClass(this@PayCashierActivity, OrderPayFailedActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            })
    }

    /**
     * createRechargeOrderByApp
     * 充值订单记录
     */
    private fun createRechargeOrderByApp(
        Authorization: String,
        fee: Double,
        mobleno: String,
        zyCoinNumber: Int
    ) {
        // Both results are only logged.
        RetrofitHelper.instance
            .createRechargeOrderByApp(Authorization, fee, mobleno, zyCoinNumber)
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<RechargeDetail>>() {
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: createRechargeOrderByApp===充值订单记录===$t")
                }

                override fun onSuccess(t: DataResponse<RechargeDetail>) {
                    Log.i(TAG, "onSuccess: createRechargeOrderByApp ====充值订单记录=== $t")
                }
            })
    }

    /**
     * doUserPay
     * 用户发起微信密码支付
     */
    private fun doUserPay(
        Authorization: String,
        aliasName: String,
        tradeType: String,
        chargeId: Long,
        type: String
    ) {
        // The server returns signed WeChat prepay fields, which are copied one by one into PayReq;
        // packageValue is the fixed "Sign=WXPay". Failures are only logged, and no WeChat result
        // is handled in this activity.
        RetrofitHelper.instance
            .doUserPay(Authorization, aliasName, tradeType, chargeId, type)
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<WeChatPayRequest>>() {
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: doUserPay===用户发起微信密码支付===$t")
                }

                override fun onSuccess(t: DataResponse<WeChatPayRequest>) {
                    Log.i(TAG, "onSuccess: doUserPay ====用户发起微信密码支付=== $t")
                    val data = t.data
                    Log.i(TAG, "onSuccess: $data")
                    // A new API object is created and registered on each successful response
                    // before the request is sent.
                    val msgApi: IWXAPI = WXAPIFactory.createWXAPI(this@PayCashierActivity, null)
                    msgApi.registerApp("YOUR_WECHAT_APP_ID")
                    val req = PayReq()
                    req.appId = data?.appid
                    req.partnerId = data?.partnerid
                    req.prepayId = data?.prepayid
                    req.packageValue = "Sign=WXPay"
                    req.nonceStr = data?.noncestr
                    req.timeStamp = data?.timestamp
                    req.sign = data?.sign
                    msgApi.sendReq(req)
                }
            })
    }

    /**
     * doUserAliPay
     * 用户发起支付宝密码支付
     */
    private fun doUserAliPay(
        Authorization: String,
        aliasName: String,
        chargeId: Long,
        type: String
    ) {
        // Failures are only logged; on success the response data, turned into a string, becomes
        // the Alipay order string.
        RetrofitHelper.instance
            .doUserAliPay(Authorization, aliasName, chargeId, type)
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: doUserPay===用户发起支付宝密码支付===$t")
                }

                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: doUserPay ====用户发起支付宝密码支付=== $t")
                    toAliPay(t.data.toString())
                }
            })
    }

    /**
     * toAliPay
     * 调用支付宝
     */
    private fun toAliPay(orderInfo: String) {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread, and its result
        // map reaches the UI only through mHandler.
        val payRunnable = Runnable {
            val alipay = PayTask(this@PayCashierActivity)
            val result: Map<String, String> = alipay.payV2(orderInfo, true)
            val msg = Message().apply {
                what = SDK_PAY_FLAG
                obj = result
            }
            mHandler.sendMessage(msg)
        }
        // 必须异步调用
        Thread(payRunnable).start()
    }

    /**
     * These values tag messages for mHandler; toAliPay sends only SDK_PAY_FLAG.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, the main
     * thread, so handleMessage may touch views.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    val resultInfo = payResult.result// 同步返回需要验证的信息
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        var orderAmount = SPUtil.get(this@PayCashierActivity, "Recharge", "") as String
                        var type = SPUtil.get(this@PayCashierActivity, "type", "") as String
                        val intent = Intent()
                        intent.putExtra(
                            "orderAmount",
                            orderAmount
                        )
                        intent.putExtra("type", type)
                        intent.setClass(this@PayCashierActivity, OrderRechargeSuccessfulActivity::class.java)
                        startActivity(intent)
                    } else {
                        // 6001 用户取消，其他为支付失败
                        showToast(this@PayCashierActivity, if (resultStatus == "6001") "支付取消" else "支付失败")
                    }
                }
                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")
                        && TextUtils.equals(authResult.resultCode, "200")
                    ) {
                    } else {
                        // 其他状态值则为授权失败
                    }
                }
                else -> {

                }
            }
        }
    }


    /**
     * Confirming (positive) only dismisses, so the user stays. The negative choice opens
     * MainActivity with index 2 when payType is "0" and index 0 otherwise, then calls
     * ActivityCollector with MainActivity's class name.
     */
    private fun showLeftPayDialog(activity: PayCashierActivity) {
        val view = layoutInflater.inflate(R.layout.dialog_left_pay, null)
        val dialog = NoTitleDialog(activity, view, R.style.DialogTheme1, 291f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun positive() {
                dialog.dismiss()
            }

            override fun negative() {
                dialog.dismiss()
                val intent = Intent()
                intent.putExtra(
                    "index",
                    if (payType.equals("0")) 2 else 0
                )
                intent.setClass(activity, MainActivity::class.java)
                startActivity(intent)
                ActivityCollector.finishOtherActivity(MainActivity::class.java.name)
            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Returning true consumes the back key, so the activity closes only through the dialog's
     * negative choice or after a coin payment result.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showLeftPayDialog(this)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Shows a short toast for any context; used for choice prompts, server errors and Alipay
     * outcomes.
     */
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
