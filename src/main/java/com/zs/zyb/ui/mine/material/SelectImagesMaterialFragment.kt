/*
 * Lists the user's image material one page at a time in a two-column grid, lets them tick images
 * and sends the ticked records to the host screen as an event. The first time the fragment becomes
 * visible it loads page 1. Pull-to-refresh clears everything and reloads page 1, and load-more
 * asks for the next page. Server results are appended to the adapter. Each tick is tracked in
 * three places that are kept in step by the child-click handler: the record's isCheck flag, a set
 * of adapter positions and a list of the picked records.
 */
package com.zs.zyb.ui.mine.material

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.gson.Gson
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
import com.zs.zyb.ui.main.event.ProGroupDetailEvent
import com.zs.zyb.ui.mine.material.adapter.SelectImagesMaterialAdapter
import com.zs.zyb.ui.mine.material.fragment.ImagesMaterialDetailActivity
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog
import kotlinx.android.synthetic.main.fragment_imags_material_select.*
import org.greenrobot.eventbus.EventBus

/**
 * Shows image material in a two-column staggered grid and lets the user pick images, which are
 * handed back to the hosting activity through an event.
 */
class SelectImagesMaterialFragment : BaseLazyFragment() {

    /**
     * Lazy, so the cast runs only when the confirm button first uses it, and it throws
     * ClassCastException if the host is not a SelectMaterialActivity.
     */
    private val mActivity: SelectMaterialActivity by lazy { activity as SelectMaterialActivity }

    private lateinit var imageAdapter: SelectImagesMaterialAdapter
    /**
     * Handed to the adapter in initViews; the click handlers index this list by adapter position,
     * so they match the rows on screen only while the adapter works on this same list.
     */
    private lateinit var imageList: ArrayList<Records>
    private lateinit var imageSelectList: ArrayList<Records>
    /**
     * One-based page number sent to the server: refresh sets it back to 1 and each load-more adds
     * one before requesting.
     */
    private var pages = 1
    /**
     * Read from SPUtil once, on first use, with an empty default, so a token saved later is not
     * seen by this fragment instance.
     */
    private val access_token: String by lazy { SPUtil.get(context, "access_token", "") as String }
    /**
     * Adapter positions of the picked rows, kept in step with imageSelectList, which holds the
     * matching Records.
     */
    var mutilSelectedList: MutableSet<Int> = mutableSetOf()

