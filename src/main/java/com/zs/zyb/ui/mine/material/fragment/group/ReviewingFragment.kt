/*
 * Shows a paged, pull-to-refresh list of promotion groups fetched with the stored access token.
 * Tapping a row, its review button or one of its media thumbnails opens a detail, progress, image
 * or video screen. initViews builds the backing list, the adapter and the refresh callbacks, and
 * initListener uses that lateinit adapter, so initViews has to run first. The pages counter is
 * shared by refresh, load-more and the two sticky EventBus handlers: each reset clears the rows
 * and fetches page 1 again, while load-more moves to the next page. A missing token, or a failure
 * with code 2012, opens a re-login dialog.
 */
package com.zs.zyb.ui.mine.material.fragment.group

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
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
import com.zs.zyb.net.bean.material.FileList
import com.zs.zyb.net.bean.material.PromoteGroupVo
import com.zs.zyb.net.bean.material.PromoteGroupVoDetail
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.batchDeleteProGroup
import com.zs.zyb.net.extension.getPromotionPageDetail
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.event.ProGroupDeleteEvent
import com.zs.zyb.ui.main.event.ProGroupImageEvent
import com.zs.zyb.ui.mine.material.adapter.ReviewingAdapter
import com.zs.zyb.ui.mine.material.fragment.MaterialGroupFlieDetailActivity
import com.zs.zyb.ui.mine.material.fragment.VideoMaterialPlayActivity
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog

