/*
 * Shows the user's coin balance and a month-filtered list of coin trades. onCreate sets the
 * layout, registers for EventBus and the click handlers, reads the stored access token, builds the
 * list, then wires a month spinner whose selections call qryCoinLogPage with a Bearer header. Each
 * successful response replaces the adapter's rows and toggles the list container. The balance text
 * comes from the launching intent and is reset to "0.00" when a LogoutEvent carrying "logoutApp"
 * arrives, and the EventBus registration made in initListener is undone in onDestroy.
 */
package com.zs.zyb.ui.mine.coins

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zs.zyb.R
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.mine.ZyCoinsTrade
import com.zs.zyb.net.bean.mine.ZyCoinsTradeDetail
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.qryCoinLogPage
import com.zs.zyb.net.extension.qryCoinLogSum
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.ui.main.barter.decoration.LinearItemDecoration
import com.zs.zyb.ui.main.event.LogoutEvent
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.utils.ScreenUtil
import com.zs.zyb.view.NoTitleDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 我的中易币
 */
class ZyCoinsActivity : AppCompatActivity() {
    val TAG: String = "ZyCoinsActivity"
    /**
     * Access token read once in onCreate; an empty value means not logged in, which the recharge
     * button checks before opening the web page.
     */
    private var token: String? = null
    /**
     * Backing list handed to MyCoinsAdapter in initView; the list container's visibility is
     * decided by its size.
     */
    private var myCoinsTradeList: ArrayList<ZyCoinsTradeDetail>? = null
    private var adapter: MyCoinsAdapter?= null
    /**
     * Balance passed in by the caller under the "zyCoinAmount" extra, 0.0 when the extra is
     * absent.
     */
    private var zyCoinAmount: Double?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ScreenUtil.fullScreen(this)
        setContentView(R.layout.activity_zy_coins)
        //注册EventBus
        initListener()
        // The stored value defaults to "", and the cast to String fails if something other than a
        // string is stored under "access_token".
        token = SPUtil[this, "access_token", ""] as String
        //初始化View
        initView()