    /**
     * Used only to parse the error body when a delete fails.
     */
    val mGson: Gson by lazy {
        Gson()
    }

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
        return R.layout.fragment_imags_material_select
    }

    /**
     * Returns the live set rather than a copy, so callers see later picks and clears.
     */
    fun getSelectList(): MutableSet<Int> {
        return mutilSelectedList
    }

    override fun initViews() {
        Log.i(TAG, "initViews: ")
        //得到数据，并显示
        rlv_images_material.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // The dp_12 spacing and the span count of 2 must match the layout manager's two columns
        // for the gaps to line up.
        val dimensionPixelSize = context!!.resources.getDimensionPixelSize(R.dimen.dp_12)
        rlv_images_material.addItemDecoration(GridItemDecoration(2, dimensionPixelSize))

        imageList = ArrayList()
        imageSelectList = ArrayList()
        imageAdapter = SelectImagesMaterialAdapter(R.layout.item_fragment_select_images, imageList)
        rlv_images_material.adapter = imageAdapter

        sw_freshLayout_image_material_select.setRefreshHeader(ClassicsHeader(context))
        sw_freshLayout_image_material_select.setRefreshFooter(ClassicsFooter(context))
        sw_freshLayout_image_material_select.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // The page counter goes back to 1 before the reload, and the list and the picks
                // held by position are emptied, because onSuccess appends.
                pages = 1
                // Both branches start the same reload; the clearing only matters when rows are
                // already shown.
                if (imageList.size > 0) {
                    imageList.clear()
                    imageAdapter.notifyDataSetChanged()
                    mutilSelectedList.clear()
                    imageSelectList.clear()
                    loadData(pages)
                    // The request is asynchronous, so the header closes as soon as it is sent,
                    // before the new page arrives.
                    refreshlayout.finishRefresh()
                } else {
                    loadData(pages)
                    refreshlayout.finishRefresh()
                }
            }
        })

        sw_freshLayout_image_material_select.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // After page 1 is shown, the first load-more sets pages to 2 and requests page 2
                // with a limit of 10.
                pages++
                Log.i(TAG, "initViews: page== $pages")
                loadData(pages)
                refreshlayout.finishLoadMore()
            }
        })

        // A tap on the row outside the registered child views opens the detail screen with that
        // row's image URL.
        imageAdapter.setOnItemClickListener { adapter, view, i ->
            Log.i(TAG, "initViews: ${i}")
            val intent: Intent = Intent()
            intent.putExtra("imageUrl", imageList.get(i).materialPicUrlView)
            context?.let { intent.setClass(it, ImagesMaterialDetailActivity::class.java) }
            startActivity(intent)
        }
        // Clicks on these two child views go to the child-click listener instead of the item-click
        // listener.
        imageAdapter.addChildClickViewIds(R.id.cl_item_fragemnt_select_images, R.id.tv_images_material_select_delete)
        imageAdapter.setOnItemChildClickListener { adapter, view, i ->
            if (view.id == R.id.cl_item_fragemnt_select_images) {
                // The isCheck flags drive the counter and the bottom bar: with two of three rows
                // ticked the label reads 共2张 and the bar shows; after unticking both the count is
                // 0 and the bar is hidden.
                val check = imageList.get(i).isCheck
                imageList.get(i).isCheck = !check
                requireView().findViewById<TextView>(R.id.tv_material_total).setText("共" + imageSelectNum(imageList).toString() + "张")
                if (imageSelectNum(imageList) > 0) {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_rv_select_group_image).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<ConstraintLayout>(R.id.cl_rv_select_group_image).visibility = View.GONE
                }
                // The dot is looked up inside the clicked container, so only that row's indicator
                // changes.
                val mutilSelectDot = view.findViewById<TextView>(R.id.tv_material_image_select_dot)


                //选中
                mutilSelectDot.setSelected(mutilSelectedList.contains(i))
                // Membership in the position set, not isCheck, decides whether this click unticks
                // or ticks.
                if (mutilSelectedList.contains(i)) {
                    Log.i(TAG, "initViews:  ${i}")
                    mutilSelectedList.remove(i)
                    Log.i(TAG, "initViews:  ${imageSelectList.size}")

                    // Removes the record by equality, so it must be the same record that was added
                    // when it was ticked.
                    imageSelectList.remove(imageList.get(i))
                    //取消
                    mutilSelectDot.setSelected(false)
                    view.findViewById<TextView>(R.id.tv_material_image_select_dot).setBackgroundResource(R.mipmap.default_addr_normal_icon)

                    Log.i(TAG, "onBindViewHolder: 取消选中")
                } else {
                    mutilSelectedList.add(i)
                    //选中
                    mutilSelectDot.setSelected(true)
                    view.findViewById<TextView>(R.id.tv_material_image_select_dot).setBackgroundResource(R.mipmap.default_addr_select_icon)

                    Log.i(TAG, "onBindViewHolder: 选中")
                    imageSelectList.add(imageList.get(i))
                }
            }
        }

        // Posts the picked records and closes the host activity, so the receiver gets the
        // selection only once, on confirm.
        tv_select_group_image.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Log.i(TAG, "initViews:selectImages ${imageSelectList.toString()}")
                // The add-group screen that opened this one is registered; a sticky post would
                // add the selection to every later new-group form.
                EventBus.getDefault().post(ProGroupDetailEvent(imageSelectList))
                mActivity.finish()
            }
        })
    }

    /**
     * Counts the rows whose isCheck is true; a null list gives 0.
     */
    private fun imageSelectNum(imageList: java.util.ArrayList<Records>?): Int {
        var sum = 0
        if (imageList != null) {
            for (records in imageList) {
                if (records.isCheck) {
                    sum++
                }
            }
        }
        return sum
    }

    /**
     * Without a saved token nothing is requested and only a log line is written; type "0" and a
     * page size of 10 are fixed here.
     */
    private fun loadData(page: Int) {
        if (!TextUtils.isEmpty(access_token)) {
            Log.i(TAG, "loadData: access_token")
            queryMaterialList("Bearer " + access_token, "0", page, 10)
        } else {
            Log.i(TAG, "loadData:  test_token")
        }
    }

    /**
     * A failure is only logged, so the list stays as it was and the user gets no message.
     */
    private fun queryMaterialList(token: String, type: String, page: Int, limit: Int) {
        RetrofitHelper.getInstance().queryMaterialList(token, type, page, limit)
            .compose(baseCallbacka())
            .subscribe(object : HttpBaseCallback<DataResponse<MaterialLibraryDetail>>() {
                override fun onFailure(error: String?) {
                    Log.i(TAG, "onFailure: upLoadMaterial===" + error)
                }

                override fun onSuccess(t: DataResponse<MaterialLibraryDetail>) {
                    Log.i(TAG, "onSuccess: upLoadMaterial===" + t.toString())
                    // Results are appended, never replaced, and this throws if data is null or
                    // records is not an ArrayList. A short page is the last one.
                    imageAdapter.addData(t.data!!.records as ArrayList<Records>)
                    // With a limit of 10, a page of 7 ends paging; a full page of 10 leaves
                    // load-more on, and the next request decides. The safe call skips the footer
                    // update if the view is gone.
                    if ((t.data?.records?.size ?: 0) < limit) sw_freshLayout_image_material_select?.finishLoadMoreWithNoMoreData()
                }
            })
    }

    /**
     * Asks for confirmation first; only the positive button sends the delete for the given id with
     * the given token.
     */
    private fun batchDeleteMaterial(context: Context, token: String, id: String, position: Int) {
        //删除分组
        var builder: NoTitleDialog
        // Inflated with no parent; NoTitleDialog receives the view along with a fixed style and
        // the 272f and 0f arguments.
        val view: View = layoutInflater.inflate(R.layout.dialog_delete_group, null)
        builder = NoTitleDialog(context, view, R.style.DialogTheme1, 272f, 0f)
        builder.setOnDialogListener(object : DialogListener {
            override fun negative() {
                builder.dismiss()
            }

            override fun positive() {
                builder.dismiss()
                RetrofitHelper.getInstance().batchDeleteMaterial(token, id)
                    .compose(baseCallbacka())
                    .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {
                        override fun onFailure(error: String?) {
                            Log.i(TAG, "onFailure: batchDeleteMaterial===" + error)
                            // The error string is read as a JSON HttpErrorMessage; its message is
                            // shown, and a TOKEN_INVALID code also opens the login-again dialog.
                            val errorMessage = mGson.fromJson(error, HttpErrorMessage::class.java)
                            if (context != null) {
                                DialogUtil.showToast(context, errorMessage.message.toString())
                            }
                            if (errorMessage.code == TOKEN_INVALID) {
                                if (context != null) {
                                    loginAgain(context)
                                }
                            }
                        }

                        override fun onSuccess(t: DataResponse<Any>) {
                            Log.i(TAG, "onSuccess: batchDeleteMaterial===" + t.toString())
                            DialogUtil.showToast(context, "删除成功")
                            // Removes the row at the position captured when the dialog was opened.
                            imageAdapter.removeAt(position)
                        }
                    })
            }
        })
        // The dialog can also be dismissed with back or an outside tap, which sends nothing.
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Offers to sign in again; the negative button only closes the dialog.
     */
    fun loginAgain(context: Context) {
        var builder: NoTitleDialog
        val view: View = layoutInflater.inflate(R.layout.dialog_login_again, null)
        builder = NoTitleDialog(context, view, R.style.DialogTheme1, 272f, 0f)
        builder.setOnDialogListener(object : DialogListener {
            override fun negative() {
                builder.dismiss()
            }

            override fun positive() {
                builder.dismiss()
                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                startActivity(intent)
                // Called after the login screen is started, with that screen's class name passed
                // to ActivityCollector.finishOtherActivity.
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
            }
        })
        builder.setCancelable(true)
        builder.show()
    }
}