import kotlinx.android.synthetic.main.fragment_fragment_reviewing.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ReviewingFragment : BaseLazyFragment() {
    /**
     * Read from SPUtil on first use with an empty-string default and then cached by lazy, so a
     * token saved later is not seen by this fragment instance.
     */
    private val access_token: String by lazy {
        SPUtil[context, "access_token", ""] as String
    }

    private lateinit var mReviewingAdapter: ReviewingAdapter
    /**
     * Backing rows for the adapter; click handlers index it by adapter position, so it must stay
     * in step with what the adapter shows.
     */
    private lateinit var reviewingList: ArrayList<PromoteGroupVo>
    /**
     * Used only to turn failure strings into HttpErrorMessage.
     */
    private val mGson: Gson by lazy {  Gson()  }
    override fun getLayoutId(): Int {
        return R.layout.fragment_fragment_reviewing
    }

    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: ")
        // The first time the tab becomes visible, page 1 with 10 rows is requested; later
        // visibility changes only log.
        loadData(1,10)
    }

    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: ")
    }

    override fun onInvisibleToUser() {
        Log.i(TAG, "onInvisibleToUser: ")
    }

    /**
     * Page number of the most recent request, starting at 1; reset to 1 by refresh and by the
     * event handlers, raised by one on each load-more.
     */
    private var pages = 1
    override fun initViews() {
        reviewingList = ArrayList()
        registerEventBus()
        rcv_fragment_reviewing.layoutManager = LinearLayoutManager(context)
        mReviewingAdapter = ReviewingAdapter(
            R.layout.item_fragment_group_reviewing,
            reviewingList
        )
        rcv_fragment_reviewing.adapter = mReviewingAdapter
        // The no-data layout is shown while the adapter holds no rows.
        mReviewingAdapter.setEmptyView(R.layout.fragment_progroup_no_data)

        //下拉刷新
        sw_freshLayout_reviewing.setRefreshHeader(ClassicsHeader(context))
        sw_freshLayout_reviewing.setRefreshFooter(ClassicsFooter(context))
        sw_freshLayout_reviewing.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                pages = 1
                // With rows present, the empty view is removed and the rows are cleared before
                // page 1 is fetched, so fresh results are not appended after old ones.
                if (reviewingList.size > 0){
                    mReviewingAdapter.removeEmptyView()
                    reviewingList.clear()
                    mReviewingAdapter.notifyDataSetChanged()
                    loadData(pages, 10)
                    // finishRefresh runs as soon as the request is started, not when it answers,
                    // so the header closes while data may still be loading.
                    refreshlayout.finishRefresh()
                }else{
                    loadData(pages, 10)
                    refreshlayout.finishRefresh()
                }
            }
        })
        sw_freshLayout_reviewing.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Example: after two load-mores, pages is 3 and the request asks for page 3 with
                // limit 10; onSuccess appends whatever comes back.
                pages += 1
                Log.i(TAG, "initViews: page== $pages")
                loadData(pages, 10)
                // The response marks no more data when its page is the last one.
                refreshlayout.finishLoadMore()
            }
        })

    }

    /**
     * Sticky, so a ProGroupImageEvent posted before this fragment registered is still delivered
     * once registration happens.
     */
    @Subscribe(sticky = true)
    fun notifyData(event: ProGroupImageEvent) {
        val type = event.type
        // Only the exact, case-sensitive type "add_group" triggers a reload; any other type is
        // ignored.
        if (type.equals("add_group", ignoreCase = false)){
            pages = 1
            if (reviewingList.size > 0){
                reviewingList.clear()
                mReviewingAdapter.notifyDataSetChanged()
                loadData(pages, 10)
                Log.i(TAG, "notifyData: ====推广组====")
            }else{
                loadData(pages, 10)
            }
        }
    }

    @Subscribe(sticky = true)
    fun notifyDeleteData(event: ProGroupDeleteEvent) {
        Log.i(TAG, "notifyDeleteData: $event")
        val delete = event.delete
        // Reloads only for "delete" or "delete_detail"; the "delete_reviewing" event posted by
        // deleteGroup matches neither. With an empty list, nothing is reloaded.
        if (delete.equals("delete", ignoreCase = false)||delete.equals("delete_detail", ignoreCase = false)){
            pages = 1
            if (reviewingList.size > 0){
                reviewingList.clear()
                mReviewingAdapter.notifyDataSetChanged()
                loadData(pages, 10)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // Child clicks reach the listener below only for the view IDs registered here: the review
        // button and the four media slots.
        mReviewingAdapter.addChildClickViewIds(
            R.id.btn_advertise_look,
            R.id.iv_advertise_material_one,
            R.id.iv_advertise_material_two,
            R.id.iv_advertise_material_three,
            R.id.iv_advertise_material_four,
        )
        mReviewingAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                i: Int
            ) {
                // fileInfoList may be null, and each media slot checks both null and length before
                // indexing it.
                val fileList: List<FileList?>? = reviewingList[i].fileInfoList
                Log.i(TAG, "initListener: mReviewingAdapter " + fileList?.size)
                when (view.id) {
                    // Opens the review-progress screen, passing the group id as a string under
                    // "promoteGroupId".
                    R.id.btn_advertise_look -> {
                        val intent = Intent(context, MaterialCheckProgressActivity::class.java)
                        intent.putExtra("promoteGroupId", reviewingList[i].promoteGroupId.toString())
                        context!!.startActivity(intent)
                    }
                    R.id.iv_advertise_material_one ->{
                        //介质1
                        if (fileList != null) {
                            if (fileList.isNotEmpty()){
                                val fileUrlView = fileList[0]?.fileUrlView
                                // Image formats are checked before video formats; a file type in
                                // neither set opens nothing.
                                if (Constant.IMAGE_FORMAT.contains(
                                        fileList[0]?.fileType
                                    )
                                ) {
                                    val intent =
                                        Intent(
                                            context,
                                            MaterialGroupFlieDetailActivity::class.java
                                        )
                                    intent.putExtra("imageUrl", fileUrlView)
                                    context!!.startActivity(intent)
                                } else if (Constant.VIDEO_FORMAT.contains(
                                        fileList[0]?.fileType
                                    )
                                ) {
                                    val intent =
                                        Intent(
                                            context,
                                            VideoMaterialPlayActivity::class.java
                                        )
                                    intent.putExtra("videoUrl", fileUrlView)
                                    context!!.startActivity(intent)
                                }
                            }
                        }
                    }
                    // Slot two shows file 1 and needs at least two entries; with one file, size>1
                    // is false and the tap is ignored.
                    R.id.iv_advertise_material_two ->{
                        //介质2
                        if (fileList != null) {
                            if (fileList.size>1){
                                val fileUrlView = fileList[1]?.fileUrlView
                                if (Constant.IMAGE_FORMAT.contains(
                                        fileList[1]?.fileType
                                    )
                                ) {
                                    val intent =
                                        Intent(
                                            context,
                                            MaterialGroupFlieDetailActivity::class.java
                                        )
                                    intent.putExtra("imageUrl", fileUrlView)
                                    context!!.startActivity(intent)
                                } else if (Constant.VIDEO_FORMAT.contains(
                                        fileList[1]?.fileType
                                    )
                                ) {
                                    val intent =
                                        Intent(
                                            context,
                                            VideoMaterialPlayActivity::class.java
                                        )
                                    intent.putExtra("videoUrl", fileUrlView)
                                    context!!.startActivity(intent)
                                }
                            }
                        }
                    }
                    // Slot three shows file 2 and needs more than two entries.
                    R.id.iv_advertise_material_three ->{
                        //介质3
                        if (fileList != null) {
                            if (fileList.size>2){
                                val fileUrlView = fileList[2]?.fileUrlView
                                if (Constant.IMAGE_FORMAT.contains(
                                        fileList[2]?.fileType
                                    )
                                ) {
                                    val intent =
                                        Intent(
                                            context,
                                            MaterialGroupFlieDetailActivity::class.java
                                        )
                                    intent.putExtra("imageUrl", fileUrlView)
                                    context!!.startActivity(intent)
                                } else if (Constant.VIDEO_FORMAT.contains(
                                        fileList[2]?.fileType
                                    )
                                ) {
                                    val intent =
                                        Intent(
                                            context,
                                            VideoMaterialPlayActivity::class.java
                                        )
                                    intent.putExtra("videoUrl", fileUrlView)
                                    context!!.startActivity(intent)
                                }
                            }
                        }
                    }
                    // Slot four shows file 3 and needs more than three entries.
                    R.id.iv_advertise_material_four ->{
                        //介质4
                        if (fileList != null) {
                            if (fileList.size>3){
                                val fileUrlView = fileList[3]?.fileUrlView
                                if (Constant.IMAGE_FORMAT.contains(
                                        fileList[3]?.fileType
                                    )
                                ) {
                                    val intent =
                                        Intent(
                                            context,
                                            MaterialGroupFlieDetailActivity::class.java
                                        )
                                    intent.putExtra("imageUrl", fileUrlView)
                                    context!!.startActivity(intent)
                                } else if (Constant.VIDEO_FORMAT.contains(
                                        fileList[3]?.fileType
                                    )
                                ) {
                                    val intent =
                                        Intent(
                                            context,
                                            VideoMaterialPlayActivity::class.java
                                        )
                                    intent.putExtra("videoUrl", fileUrlView)
                                    context!!.startActivity(intent)
                                }
                            }
                        }
                    }
                }
            }
        })
        // A tap on the row itself, outside the registered child views, opens the group detail with
        // the id as a string under "pro_detail".
        mReviewingAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                Log.i(TAG, "initListener: =====审核中-========$i")
                val intent = Intent(
                    context,
                    ProGroupDetailActivity::class.java
                )
                intent.putExtra("pro_detail", reviewingList[i].promoteGroupId.toString())
                context!!.startActivity(intent)
            }

        })
    }

    //推广组列表
    private fun loadData(page: Int, limit: Int) {
        // With no stored token, no request is made and the re-login dialog is shown instead,
        // provided the fragment still has a context.
        if (!TextUtils.isEmpty(access_token)) {
            Log.i(TAG, "loadData: access_token")
            // The four filter fields are empty strings and queryType and status are both "0"; only
            // page and limit vary between calls.
            getProGroupDetail(
                "Bearer $access_token",
                "",
                "",
                "",
                "",
                "0",
                "0",
                page,
                limit
            )
        } else {
            Log.i(TAG, "loadData: test_token")
            context?.let { loginAgain(it) }
        }
    }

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
        // baseCallbacka is applied before subscribing, and the results are delivered to the
        // HttpBaseCallback below.
        RetrofitHelper.instance.getPromotionPageDetail(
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
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<PromoteGroupVoDetail>>() {
                override fun onSuccess(t: DataResponse<PromoteGroupVoDetail>) {
                    Log.i(TAG, "onSuccess: getPromotionList===" + t.toString())
                    // The !! requires the response to carry a data object; a null data field
                    // throws here instead of reaching the list.
                    val records = t.data!!.records
                    if (records != null) {
                        // Rows are appended through the adapter, so a reset must clear the list
                        // before page 1 is requested, or the new page follows the old rows.
                        mReviewingAdapter.addData(records)
                    }
                    // A page shorter than limit is the last one, so load-more is no longer offered.
                    if ((records?.size ?: 0) < limit) sw_freshLayout_reviewing?.finishLoadMoreWithNoMoreData()
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: getPromotionList====$t")
                    // The failure string is parsed as JSON into HttpErrorMessage; its message is
                    // shown as a toast if a context is attached.
                    val errorMessage = mGson.fromJson(t, HttpErrorMessage::class.java)
                    context?.let { DialogUtil.showToast(it, errorMessage.message.toString()) }
                    // Code 2012 also opens the re-login dialog, besides the toast.
                    if(errorMessage.code == 2012){
                        context?.let { loginAgain(it) }
                    }
                }
            })
    }

    /*
   * 删除推广组
   * */
    private fun deleteGroup(groupId: Long, token: String, position: Int) {
        // Deletes one group on the server; position is the row to drop locally and must still
        // point at that group when the response arrives.
        RetrofitHelper.instance.batchDeleteProGroup(
            groupId, token)
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: getPromotionList===" + t.toString())
                    //删除成功 ->刷新界面
                    reviewingList.removeAt(position)
                    // The row is removed from the list and then notifyItemRemoved is called, so
                    // the adapter sees a matching change.
                    mReviewingAdapter.notifyItemRemoved(position)
                    context?.let { showToast(it, "删除成功") }
                    // The other tabs are registered already and refresh their own lists.
                    EventBus.getDefault()
                        .post(ProGroupDeleteEvent("delete_reviewing"))
                }

                // Failure handling is the same as for the list request: a toast, plus the re-login
                // dialog for code 2012.
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: getPromotionList====$t")
                    val errorMessage = mGson.fromJson(t, HttpErrorMessage::class.java)
                    context?.let { DialogUtil.showToast(it, errorMessage.message.toString()) }
                    if(errorMessage.code == 2012){
                        context?.let { loginAgain(it) }
                    }
                }
            })
    }

    /**
     * 重新登陆Dialog
     * */
    private fun loginAgain(context: Context) {
        // The dialog view is inflated without a parent and shown in a NoTitleDialog with the
        // DialogTheme1 style.
        val dialogView = layoutInflater.inflate(R.layout.dialog_login_again, null)
        val dialog = NoTitleDialog(context, dialogView, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog.dismiss()
            }

            // Confirming dismisses the dialog, starts the login screen, and then has
            // ActivityCollector finish every other activity except the login screen by its class
            // name.
            override fun positive() {
                //跳转到登录界面
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                startActivity(intent)
                //清除所有的在栈中的activity
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
            }
        })
        // The dialog can be cancelled with back, which only dismisses it, the same as the negative
        // button.
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Short toast helper, used here to confirm a successful delete.
     */
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
