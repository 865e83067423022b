/*
 * Shows a paged list of promote groups of every status in a lazily loaded fragment, requesting ten
 * records at a time through getPromotionPageDetail with queryType "0" and appending each page
 * through the adapter. The fields pages, allStatusList and access_token are shared by the refresh
 * listeners, the EventBus subscribers, the click handlers and the network callbacks.
 * Pull-to-refresh and the matching sticky events set pages back to 1, clear the rows and reload,
 * while load-more raises pages and appends. Row controls open progress, edit, detail or material
 * preview screens, and delete asks for confirmation before calling deleteGroup. An empty token
 * opens a login prompt, and a failure with code 2012 opens a re-login prompt.
 */
package com.zs.zyb.ui.mine.material.fragment.group

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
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
import com.zs.zyb.ui.main.event.ProGroupImageEvent
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.ui.mine.material.adapter.AllStatusAdapter
import com.zs.zyb.ui.mine.material.fragment.MaterialGroupFlieDetailActivity
import com.zs.zyb.ui.mine.material.fragment.VideoMaterialPlayActivity
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The lateinit fields are assigned in initViews, so any code that touches allStatusList or
 * mAllStatusAdapter before that runs throws UninitializedPropertyAccessException.
 */
class ALlStatusFragment : BaseLazyFragment() {
    private val mGson: Gson by lazy { Gson() }
    /**
     * The page number sent with the next request, starting at 1. Refresh paths reset it to 1 and
     * load-more increments it before loading, so the second pull asks for page 2 with limit 10.
     */
    private var pages = 1
    /**
     * Click handlers read entries by adapter position, and deleteGroup removes by position, so the
     * order of this list must match the rows on screen.
     */
    lateinit var allStatusList: ArrayList<PromoteGroupVo>
    private lateinit var mAllStatusAdapter: AllStatusAdapter
    /**
     * Holds the token copied at the last load. An empty value makes loadData show the login dialog
     * and makes the delete button show the re-login dialog.
     */
    var access_token: String = ""
    /**
     * The first request waits until the fragment is first visible rather than running in
     * initViews, and it asks for page `pages`, which is 1 unless a refresh or load-more has
     * already changed it.
     */
    override fun onFirstVisibleToUser() {
        loadData(pages, 10)
    }

    override fun onVisibleToUser() {
        Log.i(getTAG(), "onVisibleToUser: ")
    }

    override fun onInvisibleToUser() {
        Log.i(getTAG(), "onInvisibleToUser: ")
    }

    override fun getTAG(): String {
        return TAG
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_a_ll_status
    }

