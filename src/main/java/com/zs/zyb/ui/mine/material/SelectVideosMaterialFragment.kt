/*
 * Shows a paged list of video materials fetched from the server with the stored access token, and
 * lets the user open one for playback or mark several to send on. Loading starts when the fragment
 * first becomes visible. Pull-to-refresh, load-more and a ProGroupImageEvent of type "1" all go
 * through loadData, and onSuccess appends each page to videoList through the adapter. Selection is
 * held three ways at once: each record's isCheck flag drives the count label, mutilSelectedList
 * holds chosen positions and decides each toggle, and videoSelectList holds the chosen records
 * that get posted. Refresh and the type "1" event clear the list and both selection collections
 * together before reloading page 1.
 */
package com.zs.zyb.ui.mine.material

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.StaggeredGridLayoutManager

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zs.zyb.R
import com.zs.zyb.base.BaseLazyFragment
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.material.MaterialLibraryDetail
import com.zs.zyb.net.bean.material.Records
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.queryMaterialList as queryMaterialListApi
import com.zs.zyb.ui.main.barter.decoration.GridItemDecoration
import com.zs.zyb.ui.main.event.ProGroupDetailEvent
import com.zs.zyb.ui.main.event.ProGroupImageEvent
import com.zs.zyb.ui.mine.material.adapter.SelectVideosMaterialAdapter
import com.zs.zyb.ui.mine.material.fragment.VideoMaterialPlayActivity
import com.zs.zyb.utils.SPUtil

import kotlinx.android.synthetic.main.fragment_videos_matrial_select.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Lists video materials in a two-column staggered grid and lets the user pick several; the picks
 * are posted back as a ProGroupDetailEvent before the host activity closes.
 */
