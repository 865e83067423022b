/*
 * Shows the review progress of one promotion group, whose id arrives as the "promoteGroupId"
 * intent extra. initView fetches the group detail with the stored access token. On success the
 * response fills the title, material type and name, play rule and interval fields, a four-column
 * file grid and a review log list. On failure the error text is parsed, shown as a toast, and code
 * 2012 also opens a re-login dialog. Both adapters are built only inside the success callback, so
 * their lateinit fields stay unset until a response arrives.
 */
package com.zs.zyb.ui.mine.material.fragment.group

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.google.gson.Gson
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.material.FileList
import com.zs.zyb.net.bean.material.LogList
import com.zs.zyb.net.bean.material.PromoteGroupVo
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.getPromotionLDetailForId
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.event.ProGroupToDetailEvent
import com.zs.zyb.ui.mine.material.adapter.CheckStatusAdapter
import com.zs.zyb.ui.mine.material.bean.MaterialCheckStatusBean
import com.zs.zyb.ui.mine.material.fragment.MaterialGroupFlieDetailActivity
import com.zs.zyb.ui.mine.material.fragment.VideoMaterialPlayActivity
import com.zs.zyb.ui.mine.material.fragment.group.adapter.PromotionGroupAdapter
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog

import kotlinx.android.synthetic.main.activity_material_check_progress.*
import kotlinx.android.synthetic.main.layout_title_bar.*

import org.greenrobot.eventbus.Subscribe

/**
 *推广组审核进度页
 */
class MaterialCheckProgressActivity : ToolbarBaseActivity(), (MaterialCheckStatusBean) -> Unit {
    /**
     * Assigned only in onSuccess, so reading it before a successful response throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fileAdapter: PromotionGroupAdapter
    private var fileList: ArrayList<FileList>? = null

    lateinit var logAdapter: CheckStatusAdapter
    lateinit var logList: ArrayList<LogList>
    /**
     * Read from SPUtil once, on first access, and cached for the life of this activity instance,
     * so a token stored later is not picked up here.
     */
    private val access_token: String by lazy {
        SPUtil.get(this, "access_token", "") as String
    }

    /**
     * Used only to turn the failure message into an HttpErrorMessage.
     */
    internal val mGson: Gson by lazy {
        Gson()
    }
    var promoteGroupVo: PromoteGroupVo? = null

    override fun initTotalBar() {
        super.initTotalBar()
        tv_title_name.setText(R.string.string_material_review_progress)
        iv_title_right.visibility = View.GONE
    }

    override fun initListener() {
        super.initListener()
        iv_title_back.setOnClickListener {

            finish()
        }
    }

    /**
     * The EventBus registration happens before the request. When the id is null or empty, no
     * request is made and the page keeps its layout defaults.
     */
    override fun initView() {
        registerEventBus()
        val promotionGroupId = intent?.getStringExtra("promoteGroupId")
        if (!TextUtils.isEmpty(promotionGroupId))
            promotionGroupId?.let {
                getProGroupDetail("Bearer $access_token", it)
            }

    }



