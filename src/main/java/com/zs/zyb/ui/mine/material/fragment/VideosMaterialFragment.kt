/*
 * Lists the user's video materials in a two-column grid, fetched one page of 10 at a time from the
 * server with a bearer token, and supports pull-to-refresh, load-more, playback on tap and
 * deletion after a confirmation dialog. Control runs from the refresh, load-more and event
 * handlers through loadData, which checks the cached token, into queryMaterialList, whose success
 * callback appends records to the adapter. The handlers share the pages counter and videoList:
 * reloads reset pages to 1 and clear the list first, and load-more increments pages. initViews
 * must run before any load because the adapter and list are lateinit, and the first request is
 * made on first visibility. Failed requests are parsed as a server error, shown as a toast, and on
 * the token-invalid code lead to a re-login dialog.
 */
package com.zs.zyb.ui.mine.material.fragment

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zs.zyb.R
import com.zs.zyb.base.BaseLazyFragment
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.TOKEN_INVALID
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.material.MaterialLibraryDetail
import com.zs.zyb.net.bean.material.Records
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.batchDeleteMaterial
import com.zs.zyb.net.extension.queryMaterialList
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.barter.decoration.GridItemDecoration
import com.zs.zyb.ui.main.event.ProGroupImageEvent
import com.zs.zyb.ui.mine.material.adapter.VideosMaterialAdapter
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog

import org.greenrobot.eventbus.Subscribe

class VideosMaterialFragment : BaseLazyFragment(){

    /**
     * Next page to request, counting from 1; refresh and the reload event reset it, and load-more
     * increments it before requesting.
     */
    private var pages : Int = 1
    /**
     * Read from SPUtil once, on first access, then cached for the fragment's lifetime. A token
     * stored later is not picked up, and an empty value sends every load to the re-login dialog.
     */
    private val access_token: String by lazy {
        SPUtil.get(context, "access_token", "") as String
    }
    val mGson: Gson by lazy { Gson() }
    lateinit var videoAdapter : VideosMaterialAdapter
    /**
     * Filled only through the adapter's success callbacks; click handlers index into it with the
     * adapter position.
     */
    private lateinit var videoList : ArrayList<Records>

    override fun getLayoutId(): Int =R.layout.fragment_videos_matrial

    override fun getTAG(): String = TAG

