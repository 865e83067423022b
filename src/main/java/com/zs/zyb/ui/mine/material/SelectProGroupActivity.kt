/*
 * Shows a paged, pull-to-refresh list of promotion groups, lets the user check at most one, and
 * posts the chosen group over EventBus before closing. initView builds the list and adapter, then
 * loadData requests pages of ten through getProGroupDetail, whose callback is handed this activity
 * and the page size. The pages counter is shared by refresh, load-more and the add_group event:
 * refresh and the event reset it to 1, and load-more increments it. The checked index is also kept
 * in SPUtil under "pos".
 */
package com.zs.zyb.ui.mine.material

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.material.PromoteGroupVo
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.getPromotionPageDetail
import com.zs.zyb.ui.main.event.ProGroupDataEvent
import com.zs.zyb.ui.main.event.ProGroupImageEvent
import com.zs.zyb.ui.mine.material.adapter.SelectProGroupAdapter
import com.zs.zyb.utils.SPUtil
import kotlinx.android.synthetic.main.activity_select_pro_group.*
import kotlinx.android.synthetic.main.layout_title_bar.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SelectProGroupActivity : ToolbarBaseActivity() {

    /**
     * Read once on first use, so a token stored after that is not seen by this screen; loadData
     * sends no request while it is empty.
     */
    private val access_token by lazy { SPUtil[this, "access_token", ""] as String }
    private val mGson by lazy { Gson() }
    /**
     * Next page to request; starts at 1, is set back to 1 by refresh and the add_group event, and
     * grows only through load-more.
     */
    private var pages = 1
    internal lateinit var mList: ArrayList<PromoteGroupVo>
    internal lateinit var mAdapter: SelectProGroupAdapter
    /**
     * Group chosen by the last item click; stays null until some row ends up checked, and is what
     * Confirm posts.
     */
    internal var promoteGroupVo: PromoteGroupVo? = null

    override fun initView() {
        registerEventBus()
        tv_title_name.text = "选择推广组"
        tv_title_right.text = "添加推广组"
        mList = ArrayList()
        // The adapter is given mList itself, so clearing or filling mList followed by a notify
        // call is how the rows change.
        mAdapter = SelectProGroupAdapter(R.layout.item_activity_select_group, mList)
        rv_select_pro_group.layoutManager = LinearLayoutManager(this)
        rv_select_pro_group.adapter = mAdapter
        //默认加载数据
        loadData(pages, 10)


        sw_freshLayout_select_group.setRefreshHeader(ClassicsHeader(this))
        sw_freshLayout_select_group.setRefreshFooter(ClassicsFooter(this))
        sw_freshLayout_select_group.setOnRefreshListener { refreshlayout ->
            pages = 1
            if (mList.size > 0) {
                mList.clear()
                mAdapter.notifyDataSetChanged()
                loadData(1, 10)
                // finishRefresh runs right after the request is started, not when its result
                // arrives.
                refreshlayout.finishRefresh()
            } else {
                loadData(1, 10)
                refreshlayout.finishRefresh()
            }
        }
        // Load-more raises pages before asking, so after the first page the next request is page 2
        // with limit 10.
        sw_freshLayout_select_group.setOnLoadMoreListener { refreshlayout ->
            pages++
            Log.i(TAG, "initViews: page== $pages")
            loadData(pages, 10)
            refreshlayout.finishLoadMore()
        }
        //选择推广组
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Toggling lets a second tap on the checked row uncheck it, and the loop clears
                // every other row, so at most one row is checked. With two or more rows the loop
                // also hides Confirm and drops "pos", and the block below restores both only when
                // row i ends up checked.
                mList.get(i).isChecked = !mList.get(i).isChecked
                for (j in mList.indices) {
                    if (j != i) {
                        mList.get(j).isChecked = false
                        tv_select_group.visibility = View.GONE
                        SPUtil.remove(this@SelectProGroupActivity, "pos")
                    }
                }
                adapter.notifyDataSetChanged()
                if (mList.get(i).isChecked) {
                    tv_select_group.visibility = View.VISIBLE
                    promoteGroupVo = mList.get(i)
                    SPUtil.put(this@SelectProGroupActivity, "pos", i)
                }
                // Confirm posts the chosen group to the page that opened this screen, then closes
                // this screen.
                tv_select_group.setOnClickListener {
                    Log.i(TAG, "initView: " + mList.toString())
                    EventBus.getDefault().post(ProGroupDataEvent(promoteGroupVo))
                    finish()
                }
            }
        })
    }


    /**
     * Not sticky: a screen opened later loads page 1 itself.
     */
    @Subscribe
    fun notifyData(event: ProGroupImageEvent) {
        // Only the add_group type reacts: the list is emptied and shown again from page 1, with
        // any empty view removed before the reload.
        if (event.type == "add_group") {
            pages = 1
            mList.clear()
            mAdapter.notifyDataSetChanged()
            if (mList.size > 0) {
                if (mAdapter.hasEmptyView()) {
                    mAdapter.removeEmptyView()
                }
                Log.i(TAG, "notifyData: ===添加推广组成功，刷新列表====")
                loadData(pages, 10)
            } else {
                if (mAdapter.hasEmptyView()) {
                    mAdapter.removeEmptyView()
                }
                loadData(pages, 10)
            }
        }
    }

    override fun initTotalBar() {
        super.initTotalBar()
        // The base bar setup runs first, then the right-hand add-group action is made visible.
        tv_title_right.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initListener() {
        super.initListener()
        iv_title_back.setOnClickListener {
            finish()
        }
        tv_title_right.setOnClickListener {
            val intent = Intent()
            // The extra tags the add screen as opened from this selector.
            intent.putExtra("select_group", "select_group")
            intent.setClass(this, MaterialGroupAddActivity::class.java)
            startActivity(intent)
        }
    }

    /*加载数据*/
    private fun loadData(page: Int, limit: Int) {
        if (!TextUtils.isEmpty(access_token)) {
            Log.i(TAG, "loadData: access_token")
            // Only queryType is set, to "0"; every other filter is sent empty, and the token
            // carries the Bearer prefix.
            getProGroupDetail("Bearer $access_token", "", "", "", "", "0", "", page, limit)
        } else {
            Log.i(TAG, "loadData: test_token")
        }

    }

    /*获取推广组详情*/
    private fun getProGroupDetail(
        authorization: String, areaBusinessName: String, promoteGroupName: String,
        promoteGroupRule: String, promoteGroupType: String,
        queryType: String, status: String, page: Int, limit: Int
    ) {
        RetrofitHelper.getInstance().getPromotionPageDetail(
            authorization, areaBusinessName, promoteGroupName,
            promoteGroupRule, promoteGroupType, queryType, status, page, limit
        )
            .compose(baseCallbacka())
            .subscribe(ProGroupDetailCallback(this, limit))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_pro_group
    }
}