class SelectVideosMaterialFragment : BaseLazyFragment() {
    /**
     * Next page number to request. It starts at 1, load-more increments it, and refresh or a type
     * "1" event resets it to 1.
     */
    private var pages: Int = 1
    /**
     * Built in initViews over videoList, so the adapter and the fragment share one list; onSuccess
     * calls addData on it, so it must exist before a response arrives.
     */
    private lateinit var videoAdapter: SelectVideosMaterialAdapter
    /**
     * Read once on first use, with an empty default; while it is empty loadData sends no request,
     * and being lazy it never picks up a token stored later.
     */
    private val access_token by lazy {
        SPUtil.get(
            context,
            "access_token",
            ""
        ) as String
    }
    private val mGson by lazy {
        Gson()
    }
    /**
     * The adapter's backing list, so an index into it equals the adapter position that the click
     * handlers receive.
     */
    private lateinit var videoList: ArrayList<Records>
    /**
     * Chosen records in the order they were tapped; this is what the confirm button posts.
     */
    private lateinit var videoSelectList: ArrayList<Records>
    /**
     * The cast runs only when the confirm button first uses it, and throws ClassCastException if
     * the host is another activity.
     */
    private val mActivity: SelectMaterialActivity by lazy {

        activity as SelectMaterialActivity
    }
    /**
     * The first load uses the current value of pages, which is 1 unless a load-more has already
     * run.
     */
    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: ")
        loadData(pages)
    }

    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: ")
    }

    override fun onInvisibleToUser() {

        Log.i(TAG, "onInvisibleToUser: ")
    }

    override fun getTAG(): String {
        return TAG
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_videos_matrial_select
    }

    override fun initViews() {
        // Registers this fragment for events, including the ProGroupImageEvent that notifyData
        // handles.
        registerEventBus()
        rlv_videos_material.layoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The same pixel spacing is passed to GridItemDecoration for the two-column grid.
        val spacing = context?.resources!!.getDimensionPixelSize(R.dimen.dp_12)
        rlv_videos_material.addItemDecoration(GridItemDecoration(2, spacing))
        videoList = ArrayList()
        videoSelectList = ArrayList()
        videoAdapter = SelectVideosMaterialAdapter(R.layout.item_fragment_select_videos, videoList)

        rlv_videos_material.adapter = videoAdapter
        sw_freshLayout_video_material_select.setRefreshHeader(ClassicsHeader(context))
        sw_freshLayout_video_material_select.setRefreshFooter(ClassicsFooter(context))
        sw_freshLayout_video_material_select.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // A refresh restarts at page 1 and empties the list first, because onSuccess
                // appends rather than replaces. The picks held by position go with it.
                pages = 1
                if (videoList.size > 0) {
                    videoList.clear()
                    videoAdapter.notifyDataSetChanged()
                    mutilSelectedList.clear()
                    videoSelectList.clear()
                    loadData(pages)
                    // The header closes as soon as the request is issued; the list fills in later,
                    // when onSuccess runs.
                    refreshlayout.finishRefresh()
                } else {
                    loadData(pages)
                    refreshlayout.finishRefresh()
                }

            }
        })
        sw_freshLayout_video_material_select.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The counter advances before the request, so after pages 1 and 2 have loaded the
                // next pull asks for page 3.
                pages += 1
                Log.i(TAG, "initViews: page== $pages")
                loadData(pages)
                refreshlayout.finishLoadMore()
            }
        })
        // A tap on the card, not the dot, opens the player with that record's materialPicUrlView
        // under the "videoUrl" key.
        videoAdapter.setOnItemClickListener { adapter, view, position ->
            Log.i(TAG, "initViews: $position")
            val intent = Intent()
            intent.putExtra("videoUrl", videoList.get(position).materialPicUrlView)
            context?.let {
                intent.setClass(it, VideoMaterialPlayActivity::class.java)
            }
            startActivity(intent)
        }


        // Without this registration the child click listener below never fires for the dot.
        videoAdapter.addChildClickViewIds(R.id.tv_material_video_select_dot)
        videoAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_material_video_select_dot) {

                // The flag is flipped before counting, so with two records checked, tapping an
                // unchecked one shows a count of 3 and keeps the bottom panel visible; at zero the
                // panel is hidden.
                val selected = videoList[position].isCheck
                videoList[position].isCheck = !selected
                requireView().findViewById<TextView>(R.id.tv_material_video_total).text =
                    "共" + videoSelectNum(videoList).toString() + "个"
                if (videoSelectNum(videoList) > 0) cl_rv_select_group_video.visibility =
                    View.VISIBLE
                else cl_rv_select_group_video.visibility = View.GONE
                with(view) {
                    // View.findViewById matches the view itself, so since the clicked view already
                    // has this id, mText is the dot that was tapped.
                    val mText = findViewById<TextView>(R.id.tv_material_video_select_dot)
                    mText.isSelected = mutilSelectedList.contains(position)
                    // The position set, not isCheck, picks the branch: a position already present
                    // is removed from the set and its record from videoSelectList; otherwise both
                    // are added and the icon is switched.
                    if (mutilSelectedList.contains(position)) {
                        mutilSelectedList.remove(position)

                        videoSelectList.remove(videoList[position])
                        findViewById<TextView>(R.id.tv_material_video_select_dot).isSelected =
                            false
                        view.findViewById<TextView>(R.id.tv_material_video_select_dot)
                            .setBackgroundResource(
                                R.mipmap.default_addr_normal_icon
                            )
                        Log.i(TAG, "onBindViewHolder: 取消选中")
                    } else {
                        mutilSelectedList.add(position)
                        findViewById<TextView>(R.id.tv_material_video_select_dot).isSelected =
                            true
                        view.findViewById<TextView>(R.id.tv_material_video_select_dot)
                            .setBackgroundResource(
                                R.mipmap.default_addr_select_icon
                            )
                        Log.i(TAG, "onBindViewHolder: 选中")
                        videoSelectList.add((videoList[position]))
                    }

                }

            }
        }

        // Confirming posts the current videoSelectList, in tap order, and then closes the host
        // activity.
        requireView().findViewById<TextView>(R.id.tv_select_group_video).setOnClickListener {
            Log.i(TAG, "initViews:selectVideo ${videoSelectList.toString()}")
            // The add-group screen that opened this one is registered; a sticky post would add
            // the selection to every later new-group form.
            EventBus.getDefault().post(ProGroupDetailEvent(videoSelectList))
            mActivity.finish()

        }
    }

    /**
     * Counts records whose isCheck is true. A null list gives 0, and flags of true, false, true
     * give 2.
     */
    private fun videoSelectNum(videoList: ArrayList<Records>?): Int {
        var select = 0
        if (videoList != null) {
            for (item in videoList) if (item.isCheck) select += 1
        }
        return select
    }

    /**
     * Adapter positions currently chosen. As a set, it holds each position at most once.
     */
    var mutilSelectedList: MutableSet<Int> = mutableSetOf()

    /**
     * It is delivered only while the fragment is registered, and any type other than "1" is
     * ignored.
     */
    @Subscribe
    fun notifyData(event: ProGroupImageEvent) {
        if (event.type.equals("1")) {
            pages = 1
            if (videoList.size > 0) {
                videoList.clear()
                videoAdapter.notifyDataSetChanged()
                mutilSelectedList.clear()
                videoSelectList.clear()
                loadData(pages)
            } else {
                loadData(pages)

            }
        }
    }

    /**
     * Always requests sourceType "1" with 10 records per page, and adds the Bearer prefix to the
     * stored token.
     */
    private fun loadData(page: Int) {
        if (!TextUtils.isEmpty(access_token)) {
            queryMaterialList("Bearer $access_token", "1", page, 10)
        }
    }


    private fun queryMaterialList(
        Authorization: String,
        sourceType: String,
        pageNum: Int,
        pageSize: Int,
    ) {

        RetrofitHelper.getInstance().queryMaterialListApi(
            Authorization,
            sourceType,
            pageNum,
            pageSize
        )
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<MaterialLibraryDetail>>() {
                // A failure is only logged, and the list and the page counter are left as they
                // are.
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: upLoadMaterial===$t")
                }

                override fun onSuccess(t: DataResponse<MaterialLibraryDetail>) {
                    Log.i(TAG, "onSuccess: upLoadMaterial===${t.toString()}")
                    // Appends this page's records to the adapter, which shares videoList, so the
                    // list grows page by page. A short page is the last one.
                    videoAdapter.addData(t.data?.records!! as ArrayList<Records>)
                    // With a page size of 10, a reply of 7 records marks the end, so the footer
                    // stops offering more; the ?. skips this when the synthetic view is null.
                    if ((t.data?.records?.size ?: 0) < pageSize) sw_freshLayout_video_material_select?.finishLoadMoreWithNoMoreData()
                }
            })

    }

}