    override fun initViews() {
        //注册事件
        registerEventBus()
        // Two vertical columns, so items of different heights stack independently per column.
        var layoutManager: StaggeredGridLayoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        requireView().findViewById<RecyclerView>(R.id.rlv_videos_material).setLayoutManager(layoutManager)

        //添加分割线
        val spacingInPixels =
            context?.resources!!.getDimensionPixelSize(R.dimen.dp_12)

        // The column count passed to GridItemDecoration matches the layout manager's 2 columns;
        // the spacing is dp_12 converted to pixels.
        requireView().findViewById<RecyclerView>(R.id.rlv_videos_material).addItemDecoration(GridItemDecoration(2, spacingInPixels))
        videoList = ArrayList<Records>()
        videoAdapter = VideosMaterialAdapter(R.layout.item_fragment_videos, videoList)
        requireView().findViewById<RecyclerView>(R.id.rlv_videos_material).adapter = videoAdapter

        // Shown by the adapter whenever it holds no rows, for example before the first page
        // arrives or when the server returns none.
        videoAdapter.setEmptyView(R.layout.fragment_material_no_data)

        requireView().findViewById<SmartRefreshLayout>(R.id.sw_freshLayout_video_material).setRefreshHeader(ClassicsHeader(context))
        requireView().findViewById<SmartRefreshLayout>(R.id.sw_freshLayout_video_material).setRefreshFooter(ClassicsFooter(context))
        //下拉刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.sw_freshLayout_video_material).setOnRefreshListener(object : OnRefreshListener {
            // Both branches request page 1. Only a non-empty list is cleared first, because
            // onSuccess appends, and the empty view is removed so it does not sit over the
            // incoming rows. The spinner is closed as soon as the request is issued, not when the
            // response lands.
            override fun onRefresh(refreshlayout: RefreshLayout) {
                pages = 1
                if (videoList.size>0){
                    videoList.clear()
                    videoAdapter.notifyDataSetChanged()
                    if (videoAdapter.hasEmptyView()){
                        videoAdapter.removeEmptyView()
                    }
                    loadData(pages)
                    refreshlayout.finishRefresh()
                }else{
                    loadData(pages)
                    refreshlayout.finishRefresh()
                }
            }
        })

        //上拉加载更多
        requireView().findViewById<SmartRefreshLayout>(R.id.sw_freshLayout_video_material).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // After the first load pages is 1, so the first pull-up asks for page 2 with limit
                // 10, then page 3, and so on.
                pages++
                Log.i(TAG, "initViews: page== "+pages)
                loadData(pages)
                refreshlayout.finishLoadMore()
            }
        })
        videoAdapter.setOnItemClickListener { adapter, view, position ->
            Log.i(TAG, "initViews: $position")
            val videoPicUrl = videoList[position].materialPicUrlView
            Log.i(TAG, "initViews: ====视频地址===$videoPicUrl")
            // Rows without a URL ignore the tap; the URL is handed to the player under the
            // "videoUrl" extra.
            if (!TextUtils.isEmpty(videoPicUrl)){
                var intent: Intent = Intent()
                intent.putExtra("videoUrl",videoList[position].materialPicUrlView)
                if (context != null){
                    intent.setClass(context!!, VideoMaterialPlayActivity::class.java)
                }
                startActivity(intent)
            }
        }
        // Registers the delete view so the child-click listener below receives its taps.
        videoAdapter.addChildClickViewIds(R.id.tv_images_material_delete_video)
        videoAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id){
                R.id.tv_images_material_delete_video->{
                    if (!TextUtils.isEmpty(access_token)){
                        val token: String = "Bearer $access_token"
                        // The record's id is turned into text for the delete request; a missing
                        // token opens the re-login dialog instead of the confirmation dialog.
                        val id = "${videoList[position].id}"
                        Log.i(TAG, "initViews: $id")
                        batchDeleteMaterial(context!!,token,id,position)
                    }else{
                        loginAgain(context!!)
                    }
                }
            }
        }
    }

    /**
     * Not sticky: a list made later loads page 1 when first shown. Only type "1" reloads the
     * list; other types are ignored.
     */
    @Subscribe
    fun notifyData(event: ProGroupImageEvent) {
        if (event.type.equals("1")){
            pages = 1
            // Same reset as pull-to-refresh, but with no refresh spinner to close.
            if (videoList.size>0){
                videoList.clear()
                videoAdapter.notifyDataSetChanged()
                if (videoAdapter.hasEmptyView()){
                    videoAdapter.removeEmptyView()
                }
                loadData(pages)
            }else{
                loadData(pages)
            }
        }
    }

    /**
     * 页面可见时方法被回调 (show)
     */
    override fun onStart() {
        super.onStart()
        Log.i(TAG, "onStart: ")
    }

    /**
     * 页面首次加载方法被回调
     */
    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: ");
        // Uses the current pages value, which is 1 unless a refresh or load-more has already run.
        loadData(pages)
    }

    /**
     * 页面可见时方法被回调 (show)
     */
    override fun onVisibleToUser() {
        // Visibility changes only log; after the first load the list changes only through refresh,
        // load-more, the event or a delete.
        Log.i(TAG,"onVisibleToUser: " );
    }

    /**
     * 页面不可见时方法被回调 (hide)
     */
    override fun onInvisibleToUser() {
        Log.i(TAG,"onInvisibleToUser: " );
    }

    override fun onResume() {
        super.onResume()
        Log.i(TAG, "onResume:VideosMatrialFragment " );
    }

    override fun onVisiable() {
        super.onVisiable()
        Log.i(TAG, "onVisiable:VideosMatrialFragment " )
    }

    /**
     * 请求视频数据
     */
    private fun loadData(page: Int){
        // The same "Bearer " prefix is built here and in the delete path; the type string and page
        // size of 10 are fixed for every request.
        if (!TextUtils.isEmpty(access_token)){
            val token: String = "Bearer $access_token"
            val materialType = "1"
            queryMaterialList(token,materialType,page,10)
        }else{
            context?.let { loginAgain(it) }
        }
    }

    /**
     * 获取列表
     */
    private fun queryMaterialList(token: String, materialType: String ,page: Int, limit: Int){
        // baseCallbacka and HttpBaseCallback wrap the call; the result arrives in onSuccess or
        // onFailure.
        RetrofitHelper.instance.queryMaterialList(token, materialType, page, limit)
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<MaterialLibraryDetail>>() {
                override fun onSuccess(t: DataResponse<MaterialLibraryDetail>) {
                    Log.i(TAG, "onSuccess: queryMaterialList===$t")
                    // Appends the page's records, so a fresh list depends on the caller having
                    // cleared videoList first. A short page is the last one.
                    videoAdapter.addData(t.data?.records!! as ArrayList<Records>)
                    videoAdapter.notifyDataSetChanged()
                    // Example: page 3 returning 7 records is below the limit of 10, so the footer
                    // switches to no-more-data and further pull-ups stop requesting.
                    if ((t.data?.records?.size ?: 0) < limit) view?.findViewById<SmartRefreshLayout>(R.id.sw_freshLayout_video_material)?.finishLoadMoreWithNoMoreData()
                }
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: upLoadMaterial===$t")
                    // The failure text is expected to be JSON with a message and a code; the toast
                    // needs an attached context, while the code check runs regardless.
                    val errorMessage =
                        mGson.fromJson(t, HttpErrorMessage::class.java)
                    if (context != null){
                        DialogUtil.showToast(context!!,"${errorMessage.message}")
                    }
                    if (errorMessage.code == TOKEN_INVALID) {
                        context?.let { loginAgain(it) }
                    }
                }
            })
    }

    /**
     * 删除单个视频
     */
    private fun batchDeleteMaterial (context: Context, token: String, id: String, position: Int){
        // Inflated with no parent; NoTitleDialog hosts the view.
        val view:View = layoutInflater.inflate(R.layout.dialog_delete_group, null)
        val dialog = NoTitleDialog(context, view, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog.dismiss()
            }
            // The request is sent only on the positive button; the negative button just closes the
            // dialog.
            override fun positive() {
                dialog.dismiss()
                // The id is passed as a single value, so one tap deletes one material.
                RetrofitHelper.instance.batchDeleteMaterial(token,id)
                    .baseCallbacka()
                    .subscribe(object :HttpBaseCallback<DataResponse<Any>>(){
                        override fun onSuccess(t: DataResponse<Any>) {
                            Log.i(TAG, "onSuccess: batchDeleteMaterial===$t")
                            showToast(context,"删除成功")
                            // Removes the row from the adapter's data; removeAt also animates the
                            // removal at the same position.
                            videoAdapter.removeAt(position)
                        }
                        override fun onFailure(t: String?) {
                            Log.i(TAG, "onFailure: batchDeleteMaterial===$t")
                            // Two toasts appear on failure: a fixed one, then the server's own
                            // message.
                            showToast(context,"删除失败")
                            val errorMessage =
                                mGson.fromJson(t, HttpErrorMessage::class.java)
                            DialogUtil.showToast(context,"${errorMessage.message}")
                            if (errorMessage.code == TOKEN_INVALID){
                                loginAgain(context)
                            }
                        }
                    })
            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }
    /**
     * Used for the fixed delete messages, while server messages go through DialogUtil.showToast.
     */
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
    /**
     * Called from any path that finds the token missing or rejected; declining the dialog leaves
     * the user on this screen.
     */
    fun loginAgain(context: Context) {
        val view:View = layoutInflater.inflate(R.layout.dialog_login_again, null)
        val dialog = NoTitleDialog(context, view, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog.dismiss()
            }
            override fun positive() {
                dialog.dismiss()
                val intent: Intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                startActivity(intent)
                // Runs right after the login activity is started and passes that activity's class
                // name to ActivityCollector.finishOtherActivity.
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }
}
