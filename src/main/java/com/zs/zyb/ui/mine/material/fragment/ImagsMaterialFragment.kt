/*
 * Shows a paged, two-column staggered grid of image materials (type "0") fetched with a bearer
 * token read from shared preferences, and lets the user open an item or delete it. loadData builds
 * the token and calls queryMaterialList, whose success callback appends the returned records to
 * imageList through the adapter. Pull-to-refresh and the notifyData event both reset pages to 1
 * and clear the list before reloading, while load-more increments pages. imageList and
 * imageAdapter are lateinit and created in initViews, so a load or event that touches them before
 * then would throw. Failed requests parse the error text into HttpErrorMessage, show its message,
 * and on TOKEN_INVALID offer a login dialog.
 */
package com.zs.zyb.ui.mine.material.fragment

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.StaggeredGridLayoutManager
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
import com.zs.zyb.net.extension.searchMaterialOne
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.barter.decoration.GridItemDecoration
import com.zs.zyb.ui.main.event.ProGroupImageEvent
import com.zs.zyb.ui.mine.material.adapter.ImagesMaterialAdapter
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog
import kotlinx.android.synthetic.main.fragment_imags_material.*
import org.greenrobot.eventbus.Subscribe

class ImagsMaterialFragment: BaseLazyFragment() {
    /**
     * Backing list handed to the adapter; refresh and notifyData clear it in place rather than
     * replacing it.
     */
    private lateinit var imageList :ArrayList<Records>
    private lateinit var imageAdapter: ImagesMaterialAdapter
    /**
     * Page number sent to the server, starting at 1; refresh and notifyData reset it, and
     * load-more increments it before requesting.
     */
    private var pages: Int = 1
    /**
     * Read once on first access and then cached by lazy, so a token saved later is not seen by
     * this fragment instance; an empty value makes loadData and the delete handler show the login
     * dialog instead.
     */
    private val accessToken: String by lazy {
        SPUtil[context, "access_token", ""] as String
    }
    /**
     * Used here only to turn failure strings into HttpErrorMessage.
     */
    val mGson: Gson by lazy { Gson() }
    override fun getTAG(): String {
        return TAG
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_imags_material
    }

