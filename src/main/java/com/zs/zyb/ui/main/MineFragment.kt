/*
 * Shows the signed-in user's profile page. initViews reads the token and the cached user JSON from
 * SPUtil, fills in the name, avatar and entry visibility, and requests coin and balance figures
 * through RetrofitHelper. Each visibility callback from the lazy base fragment calls loadData,
 * which either applies agent flags cached in SPUtil or fetches them by account into the
 * isGoldAgent and isGroupAgent fields that the join-us click reads. Sticky EventBus handlers reset
 * the page on logout or request the coin figures again. Click listeners open activities, or
 * ZybWebViewActivity with an h5_page_url extra, and offer a login dialog when no token is stored.
 */
package com.zs.zyb.ui.main

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.zs.zyb.R
import com.zs.zyb.base.BaseLazyFragment
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.login.PassInfoAccount
import com.zs.zyb.net.bean.login.UserLoginData
import com.zs.zyb.net.bean.mine.ZyCoinDetail
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.FlowableBaseCallbackTransformer
import com.zs.zyb.net.extension.getPassInfoByAccount
import com.zs.zyb.net.extension.getZyCoinDetail
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.event.CoinsUpdateEvent
import com.zs.zyb.ui.main.event.LogoutEvent
import com.zs.zyb.ui.mine.balance.MyBalanceActivity
import com.zs.zyb.ui.mine.coins.ZyCoinsActivity
import com.zs.zyb.ui.mine.group.MyGroupActivity
import com.zs.zyb.ui.mine.material.ZybMaterialLibraryActivity
import com.zs.zyb.ui.mine.order.BarterOrderActivity
import com.zs.zyb.ui.mine.settings.ZybSettingActivity
import com.zs.zyb.ui.mine.storemanagement.ShopIntroductionActivity
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog

import kotlinx.android.synthetic.main.fragment_mine.*

import org.greenrobot.eventbus.Subscribe

class MineFragment : BaseLazyFragment() {

    /**
     * Raw JSON stored under "user_info", or an empty string when nothing is stored; initViews
     * decodes it into userLogin, and the advertise and join-us listeners decode it again on every
     * click.
     */
    private var userLoginData: String? = null
    private var userLogin: UserLoginData? = null
    /**
     * zyCoinAmount and amount stay null until the first getZyCoinDetail success; getLogout sets
     * them to 0.00. The coin and balance clicks pass them on as extras.
     */
    private var zyCoinAmount: Double? = null
    private var amount: Double? = null
    /**
     * Assigned only in initViews and set to null by getLogout. loadData and the material-library
     * click check this field, while the other handlers read the token straight from SPUtil.
     */
    private var access_token: String? = null

    private val mGson: Gson by lazy { Gson() }
    /**
     * Written only by a getZyCoinDetail success and passed to MyBalanceActivity.
     */
    private var withdrawAmountCount: Double? = null
    /**
     * Written only by a getPassInfoByAccount success and read by the join-us click. initViews and
     * loadData declare locals with the same names, which shadow these fields and leave them
     * untouched.
     */
    private var isGoldAgent: String? = null
    private var isGroupAgent: String? = null