    @Subscribe(sticky = true)
    fun getProGroupData(event: ProGroupToDetailEvent) {

    }
    /**
     * authorization must already hold the full header value, for example "Bearer " followed by the
     * token, as built in initView.
     */
    private fun getProGroupDetail(authorization: String, promotionGroupId: String) {
        RetrofitHelper.getInstance().getPromotionLDetailForId(authorization, promotionGroupId).baseCallbacka().subscribe(object : HttpBaseCallback<DataResponse<PromoteGroupVo>>() {
            override fun onFailure(msg: String?) {
                Log.i(TAG, "onFailure: getPromotionList====$msg")
                // The failure text is treated as JSON for HttpErrorMessage. Its message becomes
                // the toast, and its code decides whether a re-login is needed.
                val failureBean = mGson.fromJson(msg, HttpErrorMessage::class.java)
                DialogUtil.showToast(this@MaterialCheckProgressActivity, failureBean.message)
                if (failureBean.code == 2012) {//登录过期，重新登录
                   loginAgain(this@MaterialCheckProgressActivity)
                }
            }

            override fun onSuccess(data: DataResponse<PromoteGroupVo>) {
                Log.i(TAG, "onSuccess: getPromotionList===$data")
                // The fields below read the response through safe calls on promoteGroupVo.
                promoteGroupVo = data.data
                findViewById<TextView>(R.id.tv_group_detail_title).text =
                    promoteGroupVo?.promoteGroupName//推广组名称
                //素材类型/name
                val materialMiddleList = promoteGroupVo?.materialMiddleList
                Log.i(TAG, "getProGroupData: materilList====$materialMiddleList")
                // Only the first entry of materialMiddleList is shown. textview2 is hidden when
                // that entry has no name, and nothing in this callback makes it visible again.
                if (!materialMiddleList.isNullOrEmpty()) {
                    textview1.text = materialMiddleList[0]?.materialTypeName
                    if (!TextUtils.isEmpty(materialMiddleList[0]?.materialName)) {
                        textview2.text = materialMiddleList[0]?.materialName
                    } else {
                        textview2.visibility = View.GONE
                    }
                }
                //播放规则
                if (promoteGroupVo?.promoteGroupRule == 0) {
                    tv_group_check_rule_detail.text = "连续播放"
                } else if (promoteGroupVo?.promoteGroupRule == 1) {
                    tv_group_check_rule_detail.text = "间隔播放"
                }

                //间隔时长
                tv_group_check_time_long.text = "${promoteGroupVo?.timePlay}s"
                //图片列表
                val fileInfoList: ArrayList<FileList> = ArrayList<FileList>()
                // Only non-null entries are copied, so the list given to the adapter is the same
                // list the click handler indexes by position.
                promoteGroupVo?.fileInfoList?.forEach {
                    if (it != null) {
                        fileInfoList.add(it)
                    }
                }

                findViewById<RecyclerView>(R.id.rv_group_material_check_images).layoutManager =
                    GridLayoutManager(this@MaterialCheckProgressActivity, 4)
                fileAdapter = PromotionGroupAdapter(R.layout.item_material_add_group, fileInfoList)
                findViewById<RecyclerView>(R.id.rv_group_material_check_images).adapter = fileAdapter
                fileAdapter.notifyDataSetChanged()

                // The order of the branches matters. A type listed in both IMAGE_FORMAT and
                // VIDEO_FORMAT opens the image viewer, and a type in neither list does nothing.
                fileAdapter.setOnItemClickListener(object : OnItemClickListener{
                    override fun onItemClick(
                        adapter: BaseQuickAdapter<*, *>,
                        view: View,
                        position: Int
                    ) {
                        val fileUrlView = fileInfoList[position]?.fileUrlView
                        val fileType = fileInfoList[position]?.fileType
                        Log.i(TAG, "getProGroupData:  =====查看详情====")
                        when {
                            Constant.IMAGE_FORMAT.contains(fileType) -> {
                                val intent =
                                    Intent(this@MaterialCheckProgressActivity, MaterialGroupFlieDetailActivity::class.java)
                                intent.putExtra("imageUrl", fileUrlView)
                                startActivity(intent)
                            }
                            Constant.VIDEO_FORMAT.contains(fileType) -> {
                                val intent =
                                    Intent(this@MaterialCheckProgressActivity, VideoMaterialPlayActivity::class.java)
                                intent.putExtra("videoUrl", fileUrlView)
                                startActivity(intent)
                            }
                        }

                    }
                })
                //审核日志
                logList = (promoteGroupVo?.logList ?: ArrayList<LogList>()) as ArrayList<LogList>
                logAdapter = CheckStatusAdapter(R.layout.item_check_detail, logList)
                rv_group_material_check_progress.layoutManager = LinearLayoutManager(this@MaterialCheckProgressActivity)
                rv_group_material_check_progress.adapter = logAdapter


            }
        })

    }
    /**
     * Implements the (MaterialCheckStatusBean) -> Unit function type this class declares. It only
     * writes a log line.
     */
    override fun invoke(status: MaterialCheckStatusBean) {
        Log.i(TAG, "invoke: ")
    }

    /**
     * Builds a dialog from dialog_login_again. The negative button just dismisses it, and
     * setCancelable(true) lets the back key dismiss it too.
     */
    internal fun loginAgain(mContext: Context) {
        val dialogView = layoutInflater.inflate(R.layout.dialog_login_again, null)
        val dialog = NoTitleDialog(mContext, dialogView, R.style.DialogTheme1, 272F, 0F)
        dialog.setOnDialogListener(object : DialogListener {
            override fun negative() {
                dialog.dismiss()
            }

            // Starts the login screen first, then asks ActivityCollector to finish the other
            // activities, passing the login activity's class name.
            override fun positive() {
                dialog.dismiss()
                val intent = Intent()
                intent.setClass(mContext, ZybLoginActivity::class.java)
                startActivity(intent)
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)

            }
        })
        dialog.setCancelable(true)
        dialog.show()
    }

    /**
     * Supplies the layout whose synthetic views, such as textview1 and the two RecyclerViews, this
     * activity uses.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_material_check_progress
    }

}
