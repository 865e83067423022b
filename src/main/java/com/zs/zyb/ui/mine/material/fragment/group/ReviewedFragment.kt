/*
 * Shows a paged list of promotion groups in a RecyclerView. It fetches them from the server with
 * queryType "0" and status "1", ten rows per request, and appends each page to the adapter. The
 * `pages` counter is shared by several callers: pull-to-refresh and a sticky ProGroupDeleteEvent
 * reset it to 1 and reload, load-more increments it, and the first visible load uses it as it
 * stands. Row taps open the group detail; child taps delete the group after a confirm dialog, open
 * the edit screen, or show one of up to four attached images or videos. A missing token or error
 * code 2012 leads to the re-login dialog. initViews must run before initListener, because
 * initListener uses the lateinit adapter.
 */
package com.zs.zyb.ui.mine.material.fragment.group

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.base.BaseLazyFragment
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.material.PromoteGroupVo
import com.zs.zyb.net.bean.material.PromoteGroupVoDetail
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.batchDeleteProGroup
import com.zs.zyb.net.extension.getPromotionPageDetail
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.event.ProGroupDeleteEvent
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.ui.mine.material.adapter.ReviewedAdapter
import com.zs.zyb.ui.mine.material.fragment.MaterialGroupFlieDetailActivity
import com.zs.zyb.ui.mine.material.fragment.VideoMaterialPlayActivity
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog

import kotlinx.android.synthetic.main.fragment_reviewed.*

import org.greenrobot.eventbus.Subscribe

/**审核通过
 */
class ReviewedFragment : BaseLazyFragment() {


    /**
     * mReviewedList is the list the adapter is built on, so every removal or clear here must be
     * followed by an adapter notify to keep rows and positions aligned.
     */
    private lateinit var mReviewedList: ArrayList<PromoteGroupVo>
    /**
     * Built in initViews over mReviewedList. New pages reach the screen through its addData in
     * onSuccess, not through direct list writes.
     */
    private lateinit var mReviewedAdapter: ReviewedAdapter