        val mItems = resources.getStringArray(R.array.mine_coins_spinner_time)
        // Local adapter for the month names; it shadows the field of the same name, which keeps
        // holding the trade list adapter.
        val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, mItems)
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        val spinner : AppCompatSpinner = findViewById(R.id.sp_mine_coins_select_time)
        spinner.adapter = adapter

        // Same view as spinner above, looked up again by the same id.
        val yearMonth : AppCompatSpinner = findViewById(R.id.sp_mine_coins_select_time)
        yearMonth.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            /**
             * view 显示的 item 的view
             * position   点击的条目
             */
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                //获取点击的年份月份
                val month = mItems[position].toString()
                Log.i(TAG, "onItemSelected: $month")
                // Each selection, including the spinner's initial one once it is laid out, sends
                // the chosen array entry as the month filter, so the list shows whichever response
                // arrives last.
                qryCoinLogPage("Bearer $token", month)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    fun initListener() {
        //注册 eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //返回
        findViewById<ImageView>(R.id.iv_mine_coins_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        //中易币充值
        findViewById<TextView>(R.id.tv_mine_coins_recharge).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Guests get the login prompt instead of the recharge page.
                if (token.isNullOrEmpty()) {
                    toLogin(this@ZyCoinsActivity)
                    return
                }
                var intent = Intent()
                // Extras read by ZybWebViewActivity for the page path and page type.
                intent.putExtra("h5_page_url", "/#/account/recharge")
                intent.putExtra("h5_page_type", "recharge")
                intent.setClass(this@ZyCoinsActivity, ZybWebViewActivity ::class.java)
                startActivity(intent)
            }
        })

    }

    /**
     * Shows a cancelable dialog; confirming dismisses it, opens ZybLoginActivity and then passes
     * the login screen's class name to ActivityCollector.finishOtherActivity, while declining only
     * dismisses it.
     */
    private fun toLogin(context: Context) {
        val view = View.inflate(context, R.layout.dialog_to_login, null)
        val dialog = NoTitleDialog(context, view, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun positive() {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                context.startActivity(intent)
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
            }

            override fun negative() {
                dialog.dismiss()
            }

        })
        dialog.setCancelable(true)
        dialog.show()
    }

    //接收退出登录的方法
    @Subscribe(sticky = true)
    public fun getLogout(event: LogoutEvent) {
        //日志打印
        Log.i(TAG, "getLogout: " + event.toString())
        // Only a token of "logoutApp" clears the shown balance; other LogoutEvents are just
        // logged. The subscription is sticky, so an event posted before this screen registered is
        // still delivered.
        if (event.token.equals("logoutApp")){
            Log.i(TAG, "getLogout: 中易币=====")
            findViewById<TextView>(R.id.tv_mine_coins_sum).text = "0.00"
        }
    }

    fun initView() {
        //读取传入的中易币余额
        zyCoinAmount = this.intent.getDoubleExtra("zyCoinAmount", 0.0)
        Log.i(TAG, "initView: 获取中易币=====" + zyCoinAmount )
        // Compares the text form: 0.0 shows as "0.00", while any other value is shown as
        // Double.toString gives it, e.g. 12.5 appears as "12.5" with one decimal.
        if (zyCoinAmount.toString() == "0.0"){
            findViewById<TextView>(R.id.tv_mine_coins_sum).text = "0.00"
        } else {
            findViewById<TextView>(R.id.tv_mine_coins_sum).text = zyCoinAmount.toString()
        }
        //列表初始化
        myCoinsTradeList = java.util.ArrayList()
        adapter = MyCoinsAdapter(R.layout.item_mine_coins_detail, myCoinsTradeList!!)
        findViewById<RecyclerView>(R.id.rv_mine_coins).layoutManager = LinearLayoutManager(this)
        //设置分割线
        findViewById<RecyclerView>(R.id.rv_mine_coins).addItemDecoration(LinearItemDecoration(20))
        findViewById<RecyclerView>(R.id.rv_mine_coins).adapter = adapter
        // Sets the layout the adapter uses for its empty state.
        adapter!!.setEmptyView(R.layout.layout_balance_no_record)
        //列表为空，不显示列表
        if (myCoinsTradeList!!.size > 0) {
            findViewById<ConstraintLayout>(R.id.cl_mine_coins_list).visibility = View.VISIBLE
        } else {
            findViewById<ConstraintLayout>(R.id.cl_mine_coins_list).visibility = View.GONE
        }

    }

    /**
     * 中易币交易记录
     */
    private fun qryCoinLogPage(authorization : String ,month : String) {
        RetrofitHelper.getInstance().qryCoinLogPage(authorization, month)
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<ZyCoinsTrade>>() {
                override fun onSuccess(t: DataResponse<ZyCoinsTrade>) {
                    Log.i(TAG, "onSuccess: qryCoinLogPage ====分页查询中易币交易日志成功=== " + t.toString())
                    // A null data or null tradeDetailList is passed to setList as null. The
                    // visibility check that follows reads myCoinsTradeList, the list given to the
                    // adapter at construction, not the response list directly.
                    adapter!!.setList(t.data?.tradeDetailList)
                    findViewById<ConstraintLayout>(R.id.cl_mine_coins_list).visibility =
                        if (myCoinsTradeList!!.size > 0) View.VISIBLE else View.GONE
                }
                // Failures are only logged; the list keeps the rows from the previous successful
                // month.
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: qryCoinLogPage===分页查询中易币交易日志失败===" + t)

                }

            })
    }

    /**
     * 汇总各个月份收入支出
     */
    private fun qryCoinLogSum(authorization : String ,month : String) {
        // Same Bearer header and month format as qryCoinLogPage; the success result is only logged
        // and not shown.
        RetrofitHelper.getInstance().qryCoinLogSum(authorization, month)
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<ZyCoinsTrade>>() {
                override fun onSuccess(t: DataResponse<ZyCoinsTrade>) {
                    Log.i(TAG, "onSuccess: qryCoinLogSum ====汇总各个月份收入支出统计成功=== " + t.toString())
                }
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure:qryCoinLogSum===汇总各个月份收入支出统计失败===" + t)

                }

            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded like the registration in initListener, so it does nothing if registration never
        // happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        //从ActivityCollector移除活动
        ActivityCollector.removeActivity(this)
    }
}
