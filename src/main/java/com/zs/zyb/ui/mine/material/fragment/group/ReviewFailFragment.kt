/*
 * Shows a paged list of promotion groups requested with status "2", and lets the user delete,
 * re-edit or open each group, or preview up to four of its material files. Requests pass from
 * loadData through getProGroupDetail, and onSuccess appends the returned records to the adapter
 * built on reviewfailList. First visibility, pull-to-refresh, load-more and delete events all
 * start that path and share the pages counter. Deletion asks for confirmation, calls deleteGroup,
 * removes the row and posts a ProGroupDeleteEvent. Requests are sent only when a stored access
 * token exists, and a failure with code 2012 opens a prompt to log in again.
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
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.ui.mine.material.adapter.ReviewFailAdapter
import com.zs.zyb.ui.mine.material.fragment.MaterialGroupFlieDetailActivity
import com.zs.zyb.ui.mine.material.fragment.VideoMaterialPlayActivity
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog

import kotlinx.android.synthetic.main.fragment_reviewfail.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 未通过
 */
class ReviewFailFragment : BaseLazyFragment() {

    /**
     * Handed to the adapter when it is built. The click handlers index it by adapter position, so
     * its order and size must match the rows on screen.
     */
    private lateinit var reviewfailList: ArrayList<PromoteGroupVo>//空列表
    private lateinit var mReviewfailAdapter: ReviewFailAdapter
    /**
     * Page number of the latest request. Refresh and delete events reset it to 1, and load-more
     * increments it.
     */
    private var pages: Int = 1
    /**
     * Read from shared preferences once, on first access, so a token saved later is not seen by
     * this instance. The first access needs the fragment to have a context.
     */
    internal val access_token: String by lazy {
        SPUtil[context, "access_token", ""] as String
    }

    /**
     * Used only to parse failure strings into HttpErrorMessage.
     */
    private val mGson: Gson by lazy {
        Gson()
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_reviewfail
    }