    /**
     * Both visibility callbacks run loadData, so the agent flags are applied again, or fetched
     * again, each time the page becomes visible.
     */
    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: MineFragment")
        loadData()
    }

    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: MineFragment")
        loadData()
    }

    override fun onInvisibleToUser() {
        Log.i(TAG, "onInvisibleToUser: MineFragment")
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        Log.i(TAG, "initViews: MineFragment")
        //注册EventBus
        registerEventBus()

        // An empty string is the logged-out case; that is why SPUtil is given "" as the default.
        access_token = SPUtil.get(context,"access_token","") as String
        Log.i(TAG, "initViews:  token===" + access_token)
        if (!access_token.isNullOrEmpty()) {
            //获取中易币详情
            getZyCoinDetail(access_token!!)
        }

        // The value cannot be null after the cast, so the !! below only asserts that; the !! on
        // userInfo throws if the stored JSON has no userInfo.
        userLoginData = SPUtil.get(context, "user_info", "") as String
        //查看用户信息
        if (!userLoginData!!.isEmpty()) {
            userLogin = mGson.fromJson(userLoginData, UserLoginData::class.java)
            Log.i(TAG, "initView: 用户信息==== $userLogin")
            tv_mine_userName.text = userLogin!!.userInfo!!.nickName
            val headImg = userLogin?.userInfo?.headImg
            // A null or empty headImg falls back to the bundled avatar, and Glide is used only
            // while the fragment still has a context.
            if (headImg != null && headImg != "") {
                context?.let {
                    Glide.with(it)
                        .load(headImg)
                        .into(iv_mine_avatar)
                }
            } else {
                iv_mine_avatar.setImageResource(R.mipmap.mine_avatar)
            }
            val isGoldAgent = userLogin?.userInfo?.isGoldAgent
            val isGroupAgent = userLogin?.userInfo?.isGroupAgent

            // Kotlin's String?.equals is false for null, so a missing flag takes the agent branch.
            // Example: "1"/"0" shows the first label, "0"/"1" or "1"/"1" shows the second, and
            // "0"/"0" hides the badge and shows cl_join_us.
            if (isGoldAgent.equals("0") && isGroupAgent.equals("0")) {//非代理
                tv_mine_agent.visibility = View.GONE
                tv_mine_join_us.visibility = View.GONE
                cl_join_us.visibility = View.VISIBLE
            } else {//代理
                tv_mine_agent.visibility = View.VISIBLE
                tv_mine_join_us.visibility = View.GONE
                cl_join_us.visibility = View.GONE
                if (isGoldAgent.equals("1") && isGroupAgent.equals("0")) {
                    tv_mine_agent.text = "金牌代理"
                } else {
                    tv_mine_agent.text = "集团代理"
                }
            }

            // Any isAdvHost other than "0" or "1", null included, leaves both views as they are.
            val isAdvHost = userLogin?.userInfo?.isAdvHost
            if (isAdvHost.equals("0")) {//非广告位商
                tv_mine_ads_space_manage.visibility = View.GONE
                cl_ads_detail.visibility = View.VISIBLE
            } else if (isAdvHost.equals("1")) {
                tv_mine_ads_space_manage.visibility = View.VISIBLE
                cl_ads_detail.visibility = View.GONE
            }

            // Logged-in users always get the order and shop management views; getLogout switches
            // them back.
            tv_mine_barter_order_manage.visibility = View.VISIBLE
            cl_yh_order_detail.visibility = View.GONE

            tv_mine_yh_sellout_manage.visibility = View.VISIBLE
            cl_shop_detail.visibility = View.GONE
        }
    }

    /**
     * Does nothing until initViews has read a non-empty access_token, because access_token is
     * assigned only there (and cleared on logout).
     */
    fun loadData() {
        if (!access_token.isNullOrEmpty()) {
            //获取中易币详情
            Log.i(TAG, "loadData: ===获取中易币详情===")
            // Agent flags cached in SPUtil take priority. Only when both are empty does the page
            // ask the server.
            val isGoldAgent = SPUtil.get(context,"isGoldAgent","") as String
            val isGroupAgent = SPUtil.get(context,"isGroupAgent","") as String

            if (isGoldAgent.isEmpty() && isGroupAgent.isEmpty()) {
                // Kotlin's toString on a null value gives "null", so with no parsed userLogin the
                // request carries the account "null". The response handler sets the fields and the
                // badge.
                getPassInfoByAccount("Bearer $access_token", userLogin?.userInfo?.account.toString())
            } else {
                // This branch applies the SPUtil flags to the views only; the isGoldAgent and
                // isGroupAgent fields keep whatever the last server response put there.
                if (isGoldAgent == "0" && isGroupAgent == "0") {//非代理
                    tv_mine_agent.visibility = View.GONE
                    tv_mine_join_us.visibility = View.GONE
                    cl_join_us.visibility = View.VISIBLE
                } else {
                    tv_mine_agent.visibility = View.VISIBLE
                    tv_mine_join_us.visibility = View.VISIBLE
                    cl_join_us.visibility = View.GONE
                    if (isGoldAgent == "1" && isGroupAgent == "0") {
                        tv_mine_agent.text = "金牌代理"
                    } else {
                        tv_mine_agent.text = "集团代理"
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Subscribe(sticky = true)
    fun getLogout(event: LogoutEvent){
        Log.i(TAG, "getLogout: $event")
        if (event.token.equals("logoutApp")) {
            tv_mine_userName.text = "未登录"
            zyCoinAmount = 0.00
            amount = 0.00
            access_token = null
            tv_mine_currency_num.text = "0"
            tv_mine_wallet_num.text = "￥0.00"
            iv_mine_avatar.setImageResource(R.mipmap.mine_avatar)
            tv_mine_agent.visibility = View.GONE
            tv_mine_join_us.visibility = View.GONE
            cl_join_us.visibility = View.VISIBLE
            // Disabled views do not fire their click listeners, so the four placeholder rows below
            // ignore taps until they are enabled again.
            cl_join_us.isEnabled = false

            tv_mine_ads_space_manage.visibility = View.GONE
            cl_ads_detail.visibility = View.VISIBLE
            cl_ads_detail.isEnabled = false

            tv_mine_barter_order_manage.visibility = View.GONE
            cl_yh_order_detail.visibility = View.VISIBLE
            cl_yh_order_detail.isEnabled = false

            tv_mine_yh_sellout_manage.visibility = View.GONE
            cl_shop_detail.visibility = View.VISIBLE
            cl_shop_detail.isEnabled = false
        }
    }

    @Subscribe(sticky = true)
    fun updateCoins(event: CoinsUpdateEvent) {
        if (event.coins != null) {
            Log.i(TAG, "updateCoins: ${event.coins}")

            // Reads SPUtil rather than the access_token field, so a refresh works whenever a token
            // is stored, even after getLogout has cleared the field.
            val token = SPUtil.get(context, "access_token", "") as String

            // Only the value "1" triggers a refetch; any other value is just logged.
            if (event.coins.equals("1")) {
                if (token.isNotEmpty()) {
                    //获取中易币详情
                    getZyCoinDetail(token)
                } else {
                    Log.i(TAG, "updateCoins:获取token失败")
                }
            }
        }
    }

    override fun initListener() {
        super.initListener()
        Log.i(TAG, "initListener:  ----")

        ll_mine_nickName.setOnClickListener {
            val token = SPUtil.get(context, "access_token", "") as String
            // The login screen opens only when both the label shows the logged-out text and no
            // token is stored. Afterwards ActivityCollector is asked to finish the other
            // activities, keyed by the login activity's class name.
            if (tv_mine_userName.text == "未登录") {
                if (token.isEmpty()) {
                    val intent = Intent()
                    context?.let { intent.setClass(it, ZybLoginActivity::class.java) }
                    startActivity(intent)
                    ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
                }
            }
        }

        //资料库
        cl_material_library.setOnClickListener {
            // Checks the field, so after getLogout this prompts for login even if SPUtil still
            // holds a token.
            if (access_token.isNullOrEmpty()) {
                context?.let { it1 -> toLogin(it1) }
            } else {
                val intent = Intent()
                context?.let { intent.setClass(it, ZybMaterialLibraryActivity::class.java) }
                startActivity(intent)
            }
        }
        //设置
        iv_mine_setting.setOnClickListener {
            val intent = Intent()
            context?.let { intent.setClass(it, ZybSettingActivity::class.java) }
            startActivity(intent)
        }
        //中易币
        cl_mine_coins.setOnClickListener {
            val intent = Intent()
            // Passes the figures from the last getZyCoinDetail response, which are null if none
            // has arrived yet.
            intent.putExtra("zyCoinAmount", zyCoinAmount)
            context?.let { intent.setClass(it, ZyCoinsActivity::class.java) }
            startActivity(intent)
        }
        //余额
        cl_mine_amount.setOnClickListener {
            val intent = Intent()
            intent.putExtra("amount",amount)
            intent.putExtra("withdrawAmountCount",withdrawAmountCount)
            context?.let { intent.setClass(it, MyBalanceActivity::class.java) }
            startActivity(intent)
        }
        //代理
        cl_mine_agent.setOnClickListener {
            val intent = Intent()
            context?.let { intent.setClass(it, MyGroupActivity::class.java) }
            startActivity(intent)
        }
        //易货订单
        cl_mine_barter_order.setOnClickListener {
            val intent = Intent()
            context?.let { intent.setClass(it, BarterOrderActivity::class.java) }
            startActivity(intent)
        }
        //收藏
        cl_mine_collection.setOnClickListener {
            val intent = Intent()
            intent.putExtra("h5_page_url","/#/userCenter/myCollect")
            context?.let { intent.setClass(it, ZybWebViewActivity::class.java) }
            // context?.let skips setClass when the fragment is detached, but requireContext throws
            // IllegalStateException in that state.
            requireContext().startActivity(intent)
        }
        //加入广告
        cl_mine_advertise_join.setOnClickListener {
            val accessToken = SPUtil.get(context,"access_token","") as String
            // userLogin?. below tolerates a null result from the parse.
            val userLogin = mGson.fromJson(userLoginData, UserLoginData::class.java)
            if (accessToken.isEmpty()) {
                context?.let { it1 -> toLogin(it1) }
            } else {
                Log.i(TAG, "initListener:  $accessToken")
                val intent = Intent()
                val isAdvHost = userLogin?.userInfo?.isAdvHost
                // isAdvHost "0" opens the entry page and "1" opens the management page; any other
                // value does nothing after the token check.
                if (isAdvHost.equals("0")) {//非广告位商
                    intent.putExtra("h5_page_url", "/#/userCenter/advertEnter")
                    intent.putExtra("h5_page_type", "advertEnter")
                    context?.let { intent.setClass(it, ZybWebViewActivity::class.java) }
                    requireContext().startActivity(intent)
                } else if (userLogin?.userInfo?.isAdvHost.equals("1")) {
                    intent.putExtra("h5_page_url", "/#/userCenter/advertEnter/advManage")
                    intent.putExtra("h5_page_type", "advertEnterManage")
                    context?.let { intent.setClass(it, ZybWebViewActivity::class.java) }
                    requireContext().startActivity(intent)
                }
            }
        }
        //加入我们
        cl_join_us.setOnClickListener {
            val accessToken = SPUtil.get(context,"access_token","") as String
            // This parsed userLogin is only logged; the branch below decides from the fields set
            // by getPassInfoByAccount.
            val userLogin = mGson.fromJson(userLoginData, UserLoginData::class.java)
            val intent = Intent()
            Log.i(TAG, "initListener:  $userLogin")
            if (accessToken.isEmpty()) {
                context?.let { it1 -> toLogin(it1) }
            } else {
                Log.i(TAG, "initListener:  ${userLoginData.toString()}")
                // Before any getPassInfoByAccount success both fields are null, so this test fails
                // and the agent earnings page opens.
                if (isGoldAgent == "0" && isGroupAgent == "0") {//成为代理前
                    Log.i(TAG, "initListener: ====成为代理前===")
                    intent.putExtra("h5_page_url", "/#/userCenter/joinAgency/agency")
                    intent.putExtra("h5_page_type", "joinAgent")
                    context?.let { intent.setClass(it, ZybWebViewActivity::class.java) }
                    requireContext().startActivity(intent)
                } else {//成为代理后
                    Log.i(TAG, "initListener: ====成为代理后===")
                    intent.putExtra("h5_page_url", "/#/userCenter/joinAgency/agencyEarnings")
                    intent.putExtra("h5_page_type", "joinAgentEarnings")
                    context?.let { intent.setClass(it, ZybWebViewActivity::class.java) }
                    requireContext().startActivity(intent)
                }

            }
        }
        //优惠券
        cl_mine_coupon.setOnClickListener {
            val intent = Intent()
            intent.putExtra("h5_page_url", "/#/userCenter/myCoupon")
            context?.let { intent.setClass(it, ZybWebViewActivity::class.java) }
            requireContext().startActivity(intent)
        }
        //我要开店
        cl_open_shop.setOnClickListener {
            val intent = Intent()
            context?.let { intent.setClass(it, ShopIntroductionActivity::class.java) }
            requireContext().startActivity(intent)
        }
        //联系我们
        cl_mine_contact_us.setOnClickListener {
            val intent = Intent()
            // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
            // permission.
            intent.action = Intent.ACTION_DIAL
            intent.data = Uri.parse("tel:" + "12345678901")
            startActivity(intent)
        }
    }

    private fun getZyCoinDetail(access_token: String) {
        // The endpoint expects a "Bearer " prefix. The response goes through
        // FlowableBaseCallbackTransformer and then reaches the callback below.
        RetrofitHelper.getInstance().getZyCoinDetail("Bearer $access_token")
            .compose(FlowableBaseCallbackTransformer())
            .subscribe(object : HttpBaseCallback<DataResponse<ZyCoinDetail>>() {
                @SuppressLint("SetTextI18n")
                override fun onSuccess(t: DataResponse<ZyCoinDetail>) {
                    Log.i(TAG, "onSuccess:getZyCoinDetail=== $t")
                    Log.i(TAG, "onSuccess: ")
                    // Null data leaves all three fields null. Otherwise, for example, amount 12.5
                    // shows as "12.5", with no currency sign, unlike the "￥0.00" that getLogout
                    // writes.
                    zyCoinAmount = t.data?.zyCoinAmount
                    amount = t.data?.amount
                    withdrawAmountCount = t.data?.withdrawAmountCount
                    tv_mine_currency_num.text = zyCoinAmount.toString()
                    tv_mine_wallet_num.text = amount.toString()
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure:getZyCoinDetail $t")
                    // runCatching keeps a body that is not JSON from throwing out of the failure
                    // callback.
                    runCatching { mGson.fromJson(t, HttpErrorMessage::class.java).code }
                }

            })
    }

    //重新登录提示弹窗
    private fun loginAgain(
        context: Context
    ) {
        val contentView =
            layoutInflater.inflate(R.layout.dialog_login_again, null)
        val dialog = NoTitleDialog(
            context,
            contentView,
            R.style.DialogTheme1,
            272f,
            0f
        )
        dialog.setOnDialogListener(object: DialogListener {
            override fun negative() {
                dialog.dismiss()//移除
            }

            override fun positive() {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                startActivity(intent)
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }

    //去登录提示弹窗
    private fun toLogin(context: Context) {
        // The dialog's positive button starts the login screen from the given context and then
        // asks ActivityCollector to finish the other activities; the negative button only
        // dismisses it.
        val view: View = View.inflate(context, R.layout.dialog_to_login, null)
        val dialog = NoTitleDialog(
            context,
            view,
            R.style.DialogTheme1,
            272f,
            0f
        )
        dialog.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog.dismiss()//移除
            }

            override fun positive() {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                // Starts from the passed context rather than the fragment, so it does not depend
                // on the fragment still being attached.
                context.startActivity(intent)
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
            }

        })
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * The synthetic view references used throughout this class bind to this layout.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_mine
    }

    /**
     * Applies the same badge rules as loadData, except that the agent branch shows
     * tv_mine_join_us. Since this method keeps the flags only in fields, every loadData call
     * fetches again for as long as the SPUtil keys stay empty.
     */
    private fun getPassInfoByAccount(authorization: String, account: String) {
        RetrofitHelper.getInstance().getPassInfoByAccount(authorization, account)
            .compose(FlowableBaseCallbackTransformer())
            .subscribe(object : HttpBaseCallback<DataResponse<PassInfoAccount>>() {
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: getPassInfoByAccount===通过账号获取用户信息失败===$t")
                }

                override fun onSuccess(t: DataResponse<PassInfoAccount>) {
                    Log.i(
                        TAG,
                        "onSuccess: getPassInfoByAccount ====通过账号获取用户信息成功=== $t"
                    )
                    // A null data field makes both flags null, and the agent branch then shows the
                    // second label.
                    isGoldAgent = t.data?.isGoldAgent
                    isGroupAgent = t.data?.isGroupAgent
                    if (isGoldAgent == "0" && isGroupAgent == "0") {//非代理
                        tv_mine_agent.visibility = View.GONE
                        tv_mine_join_us.visibility = View.GONE
                        cl_join_us.visibility = View.VISIBLE
                    } else {//代理
                        tv_mine_agent.visibility = View.VISIBLE
                        tv_mine_join_us.visibility = View.VISIBLE
                        cl_join_us.visibility = View.GONE
                        if (isGoldAgent == "1" && isGroupAgent == "0") {
                            tv_mine_agent.text = "金牌代理"
                        } else {
                            tv_mine_agent.text = "集团代理"
                        }
                    }
                }
            })
    }

}