    override fun initViews() {
        // `loadData` reads the token again on each load, so a login made afterwards is seen at the
        // next load. The delete button uses the copy from the last load.
        access_token = SPUtil.get(context, "access_token", "") as String
        // A fresh list is made on each initViews, and the adapter is built on it in the next
        // statement.
        allStatusList = ArrayList()
        requireView().findViewById<RecyclerView>(R.id.rcv_checkStatus).layoutManager =
            LinearLayoutManager(context)
        mAllStatusAdapter = AllStatusAdapter(allStatusList)
        // Registration comes after the adapter is created, because registering delivers any sticky
        // ProGroupImageEvent or ProGroupDeleteEvent at once, and those handlers use
        // mAllStatusAdapter.
        registerEventBus()
        requireView().findViewById<RecyclerView>(R.id.rcv_checkStatus)
            .adapter = mAllStatusAdapter
        // This layout is shown while the adapter has no rows. The refresh and event handlers
        // remove it before they reload.
        mAllStatusAdapter.setEmptyView(R.layout.fragment_progroup_no_data)

        //刷新控件
        requireView().findViewById<SmartRefreshLayout>(R.id.sw_freshLayout_all)
            .setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.sw_freshLayout_all)
            .setRefreshFooter(ClassicsFooter(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.sw_freshLayout_all)
            .setOnRefreshListener(object : OnRefreshListener {
                // Both branches load page 1. The non-empty branch first clears the old rows so
                // that page 1 does not get appended after them. finishRefresh runs as soon as the
                // request starts, so the header closes before the data arrives.
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    //刷新
                    pages = 1
                    if (allStatusList.size > 0) {
                        allStatusList.clear()
                        mAllStatusAdapter.notifyDataSetChanged()
                        if (mAllStatusAdapter.hasEmptyView()) {
                            Log.i(getTAG(), "initViews: ===有空view==")
                            mAllStatusAdapter.removeEmptyView()
                        }
                        loadData(pages, 10)
                        refreshlayout.finishRefresh()
                    } else {
                        loadData(pages, 10)
                        refreshlayout.finishRefresh()
                    }
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.sw_freshLayout_all)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshlayout: RefreshLayout) {
                    // Raised before the request, so load-more after the first page asks for page
                    // 2. finishLoadMore runs right after the request starts, and the success
                    // callback later switches the footer to no-more-data when a page comes back
                    // short.
                    pages++
                    Log.i(getTAG(), "initViews: page== $pages")
                    //加载更多
                    loadData(pages, 10)
                    refreshlayout.finishLoadMore()
                }
            })

    }

    /**
     * Sends "Bearer " plus the stored token, with every filter string empty, queryType "0", and
     * the given page and limit. Whether rows are replaced or appended depends on the caller having
     * cleared the list first.
     */
    private fun loadData(page: Int, limit: Int) {
        //拿到token和页码，调用接口返回值
        access_token = SPUtil.get(context, "access_token", "") as String
        if (!TextUtils.isEmpty(access_token)) {
            Log.i(getTAG(), "loadData: 获取推广组数据")
            getProGroupDetail(
                "Bearer " + access_token, "",
                "", "", "", "0",
                "", page, limit
            )
        } else {
            // If the fragment is detached there is no context, so it returns without a prompt and
            // without a request.
            val context = context ?: return
            toLogin(context)
        }

    }

    //module:EventBus---->刷新状态
    @Subscribe(sticky = true)
    fun notifyData(event: ProGroupImageEvent) {
        //添加推广组成功，刷新列表
        if (event.type.equals("add_group")) {
            // Runs only for type "add_group". It clears the rows and reloads page 1 whatever the
            // list size was. Because the subscription is sticky and this class never removes the
            // event, a later registration gets the last event again and repeats the reload.
            pages = 1
            allStatusList.clear()
            mAllStatusAdapter.notifyDataSetChanged()
            if (allStatusList.size > 0) {
                if (mAllStatusAdapter.hasEmptyView()) {
                    mAllStatusAdapter.removeEmptyView()
                }
                Log.i(getTAG(), "notifyData: ===添加推广组成功，刷新列表====")
                loadData(pages, 10)
            } else {
                if (mAllStatusAdapter.hasEmptyView()) {
                    mAllStatusAdapter.removeEmptyView()
                }
                loadData(pages, 10)
            }
        }
    }

    //删除审核中的推广组后，刷新列表
    @Subscribe(sticky = true)
    fun notifyDeleteData(event: ProGroupDeleteEvent) {
        // Reacts only to "delete_reviewing", and it clears and reloads only when the list already
        // has rows. An empty list stays as it is with no new request.
        if (event.delete.equals("delete_reviewing")) {
            pages = 1
            if (allStatusList.size > 0) {
                allStatusList.clear()
                mAllStatusAdapter.notifyDataSetChanged()
                if (mAllStatusAdapter.hasEmptyView()) {
                    mAllStatusAdapter.removeEmptyView()
                }
                loadData(pages, 10)
            }
        }
    }

    //详情页删除后，刷新列表
    @Subscribe(sticky = true)
    fun notifyDeleteDatas(event: ProGroupDeleteEvent) {
        // EventBus delivers every ProGroupDeleteEvent to both this method and notifyDeleteData.
        // Each one acts only on its own `delete` value, so one event reloads the list at most
        // once.
        Log.i(getTAG(), "notifyDeleteData: $event")
        if (event.delete.equals("delete_detail")) {
            pages = 1
            Log.i(getTAG(), "notifyDeleteDatas:  page==$pages")
            if (allStatusList.size > 0) {
                allStatusList.clear()
                mAllStatusAdapter.notifyDataSetChanged()
                if (mAllStatusAdapter.hasEmptyView()) {
                    mAllStatusAdapter.removeEmptyView()
                }
                loadData(pages, 10)
            }
        }
    }

    override fun initListener() {
        super.initListener()
        // The adapter raises setOnItemChildClickListener only for views whose ids are registered
        // here. A new button in the row layout needs its id added to this list.
        mAllStatusAdapter.addChildClickViewIds(
            R.id.btn_advertise_delete, R.id.btn_advertise_look, R.id.btn_advertise_edit,
            R.id.iv_advertise_material_one,
            R.id.iv_advertise_material_two,
            R.id.iv_advertise_material_three,
            R.id.iv_advertise_material_four
        )
        mAllStatusAdapter.setOnItemChildClickListener { adapter, view, position ->
            val fileInfoList = allStatusList.get(position).fileInfoList
            Log.i(getTAG(), "initListener: ${fileInfoList?.size}")
            when (view.id) {
                R.id.btn_advertise_delete -> {
                    // Deleting needs a non-null promoteGroupId and the token cached by the last
                    // load. The request is sent only after the user confirms in the dialog.
                    val promoteGroupId = allStatusList.get(position).promoteGroupId
                    //确认是否删除
                    if (promoteGroupId != null) {
                        //是否删除推广组
                        if (!TextUtils.isEmpty(access_token)) {
                            Log.i(getTAG(), "loadData: access_token")
                            val token = "Bearer " + access_token
                            context?.let {
                                val dialogView =
                                    layoutInflater.inflate(R.layout.dialog_delete_group, null)
                                val dialog = NoTitleDialog(
                                    it,
                                    dialogView,
                                    R.style.DialogTheme1,
                                    272.0f,
                                    0.0f
                                )
                                dialog.setOnDialogListener(object : DialogListener {
                                    override fun positive() {
                                        // The position is the one captured when the row was
                                        // clicked. deleteGroup uses it to remove the row after the
                                        // server succeeds.
                                        deleteGroup(promoteGroupId, token, position)
                                        dialog.dismiss()
                                    }

                                    override fun negative() {
                                        dialog.dismiss()
                                    }
                                })
                                dialog.setCancelable(true)
                                dialog.show()
                            }

                        } else {
                            // With no cached token, the re-login dialog is shown instead of the
                            // delete confirmation.
                            Log.i(getTAG(), "loadData: test_token")
                            context?.let {
                                loginAgain(
                                    it
                                )
                            }
                        }
                    }
                }
                R.id.btn_advertise_look -> {
                    //查看进度
                    val intent = Intent(context, MaterialCheckProgressActivity::class.java)
                    // A null promoteGroupId is passed on as the string "null", because toString on
                    // a nullable Long gives that string.
                    intent.putExtra(
                        "promoteGroupId",
                        allStatusList.get(position).promoteGroupId.toString()
                    )
                    context!!.startActivity(intent)
                }
                R.id.btn_advertise_edit -> {
                    //编辑推广组
                    val intent = Intent(context, MaterialGroupAddActivity::class.java)
                    intent.putExtra(
                        "edit_group",
                        allStatusList.get(position).promoteGroupId.toString()
                    )
                    // Passed together with the group id so that MaterialGroupAddActivity can
                    // receive this edit type.
                    intent.putExtra("edit_groupType", "1")//点击编辑的类型
                    context!!.startActivity(intent)
                }
                // Material slots one to four map to fileInfoList indices 0 to 3, and each slot
                // checks the size before indexing. The file type chooses the image viewer or the
                // video player. A type found in neither Constant set opens nothing.
                R.id.iv_advertise_material_one -> {
                    if (fileInfoList != null && fileInfoList.isNotEmpty()) {
                        val fileUrlView = fileInfoList[0]?.fileUrlView
                        if (Constant.IMAGE_FORMAT.contains(fileInfoList[0]?.fileType)) {
                            val intent = Intent(context, MaterialGroupFlieDetailActivity::class.java)
                            intent.putExtra("imageUrl", fileUrlView)
                            context!!.startActivity(intent)
                        } else if (Constant.VIDEO_FORMAT.contains(fileInfoList[0]?.fileType)) {
                            val intent = Intent(context, VideoMaterialPlayActivity::class.java)
                            intent.putExtra("videoUrl", fileUrlView)
                            context!!.startActivity(intent)

                        }

                    }
                }
                R.id.iv_advertise_material_two -> {
                    // The size must be greater than 1 so that index 1 exists. For example, with a
                    // single file, tapping slot two does nothing.
                    if (fileInfoList != null && fileInfoList.size > 1) {
                        val fileUrlView = fileInfoList[1]?.fileUrlView
                        if (Constant.IMAGE_FORMAT.contains(fileInfoList[1]?.fileType)) {
                            val intent = Intent(context, MaterialGroupFlieDetailActivity::class.java)
                            intent.putExtra("imageUrl", fileUrlView)
                            context!!.startActivity(intent)
                        } else if (Constant.VIDEO_FORMAT.contains(fileInfoList[1]?.fileType)) {
                            val intent = Intent(context, VideoMaterialPlayActivity::class.java)
                            intent.putExtra("videoUrl", fileUrlView)
                            context!!.startActivity(intent)

                        }

                    }
                }
                R.id.iv_advertise_material_three -> {

                    // With two files, the size is 2, so the check 2 > 2 fails and slot three opens
                    // nothing.
                    if (fileInfoList != null && fileInfoList.size > 2) {
                        val fileUrlView = fileInfoList[2]?.fileUrlView
                        if (Constant.IMAGE_FORMAT.contains(fileInfoList[2]?.fileType)) {
                            val intent = Intent(context, MaterialGroupFlieDetailActivity::class.java)
                            intent.putExtra("imageUrl", fileUrlView)
                            context!!.startActivity(intent)
                        } else if (Constant.VIDEO_FORMAT.contains(fileInfoList[2]?.fileType)) {
                            val intent = Intent(context, VideoMaterialPlayActivity::class.java)
                            intent.putExtra("videoUrl", fileUrlView)
                            context!!.startActivity(intent)
                        }

                    }

                }
                R.id.iv_advertise_material_four -> {


                    // Only a list of four or more files reaches index 3, and any files past the
                    // fourth cannot be opened from this row.
                    if (fileInfoList != null && fileInfoList.size > 3) {
                        val fileUrlView = fileInfoList[3]?.fileUrlView
                        if (Constant.IMAGE_FORMAT.contains(fileInfoList[3]?.fileType)) {
                            val intent = Intent(context, MaterialGroupFlieDetailActivity::class.java)
                            intent.putExtra("imageUrl", fileUrlView)
                            context!!.startActivity(intent)
                        } else if (Constant.VIDEO_FORMAT.contains(fileInfoList[3]?.fileType)) {
                            val intent = Intent(context, VideoMaterialPlayActivity::class.java)
                            intent.putExtra("videoUrl", fileUrlView)
                            context!!.startActivity(intent)
                        }

                    }
                }

            }
        }
        // A tap on the row outside the registered child views opens the detail screen with the
        // group id as a string.
        mAllStatusAdapter.setOnItemClickListener { adapter, view, position ->
            //预览详情
            //将id传递到详情中去
            val intent = Intent(context, ProGroupDetailActivity::class.java)
            intent.putExtra(
                "pro_detail",
                allStatusList.get(position).promoteGroupId.toString()
            )
            context!!.startActivity(intent)
        }
    }

    //MODULE:全部状态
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
        // The arguments are passed on in the same order as the parameters. baseCallbacka is
        // applied before the subscribe, and its result decides whether onSuccess or onFailure
        // runs.
        RetrofitHelper.getInstance().getPromotionPageDetail(
            authorization,
            areaBusinessName,
            promoteGroupName,
            promoteGroupRule,
            promoteGroupType,
            queryType,
            status, page, limit
        )
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<PromoteGroupVoDetail>>() {
                override fun onSuccess(response: DataResponse<PromoteGroupVoDetail>) {
                    Log.i(getTAG(), "onSuccess: getPromotionList===${response.toString()}")
                    if (response.data!!.records != null) {
                        // New records are appended through the adapter. When records is null
                        // nothing is added, and the size check below counts it as 0.
                        mAllStatusAdapter.addData(response.data!!.records!!)
                    }
                    // A page shorter than `limit` is the last one, so the footer stops loading more.
                    if ((response.data!!.records?.size ?: 0) < limit) {
                        view?.findViewById<SmartRefreshLayout>(R.id.sw_freshLayout_all)?.finishLoadMoreWithNoMoreData()
                    }
                    Log.i(getTAG(), "onSuccess:==== ${allStatusList.size}")
                }

                override fun onFailure(msg: String?) {
                    Log.i(getTAG(), "onFailure: getPromotionList====${msg}")
                    // The failure message is parsed as an HttpErrorMessage JSON. Its message text
                    // is shown as a toast, and code 2012 additionally opens the re-login dialog.
                    var errorMessage = mGson.fromJson(msg, HttpErrorMessage::class.java)
                    context?.let { DialogUtil.showToast(it, errorMessage.message.toString()) }
                    if (errorMessage.code == 2012) {
                        context?.let { loginAgain(it) }
                    }                }
            })
    }

    //删除推广组
    fun deleteGroup(groupId: Long, token: String, position: Int) {
        // Deletes a single group id with the given bearer token. On success the row at the
        // captured position is taken out of allStatusList and the adapter is told about that one
        // position, so no reload is needed.
        RetrofitHelper.getInstance().batchDeleteProGroup(groupId, token)
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                override fun onSuccess(response: DataResponse<Any>) {

                    Log.i(getTAG(), "onSuccess: getPromotionList===${response.toString()}")
                    //删除完了，刷新列表
                    allStatusList.removeAt(position)
                    mAllStatusAdapter.notifyItemRemoved(position)
                    context?.let { showToast(it, "删除成功") }
                    // The other tabs are registered already; a sticky post would reload lists made later.
                    EventBus.getDefault().post(ProGroupDeleteEvent("delete"))
                }

                override fun onFailure(msg: String?) {
                    Log.i(getTAG(), "onFailure: getPromotionList====${msg}")
                    // This handles errors the same way as getProGroupDetail does: it shows a toast
                    // with the server message and opens the re-login dialog for code 2012.
                    var errorMessage = mGson.fromJson(msg, HttpErrorMessage::class.java)
                    context?.let { DialogUtil.showToast(it, errorMessage.message.toString()) }
                    if (errorMessage.code == 2012) {
                        context?.let { loginAgain(it) }
                    }                }
            })
    }

    /**
     * Shows a short toast. It is used for the message after a successful delete.
     */
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
    /**
     * Used by loadData when no token is stored. Confirming closes the dialog and starts
     * ZybLoginActivity, and no other screens are touched. Cancelling only closes the dialog.
     */
    private fun toLogin(context:Context){
        val dialogView = layoutInflater.inflate(R.layout.dialog_to_login, null)
        val dialog = NoTitleDialog(
            context,
            dialogView,
            R.style.DialogTheme1,
            272f,
            0f
        )
        dialog.setOnDialogListener(object : DialogListener {
            override fun positive() {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(
                    context,
                    ZybLoginActivity::class.java
                )
                // The intent is built with the context that was passed in, but it is started
                // through the fragment's own startActivity.
                startActivity(intent)
            }

            override fun negative() {
                dialog.dismiss()
            }
        })
        //默认可取消
        dialog.setCancelable(true)
        dialog.show()

    }
    /**
     * Used after error code 2012 and when delete is pressed with no token. It works like toLogin
     * but uses a different layout and does one more step after starting the login screen.
     */
    fun loginAgain(context: Context){
        val dialogView = layoutInflater.inflate(R.layout.dialog_login_again, null)
        val dialog = NoTitleDialog(
            context,
            dialogView,
            R.style.DialogTheme1,
            272f,
            0f
        )
        dialog.setOnDialogListener(object : DialogListener {
            override fun positive() {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(
                    context,
                    ZybLoginActivity::class.java
                )
                startActivity(intent)
                val activityName: String = ZybLoginActivity::class.java
                    .getName()
                // Passes the login activity's class name to ActivityCollector.finishOtherActivity
                // after the login screen has been started.
                ActivityCollector.finishOtherActivity(activityName)
            }

            override fun negative() {
                dialog.dismiss()
            }
        })
        //默认可取消
        dialog.setCancelable(true)
        dialog.show()


    }
}