    /**
     * mReviewfailAdapter is first assigned here, and initListener uses it, so this must run before
     * initListener. reviewfailList must exist before the adapter is constructed with it.
     */
    override fun initViews() {
        reviewfailList = ArrayList()
        registerEventBus()
        //审核失败
        rcv_fragment_review_fail.layoutManager = LinearLayoutManager(context)//给RecyclerView设置布局管理器
        mReviewfailAdapter = ReviewFailAdapter(R.layout.item_fragment_group_review_failed, reviewfailList)
        rcv_fragment_review_fail.adapter = mReviewfailAdapter
        // The adapter shows this layout while it has no rows.
        mReviewfailAdapter.setEmptyView(R.layout.fragment_progroup_no_data)


        sw_freshLayout_review_fail.setRefreshHeader(ClassicsHeader(context))//设置头布局
        sw_freshLayout_review_fail.setRefreshFooter(ClassicsFooter(context))//设置尾布局
        //设置刷新监听
        sw_freshLayout_review_fail.setOnRefreshListener(object : OnRefreshListener {
            // Restarts from page 1. Existing rows are cleared first, so the page-1 records added
            // in onSuccess do not land after stale rows. finishRefresh runs as soon as the request
            // starts, not when the response arrives.
            override fun onRefresh(refreshlayout: RefreshLayout) {
                pages = 1
                if (reviewfailList.size > 0) {
                    reviewfailList.clear()
                    mReviewfailAdapter.notifyDataSetChanged()
                    // After this call the adapter has no empty layout, and no code in this
                    // fragment sets one again.
                    mReviewfailAdapter.removeEmptyView()
                    loadData(pages, 10)
                    refreshlayout.finishRefresh()
                } else {
                    loadData(pages, 10)
                    refreshlayout.finishRefresh()
                }

            }
        })
        //设置加载
        sw_freshLayout_review_fail.setOnLoadMoreListener(object : OnLoadMoreListener {
            // With the counter at 1, three pulls request pages 2, 3 and 4. pages stays incremented
            // even if that request fails.
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The page counter moves forward before the request is sent. The response marks
                // no more data when its page is the last one.
                pages++
                Log.i(TAG, "initViews: page== $pages")

                loadData(pages, 10)
                // Closes the footer at once. Whether more pages exist is decided later, in
                // onSuccess.
                refreshlayout.finishLoadMore()
            }
        })

    }

    //eventBus通知
    @Subscribe(sticky = true)
    fun notifyDeleteData(event: ProGroupDeleteEvent) {
        // Sticky subscriber that reacts only to "delete" and "delete_detail". The
        // "delete_reviewing" event that deleteGroup posts is ignored here, so a delete made in
        // this fragment does not reload it. When the list is already empty, pages is reset but
        // nothing is reloaded.
        Log.i(TAG, "notifyDeleteData: ${event.toString()}")
        if (event.delete == "delete" || event.delete == "delete_detail") {
            pages = 1
            if (reviewfailList.size > 0) {
                reviewfailList.clear()
                mReviewfailAdapter.notifyDataSetChanged()
                loadData(1, 10)
            }

        }
    }


    /**
     * The first load uses pages, which is still 1 unless refresh or load-more has changed it.
     */
    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: ")
        loadData(pages, 10)
    }

    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: ")
    }

    override fun onInvisibleToUser() {
        Log.i(TAG, "onInvisibleToUser: ")
        //离开Fragment
    }


    override fun initListener() {
        super.initListener()
        // Only taps on these six registered view ids reach onItemChildClick. Taps elsewhere on the
        // row go to onItemClick.
        mReviewfailAdapter.addChildClickViewIds(R.id.btn_advertise_delete)
        mReviewfailAdapter.addChildClickViewIds(R.id.btn_advertise_edit)
        mReviewfailAdapter.addChildClickViewIds(R.id.iv_advertise_material_one)
        mReviewfailAdapter.addChildClickViewIds(R.id.iv_advertise_material_two)
        mReviewfailAdapter.addChildClickViewIds(R.id.iv_advertise_material_three)
        mReviewfailAdapter.addChildClickViewIds(R.id.iv_advertise_material_four)

        mReviewfailAdapter.setOnItemChildClickListener(object : OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {


                //材料列表
                val fileInfoList: List<FileList>? = reviewfailList[i].fileInfoList
                // i is the adapter position, used as an index into reviewfailList. fileInfoList
                // may be null, and each material slot below checks it before indexing.
                Log.i(TAG, "initListener:未通过==  ${reviewfailList[i].fileInfoList?.size}")

                when (view.id) {
                    R.id.btn_advertise_delete -> {
                        //删除
                        val promoteGroupId = reviewfailList[i].promoteGroupId
                        // A group without an id ignores delete taps. Without a token, the login
                        // prompt is shown instead of the confirmation.
                        if (promoteGroupId != null) {
                            if (!TextUtils.isEmpty(access_token)) {

                                Log.i(TAG, "loadData: access_token")
                                val token = "Bearer $access_token"

                                //对话框删除确认
                                val dialog = context?.let { it1 ->
                                    val view = layoutInflater.inflate(R.layout.dialog_delete_group, null)
                                    // When context is null, dialog is null and the safe calls
                                    // below skip showing anything.
                                    NoTitleDialog(it1, view, R.style.DialogTheme1, 272f, 0f)
                                }
                                dialog?.setOnDialogListener(object : DialogListener {
                                    override fun negative() {
                                        dialog.dismiss()
                                    }

                                    override fun positive() {
                                        // i was captured when the dialog opened, and deleteGroup
                                        // removes that index once the request succeeds.
                                        deleteGroup(promoteGroupId, token, i)
                                        dialog.dismiss()
                                    }
                                })
                                dialog?.setCancelable(true)
                                dialog?.show()
                            } else {
                                Log.i(TAG, "loadData: test_token")
                                //重新登陆
                                context?.let { it1 -> loginAgain(it1) }
                            }

                        }
                    }
                    R.id.btn_advertise_edit -> {
                        //重新编辑
                        val intent = Intent(context, MaterialGroupAddActivity::class.java)
                        // A null promoteGroupId is passed as the text "null", because toString is
                        // called on the nullable value.
                        intent.putExtra("edit_group", reviewfailList[i].promoteGroupId.toString())
                        intent.putExtra("edit_groupType", "1")
                        context!!.startActivity(intent)


                    }
                    // Slot one opens file 0. A type listed in IMAGE_FORMAT opens the image screen,
                    // a type in VIDEO_FORMAT opens the player, and any other type does nothing.
                    R.id.iv_advertise_material_one -> {
                        //item材料1
                        if (fileInfoList != null && fileInfoList.isNotEmpty()) {
                            val urlView = fileInfoList[0]?.fileUrlView
                            //判断是图片还是视频
                            if (Constant.IMAGE_FORMAT.contains(fileInfoList[0]?.fileType)) {
                                val intent = Intent(context, MaterialGroupFlieDetailActivity::class.java)
                                intent.putExtra("imageUrl", urlView)
                                context!!.startActivity(intent)
                            } else if (Constant.VIDEO_FORMAT.contains(
                                    fileInfoList[0]?.fileType
                                )
                            ) {
                                val intent = Intent(context, VideoMaterialPlayActivity::class.java)
                                intent.putExtra("videoUrl", urlView)
                                context!!.startActivity(intent)
                            }
                        }
                    }
                    // Same flow on index 1. The size check needs at least two files, so with one
                    // file a tap here is ignored.
                    R.id.iv_advertise_material_two -> {
                        //item材料2
                        if (fileInfoList != null && fileInfoList.size > 1) {
                            val urlView = fileInfoList[1]?.fileUrlView
                            //判断是图片还是视频
                            if (Constant.IMAGE_FORMAT.contains(fileInfoList[1]?.fileType)) {
                                val intent = Intent(context, MaterialGroupFlieDetailActivity::class.java)
                                intent.putExtra("imageUrl", urlView)
                                context!!.startActivity(intent)
                            } else if (Constant.VIDEO_FORMAT.contains(
                                    fileInfoList[1]?.fileType
                                )
                            ) {
                                val intent = Intent(context, VideoMaterialPlayActivity::class.java)
                                intent.putExtra("videoUrl", urlView)
                                context!!.startActivity(intent)
                            }
                        }
                    }
                    // Same flow on index 2. For example, a group with two files fails the size
                    // check of 2 and the tap does nothing.
                    R.id.iv_advertise_material_three -> {
                        //item材料3
                        if (fileInfoList != null && fileInfoList.size > 2) {
                            val urlView = fileInfoList[2]?.fileUrlView
                            //判断是图片还是视频
                            if (Constant.IMAGE_FORMAT.contains(fileInfoList[2]?.fileType)) {
                                val intent = Intent(context, MaterialGroupFlieDetailActivity::class.java)
                                intent.putExtra("imageUrl", urlView)
                                context!!.startActivity(intent)
                            } else if (Constant.VIDEO_FORMAT.contains(
                                    fileInfoList[2]?.fileType
                                )
                            ) {
                                val intent = Intent(context, VideoMaterialPlayActivity::class.java)
                                intent.putExtra("videoUrl", urlView)
                                context!!.startActivity(intent)
                            }
                        }
                    }
                    // Same flow on index 3, which needs four or more files. Any files past the
                    // fourth cannot be opened from this row.
                    R.id.iv_advertise_material_four -> {
                        //item材料4
                        if (fileInfoList != null && fileInfoList.size > 3) {
                            val urlView = fileInfoList[3]?.fileUrlView
                            //判断是图片还是视频
                            if (Constant.IMAGE_FORMAT.contains(fileInfoList[3]?.fileType)) {
                                val intent = Intent(context, MaterialGroupFlieDetailActivity::class.java)
                                intent.putExtra("imageUrl", urlView)
                                context!!.startActivity(intent)
                            } else if (Constant.VIDEO_FORMAT.contains(
                                    fileInfoList[3]?.fileType
                                )
                            ) {
                                val intent = Intent(context, VideoMaterialPlayActivity::class.java)
                                intent.putExtra("videoUrl", urlView)
                                context!!.startActivity(intent)
                            }
                        }
                    }
                }
            }
        })


        mReviewfailAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                // Row taps open the detail screen with the group id as a string. A null id becomes
                // "null".
                val intent = Intent(context, ProGroupDetailActivity::class.java)
                intent.putExtra("pro_detail", reviewfailList[i].promoteGroupId.toString())
                context!!.startActivity(intent)
            }

        })
    }


    //加载数据
    private fun loadData(page: Int, limit: Int) {
        // Without a token this only logs. The refresh and load-more controls have already been
        // closed, so the list stays as it was.
        if (!TextUtils.isEmpty(access_token)) {
            Log.i(TAG, "loadData: access_token")
            // Fixed filters are sent: empty names, queryType "0" and status "2". Only the page and
            // page size change between calls.
            getProGroupDetail(
                "Bearer $access_token", "", "", "",
                "", "0", "2", page, limit
            )
        } else {
            Log.i(TAG, "loadData: test_token")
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
        pageNo: Int,
        pageSize: Int
    ) {

        RetrofitHelper.instance.getPromotionPageDetail(
            authorization,
            areaBusinessName,
            promoteGroupName,
            promoteGroupRule,
            promoteGroupType,
            queryType,
            status,
            pageNo,
            pageSize
        ).baseCallbacka<DataResponse<PromoteGroupVoDetail>>()
            .subscribe(object : HttpBaseCallback<DataResponse<PromoteGroupVoDetail>>() {

                override fun onSuccess(t: DataResponse<PromoteGroupVoDetail>) {
                    Log.i(TAG, "onSuccess: getPromotionList===${t.toString()}")
                    val records = t.data!!.records

                    if (records != null) {
                        // addData appends, so earlier pages stay and page 1 after a refresh starts
                        // from a cleared list. With 23 records at 10 per page, pages 1 and 2
                        // return 10 each, page 3 returns 3, and 3 < 10 ends loading.
                        mReviewfailAdapter.addData(records)
                    }
                    // A page shorter than pageSize is the last one, so load-more is no longer offered.
                    if ((records?.size ?: 0) < pageSize) sw_freshLayout_review_fail?.finishLoadMoreWithNoMoreData()


                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: getPromotionList====$t")
                    // The failure string is parsed as a JSON error body. Its message is shown
                    // first, and code 2012 then opens the login prompt.
                    val message = mGson.fromJson(t, HttpErrorMessage::class.java)
                    context?.let { DialogUtil.showToast(it, message.message.toString()) }
                    if (message.code == 2012) {//token失效
                        context?.let { loginAgain(it) }
                    }

                }

            })
    }

    /**
     * 删除广告组
     */
    internal fun deleteGroup(groupId: Long, token: String, position: Int) {
        // Sends one group id with the bearer token. The row is removed only after the server
        // reports success.
        RetrofitHelper.instance.batchDeleteProGroup(
            groupId,
            token
        ).baseCallbacka<DataResponse<Any>>()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {


                override fun onSuccess(t: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: getPromotionList===${t.toString()}")
                    // position is the index captured when the confirmation was shown.
                    // notifyItemRemoved shifts the later rows up without rebinding the whole list.
                    reviewfailList.removeAt(position)
                    mReviewfailAdapter.notifyItemRemoved(position)
                    context?.let { showToast(it, "删除成功") }

                    // The other tabs are registered already and refresh their own lists.
                    EventBus.getDefault().post(ProGroupDeleteEvent("delete_reviewing"))
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: getPromotionList====$t")
                    val message = mGson.fromJson(t, HttpErrorMessage::class.java)
                    context?.let { DialogUtil.showToast(it, message.message.toString()) }
                    if (message.code == 2012) {//token失效
                        context?.let { loginAgain(it) }
                    }
                }


            })
    }

    //toast提示
    fun showToast(context: Context, msg: String) {
        // Short toast, used for the delete confirmation message.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    //重新登陆
    internal fun loginAgain(context: Context) {
        // Builds the same kind of confirmation dialog as the delete flow. The negative button only
        // closes it, so the user stays here with no usable token.
        val view = layoutInflater.inflate(R.layout.dialog_login_again, null)
        val dialog = NoTitleDialog(context, view, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog.dismiss()
            }

            override fun positive() {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                // The login screen is started before the other activities are finished. Passing
                // its class name to finishOtherActivity excludes it from being closed.
                startActivity(intent)


                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }


}