    /**
     * Read once, on first use, from SPUtil with "" as the default. Because the value is cached, a
     * token saved later is not seen by this fragment instance. An empty value makes loadData show
     * the re-login dialog and makes delete do nothing but log.
     */
    val access_token: String by lazy {
        SPUtil[context, "access_token", ""] as String
    }
    /**
     * A single instance parses the JSON error text in both onFailure callbacks.
     */
    private val mGson: Gson by lazy {
        Gson()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_reviewed
    }
    /**
     * A 1-based page index. For example, after the first load pages is 1, and two load-mores
     * request pages 2 and then 3.
     */
    private var pages = 1
    override fun initViews() {
        mReviewedList = ArrayList()
        // The list is created just before this, so notifyDeleteData can already use mReviewedList
        // when a sticky event arrives.
        registerEventBus()
        rcv_fragment_reviewed.layoutManager = LinearLayoutManager(context)
        mReviewedAdapter = ReviewedAdapter(R.layout.item_fragment_group, mReviewedList)
        rcv_fragment_reviewed.adapter = mReviewedAdapter
        // Displayed by the adapter while it has no rows.
        mReviewedAdapter.setEmptyView(R.layout.fragment_progroup_no_data)

        sw_freshLayout_reviewed.setRefreshHeader(ClassicsHeader(context))
        sw_freshLayout_reviewed.setRefreshFooter(ClassicsFooter(context))
        sw_freshLayout_reviewed.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                pages = 1
                // Both branches request page 1. The clearing branch also empties the rows and
                // drops the empty view first. finishRefresh runs right after the request starts,
                // so the header closes before the response arrives.
                if (mReviewedList.size > 0) {
                    mReviewedList.clear()
                    mReviewedAdapter.notifyDataSetChanged()
                    if (mReviewedAdapter.hasEmptyView()) {
                        mReviewedAdapter.removeEmptyView()
                    }
                    loadData(pages, 10)
                    refreshlayout.finishRefresh()
                } else {
                    loadData(pages, 10)
                    refreshlayout.finishRefresh()
                }

            }
        })
        sw_freshLayout_reviewed.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {

                // The counter is raised before the request. finishLoadMore runs at once, and rows
                // appear later, when onSuccess appends them.
                pages++
                Log.i(TAG, "initViews: page== $pages")
                loadData(pages, 10)
                refreshlayout.finishLoadMore()

            }
        })
    }


    //删除刷新数据
    @Subscribe(sticky = true)
    fun notifyDeleteData(event: ProGroupDeleteEvent) {
        Log.i(TAG, "notifyDeleteData: " + event.toString())
        // Accepts either "delete" or "delete_detail". The reset and reload happen only when rows
        // are currently shown; with an empty list the event changes nothing except setting pages
        // to 1.
        if (event.delete.equals("delete") || event.delete.equals("delete_detail")) {
            pages = 1
            if (mReviewedList.size > 0) {
                mReviewedList.clear()
                mReviewedAdapter.notifyDataSetChanged()
                if (mReviewedAdapter.hasEmptyView()) {
                    mReviewedAdapter.removeEmptyView()
                }
                loadData(pages, 10)
            }
        }

    }


    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: ")
        // Normally page 1, unless a refresh, load-more or delete event has already changed pages.
        loadData(pages, 10)

    }

    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: ")
    }

    override fun onInvisibleToUser() {
        Log.i(TAG, "onInvisibleToUser: ")
    }

    override fun initListener() {
        super.initListener()
        //声明要点击的item child ID
        mReviewedAdapter.addChildClickViewIds(R.id.btn_advertise_delete)
        mReviewedAdapter.addChildClickViewIds(R.id.btn_advertise_edit)
        mReviewedAdapter.addChildClickViewIds(R.id.iv_advertise_material_one)
        mReviewedAdapter.addChildClickViewIds(R.id.iv_advertise_material_two)
        mReviewedAdapter.addChildClickViewIds(R.id.iv_advertise_material_three)
        mReviewedAdapter.addChildClickViewIds(R.id.iv_advertise_material_four)
        mReviewedAdapter.setOnItemChildClickListener { adapter, view, position ->
            val fileList = mReviewedList[position].fileInfoList
            Log.i(TAG, "initListener:通过==  ${fileList?.size}")
            when (view.id) {
                R.id.btn_advertise_delete ->
                    mReviewedList[position].promoteGroupId?.let {
                        if (!TextUtils.isEmpty(access_token)) {
                            Log.i(TAG, "loadData: access_token")
                            val authorization = "Bearer $access_token"

                            // context is null when the fragment is not attached; then no dialog is
                            // built and the calls below are skipped by the safe calls.
                            val dialog: NoTitleDialog? = context?.let { ctx ->
                                val dialogView: View =
                                    layoutInflater.inflate(R.layout.dialog_delete_group, null)
                                NoTitleDialog(
                                    ctx,
                                    dialogView, R.style.DialogTheme1, 272f, 0f
                                )
                            }
                            dialog?.setOnDialogListener(object : DialogListener {
                                override fun negative() {
                                    dialog.dismiss()
                                }

                                override fun positive() {
                                    deleteGroup(it, authorization, position)
                                    dialog.dismiss()
                                }
                            })
                            dialog?.setCancelable(true)
                            dialog?.show()

                        } else {
                            // Without a token the delete click only writes a log line.
                            Log.i(TAG, "loadData: test_token")
                        }


                    }

                R.id.btn_advertise_edit -> {


                    context!!.startActivity(
                        Intent(context, MaterialGroupAddActivity::class.java).apply {
                            // The id goes through a string template, so a null id is sent as the
                            // text "null". The edit screen also receives edit_groupType "1".
                            putExtra("edit_group", "${mReviewedList[position].promoteGroupId}")
                            putExtra("edit_groupType", "1")
                        })
                }

                // The four slots map to file indices 0 to 3, and each checks the size first. For
                // example, with two files, tapping slot three tests 2 > 2, which is false, so
                // nothing opens. A fileType in IMAGE_FORMAT opens the image viewer, one in
                // VIDEO_FORMAT opens the video player, and any other type does nothing.
                R.id.iv_advertise_material_one -> {
                    fileList.let {
                        if (it?.size != null && it.size > 0) {
                            val actPlayUrl = it[0]?.fileUrlView
                            if (Constant.IMAGE_FORMAT.contains(it[0]?.fileType)) {
                                context!!.startActivity(
                                    Intent(
                                        context, MaterialGroupFlieDetailActivity::class.java
                                    ).apply {
                                        putExtra("imageUrl", actPlayUrl)
                                    })
                            } else if (Constant.VIDEO_FORMAT.contains(it[0]?.fileType)) {

                                context!!.startActivity(
                                    Intent(
                                        context, VideoMaterialPlayActivity::class.java
                                    ).apply {
                                        putExtra("videoUrl", actPlayUrl)
                                    })
                            }
                        }
                    }


                }
                // Same handling as slot one, for file index 1; it needs at least two files.
                R.id.iv_advertise_material_two -> {
                    fileList.let {
                        if (it?.size != null && it.size > 1) {
                            val actPlayUrl = it[1]?.fileUrlView
                            if (Constant.IMAGE_FORMAT.contains(it[1]?.fileType)) {
                                context!!.startActivity(
                                    Intent(
                                        context, MaterialGroupFlieDetailActivity::class.java
                                    ).apply {
                                        putExtra("imageUrl", actPlayUrl)
                                    })

                            } else if (Constant.VIDEO_FORMAT.contains(it[1]?.fileType)) {

                                context!!.startActivity(
                                    Intent(
                                        context, VideoMaterialPlayActivity::class.java
                                    ).apply {
                                        putExtra("videoUrl", actPlayUrl)
                                    })
                            }
                        }
                    }

                }
                // Same handling as slot one, for file index 2; it needs at least three files.
                R.id.iv_advertise_material_three -> {
                    fileList.let {
                        if (it?.size != null && it.size > 2) {
                            val actPlayUrl = it[2]?.fileUrlView
                            if (Constant.IMAGE_FORMAT.contains(it[2]?.fileType)) {
                                context!!.startActivity(
                                    Intent(
                                        context, MaterialGroupFlieDetailActivity::class.java
                                    ).apply {
                                        putExtra("imageUrl", actPlayUrl)
                                    })

                            } else if (Constant.VIDEO_FORMAT.contains(it[2]?.fileType)) {


                                context!!.startActivity(
                                    Intent(
                                        context, VideoMaterialPlayActivity::class.java
                                    ).apply {
                                        putExtra("videoUrl", actPlayUrl)
                                    })
                            }
                        }
                    }


                }
                // Same handling as slot one, for file index 3; it needs at least four files.
                R.id.iv_advertise_material_four -> {


                    fileList.let {
                        if (it?.size != null && it.size > 3) {
                            val actPlayUrl = it[3]?.fileUrlView
                            if (Constant.IMAGE_FORMAT.contains(it[3]?.fileType)) {
                                context!!.startActivity(
                                    Intent(
                                        context, MaterialGroupFlieDetailActivity::class.java
                                    ).apply {
                                        putExtra("imageUrl", actPlayUrl)
                                    })

                            } else if (Constant.VIDEO_FORMAT.contains(it[3]?.fileType)) {

                                context!!.startActivity(
                                    Intent(
                                        context, VideoMaterialPlayActivity::class.java
                                    ).apply {
                                        putExtra("videoUrl", actPlayUrl)
                                    })
                            }
                        }
                    }


                }


            }


        }

        // A tap on the row itself, not on a registered child, opens the detail screen with the
        // group id as a string.
        mReviewedAdapter.setOnItemClickListener { adapter, view, position ->

            context!!.startActivity(
                Intent(
                    context,
                    ProGroupDetailActivity::class.java
                ).apply {
                    putExtra("pro_detail", "${mReviewedList[position].promoteGroupId}")
                })


        }

    }


    /**
     * Every caller passes limit 10. The name, rule and type filters are sent empty, queryType is
     * "0" and status is "1". With no token it shows the re-login dialog, and only while attached.
     */
    private fun loadData(page: Int, limit: Int) {
        if (!TextUtils.isEmpty(access_token)) {
            Log.i(TAG, "loadData: access_token")
            val authorization = "Bearer $access_token"
            getProGroupDetail(
                authorization,
                "",
                "",
                "",
                "",
                "0",
                "1",
                page,
                limit
            )
        } else {
            Log.i(TAG, "loadData: test_token")
            context?.let { it1 -> loginAgain(it1) }


        }


    }


    /**
     * 获取推广组列表
     */
    private fun getProGroupDetail(
        authorization: String,
        areaBusinessName: String,
        promoteGroupName: String,
        promoteGroupRule: String,
        promoteGroupType: String,
        queryType: String,
        status: String,
        page: Int,
        limit: Int
    ) {


        // The argument order here must match getPromotionPageDetail's parameters, because they are
        // all positional strings of the same type.
        RetrofitHelper.getInstance().getPromotionPageDetail(
            authorization,
            areaBusinessName,
            promoteGroupName,
            promoteGroupRule,
            promoteGroupType,
            queryType,
            status,
            page,
            limit
        )
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<PromoteGroupVoDetail>>() {

                override fun onFailure(message: String?) {
                    Log.i(TAG, "onFailure: getPromotionList====$message")
                    // The failure text is parsed as an HttpErrorMessage JSON body. Its message is
                    // shown as a toast, and code 2012 also opens the re-login dialog.
                    val errorMessage = mGson.fromJson(
                        message,
                        HttpErrorMessage::class.java
                    )
                    context?.let { DialogUtil.showToast(it, "${errorMessage.message}") }
                    if (errorMessage.code == 2012) {
                        context?.let { it1 -> loginAgain(it1) }
                    }

                }

                override fun onSuccess(t: DataResponse<PromoteGroupVoDetail>) {
                    Log.i(TAG, "onSuccess: getPromotionList===" + t.toString())
                    // data is asserted non-null with !!. A null records list appends nothing and
                    // counts as size 0 in the check below.
                    val records = t.data!!.records
                    records?.let { mReviewedAdapter.addData(it) }
                    // A page shorter than limit is the last one, so load-more is no longer offered.
                    if ((records?.size ?: 0) < limit) sw_freshLayout_reviewed?.finishLoadMoreWithNoMoreData()


                }
            })
    }

    //    删除推广组
    fun deleteGroup(groupId: Long, token: String, position: Int) {
        // Sends one group id with the Bearer header built in the click handler.
        RetrofitHelper.getInstance().batchDeleteProGroup(
            groupId,
            token
        )
            .compose(baseCallbacka())
            .subscribe(object :
                HttpBaseCallback<DataResponse<Any>>() {

                // Same error handling as the list request: a toast with the parsed message, and
                // re-login on code 2012.
                override fun onFailure(message: String?) {
                    Log.i(TAG, "onFailure: getPromotionList====$message")
                    val errorMessage = mGson.fromJson(
                        message,
                        HttpErrorMessage::class.java
                    )
                    context?.let { DialogUtil.showToast(it, "${errorMessage.message}") }
                    if (errorMessage.code == 2012) {
                        context?.let { it1 -> loginAgain(it1) }
                    }

                }

                // On success the row is removed locally instead of reloading, so pages keeps its
                // value and later load-mores continue from there.
                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: getPromotionList===" + t.toString())

                    //删除大集合
                    mReviewedList.removeAt(position)
                    // Removes one row at the position captured when the delete dialog was opened.
                    mReviewedAdapter.notifyItemRemoved(position)
                    context?.let { showToast(it, "删除成功") }

                }
            })

    }

    /**
     * A short toast, used here only for the delete confirmation message.
     */
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }


    //重新登录
    private fun loginAgain(context: Context) {
        // The dialog is dismissed on either button. The positive button opens ZybLoginActivity and
        // then asks ActivityCollector to finish every other activity except the one with that
        // class name.
        val dialogView: View = layoutInflater.inflate(R.layout.dialog_login_again, null)
        val dialog = NoTitleDialog(
            context,
            dialogView, R.style.DialogTheme1, 272f, 0f
        )
        dialog.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog.dismiss()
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


}