    /**
     * Only the first visibility loads data; later visibility changes just log, so returning to the
     * tab does not reload.
     */
    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: ")
        //获取图片网络数据
        loadData(pages)
    }

    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: ")
    }

    override fun onInvisibleToUser() {
        Log.i(TAG, "onInvisibleToUser: ")
    }

    override fun initViews() {
        Log.i(TAG, "initViews: ")
        // Subscribes this fragment so notifyData receives ProGroupImageEvent.
        registerEventBus()
        val layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        rlv_images_material.layoutManager = layoutManager
        // The same pixel gap is passed to the two-column decoration; context!! throws if the
        // fragment is detached.
        val spanSpace=context?.resources!!.getDimensionPixelSize(R.dimen.dp_12)
        rlv_images_material.addItemDecoration(GridItemDecoration(2, spanSpace))
        imageList= ArrayList<Records>()
        imageAdapter= ImagesMaterialAdapter(R.layout.item_fragment_images,imageList)
        rlv_images_material.adapter=imageAdapter
        // Shown while the adapter has no items, including before the first page arrives.
        imageAdapter.setEmptyView(R.layout.fragment_material_no_data)
        sw_freshLayout_image_material.setRefreshHeader(ClassicsHeader(context))
        sw_freshLayout_image_material.setRefreshFooter(ClassicsFooter(context))
        sw_freshLayout_image_material.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Both branches call loadData(1) and finish the refresh at once, before the
                // network replies, so the spinner stops without waiting; clearing first matters
                // because onSuccess appends with addData, so page 1 would otherwise follow the old
                // items.
                pages=1
                if (imageList.size>0){
                    imageList.clear()
                    imageAdapter.notifyDataSetChanged()
                    if (imageAdapter.hasEmptyView()){
                        imageAdapter.removeEmptyView()
                    }
                    loadData(pages)
                    refreshlayout.finishRefresh()
                }else{
                    loadData(pages)
                    refreshlayout.finishRefresh()
                }
            }
        })
        sw_freshLayout_image_material.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The page advances before the request is made; with pages at 1, one pull requests
                // page 2.
                pages++
                Log.i(TAG, "initViews: page== $pages")
                loadData(pages)
                refreshlayout.finishLoadMore()
                // onSuccess puts the footer into its no-more-data state once a page comes back
                // short.
            }
        })

        imageAdapter.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                Log.i(TAG, "initViews: $position")
                var intent=Intent()
                // The tapped position indexes imageList, and the record's view URL is the only
                // extra passed to the detail screen.
                val mData: Records? = imageList.get(position)
                intent.putExtra("imageUrl", mData?.materialPicUrlView)
                context?.let { intent.setClass(it,ImagesMaterialDetailActivity::class.java) }
                startActivity(intent)
            }
        })

        // Without registering this id, the child click listener below is not called for the delete
        // button.
        imageAdapter.addChildClickViewIds(R.id.tv_images_material_delete)
        imageAdapter.setOnItemChildClickListener(object:OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                when(view.id){
                    R.id.tv_images_material_delete->{
                        //弹出删除提示框
                        if (!TextUtils.isEmpty(accessToken)){
                            val token = "Bearer $accessToken"
                            // The record id goes to the confirmation dialog as a string together
                            // with the position, which is used later to remove the row.
                            val id =imageList[position].id.toString()
                            Log.i(TAG, "initViews: $id")
                            batchDeleteMaterial(context!!, token, id,position)
                        }else{
                            loginAgain(context!!)
                        }
                    }
                }
            }
        })
    }
    /**
     * Not sticky: a list made later loads page 1 when first shown. Only type "0" reloads, the
     * same type this list queries.
     */
    @Subscribe
    fun notifyData(event: ProGroupImageEvent) {
        if (event.type.equals("0")){
            pages=1
            if (imageList.size>0){
                Log.i(TAG, "notifyData:  ====刷新图片列表=====")
                imageList.clear()
                imageAdapter.notifyDataSetChanged()
                if (imageAdapter.hasEmptyView()){
                    imageAdapter.removeEmptyView()
                }
                loadData(pages)
            }else{
                loadData(pages)
            }
        }
    }

    /**
     * With a stored token and page 2, this calls queryMaterialList("Bearer " + token, "0", 2, 10),
     * asking for type "0" in pages of ten.
     */
    private fun loadData(page: Int) {
        if (!TextUtils.isEmpty(accessToken)){
            Log.i(TAG, "loadData: access_token")
            val token = "Bearer $accessToken"
            queryMaterialList(token, "0", page, 10)
        }else{
            Log.i(TAG, "loadData:  test_token")
            context?.let { loginAgain(it) }
        }
    }
    /**
     * 分类查询图片列表
     * */
    private fun queryMaterialList(token: String, type: String, page: Int, limit: Int) {
        RetrofitHelper.getInstance().queryMaterialList(token, type, page, limit)
            .baseCallbacka(object : HttpBaseCallback<DataResponse<MaterialLibraryDetail>>() {
                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: queryMaterialList===$t")
                    // The failure text is expected to be JSON carrying message and code.
                    val errorMessage: HttpErrorMessage = mGson.fromJson(t, HttpErrorMessage::class.java)
                    context?.let { DialogUtil.showToast(it,errorMessage.message.toString()) }
                    if (errorMessage.code==TOKEN_INVALID){
                        context?.let { loginAgain(it) }
                    }
                }

                override fun onSuccess(t: DataResponse<MaterialLibraryDetail>) {
                    Log.i(TAG, "onSuccess: queryMaterialList===分类查询列表====${t.toString()}")
                    // data is dereferenced with !!, so a successful response without data throws
                    // here; a null records list adds nothing.
                    val records: List<Records>? = t.data!!.records
                    records?.let { imageAdapter.addData(it) }
                    imageAdapter.notifyDataSetChanged()
                    // With limit 10, a reply of 7 records (or null, counted as 0) switches the
                    // footer to no-more-data; a reply of exactly 10 leaves load-more enabled. The
                    // safe call skips this if the view is already gone.
                    if ((records?.size ?: 0) < limit) sw_freshLayout_image_material?.finishLoadMoreWithNoMoreData()
                }

            })
    }
    /**
     * 素材详情
     * */
    private fun queryMaterialDetail(token: String, id: String) {
        // Success only logs the response; failures are handled the same way as in the list query.
        RetrofitHelper.getInstance().searchMaterialOne(token,id)
            .baseCallbacka(object : HttpBaseCallback<DataResponse<MaterialLibraryDetail>>() {
                override fun onSuccess(t: DataResponse<MaterialLibraryDetail>) {
                    Log.i(TAG, "onSuccess: queryMaterialDetail===获取成功==${t.toString()}")
                }

                override fun onFailure(t: String?) {
                    Log.i(TAG, "onFailure: queryMaterialDetail===$t")
                    val errorMessage: HttpErrorMessage = mGson.fromJson(t, HttpErrorMessage::class.java)
                    context?.let { DialogUtil.showToast(it,errorMessage.message.toString()) }
                    if (errorMessage.code==TOKEN_INVALID){
                        context?.let { loginAgain(it) }
                    }
                }

            })
    }

    /**
     * 删除图片
     * */
    private fun batchDeleteMaterial(context: Context, token: String, id: String,position:Int) {
        // The delete request is sent only from the positive button; the negative button just
        // closes the dialog.
        val view = layoutInflater.inflate(R.layout.dialog_delete_group, null)
        val dialog = NoTitleDialog(context, view, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener{
            override fun negative() {
                dialog.dismiss()

            }

            override fun positive() {
                dialog.dismiss()

                // The delete is sent with the same bearer token and the single id gathered at tap
                // time.
                RetrofitHelper.getInstance().batchDeleteMaterial(token,id)
                    .baseCallbacka(object : HttpBaseCallback<DataResponse<Any>>() {
                        override fun onFailure(t: String?) {
                            Log.i(TAG, "onFailure: batchDeleteMaterial===$t")
                            val errorMessage: HttpErrorMessage = mGson.fromJson(t, HttpErrorMessage::class.java)
                            // Uses the context passed into this method rather than the fragment's
                            // current context.
                            DialogUtil.showToast(context,errorMessage.message.toString())
                            if (errorMessage.code==TOKEN_INVALID){
                                loginAgain(context)
                            }
                        }

                        override fun onSuccess(t: DataResponse<Any>) {
                            Log.i(TAG, "onSuccess: batchDeleteMaterial===${t.toString()}")
                            showToast(context,"删除成功")
                            // Uses the position captured when the delete was tapped, applied after
                            // the request returns. removeAt notifies the adapter itself.
                            imageAdapter.removeAt(position)
                        }

                    })
            }

        })
        // Cancelable, so back or an outside tap dismisses it without sending the request.
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Plain short toast, used for the delete success message.
     */
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    /**
     * Confirmation dialog shown when the token is empty or a request fails with TOKEN_INVALID;
     * declining only dismisses it and leaves the list as it is.
     */
    fun loginAgain(context: Context) {
        val view = layoutInflater.inflate(R.layout.dialog_login_again, null)
        val dialog = NoTitleDialog(context, view, R.style.DialogTheme1, 272f, 0f)
        dialog.setOnDialogListener(object : DialogListener {
            override fun positive() {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                startActivity(intent)
                // Called after the login screen is started, with the login activity's class name
                // as the argument.
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)
            }

            override fun negative() {
                dialog.dismiss()
            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }
}
