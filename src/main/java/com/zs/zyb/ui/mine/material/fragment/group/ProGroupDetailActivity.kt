/*
 * Shows one promotion group's details and lets the user edit or delete it. initView reads the
 * group id from the "pro_detail" extra and fetches the group. The success callback stores the
 * PromoteGroupVo in promoteGroupVo and fills the title, labels, play rule, duration, license image
 * and a four-column file grid. The edit and delete buttons wired in initListener depend on that
 * field being set first. Deleting asks for confirmation, sends the batch-delete request, posts a
 * ProGroupDeleteEvent and closes the screen. A missing token or group, or error code 2012 on the
 * fetch, opens a dialog that leads to the login screen.
 */
package com.zs.zyb.ui.mine.material.fragment.group

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.listener.DialogListener
import com.zs.zyb.net.RetrofitHelper
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.material.FileList
import com.zs.zyb.net.bean.material.PromoteGroupVo
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.net.extension.baseCallbacka
import com.zs.zyb.net.extension.batchDeleteProGroup
import com.zs.zyb.net.extension.getPromotionLDetailForId
import com.zs.zyb.ui.login.ZybLoginActivity
import com.zs.zyb.ui.main.event.ProGroupDeleteEvent
import com.zs.zyb.ui.mine.material.MaterialGroupAddActivity
import com.zs.zyb.ui.mine.material.fragment.MaterialGroupFlieDetailActivity
import com.zs.zyb.ui.mine.material.fragment.VideoMaterialPlayActivity
import com.zs.zyb.ui.mine.material.fragment.group.adapter.PromotionGroupAdapter
import com.zs.zyb.utils.ActivityCollector
import com.zs.zyb.utils.DialogUtil
import com.zs.zyb.utils.SPUtil
import com.zs.zyb.view.NoTitleDialog

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.greenrobot.eventbus.EventBus

class ProGroupDetailActivity : ToolbarBaseActivity() {
    private var fileList: java.util.ArrayList<FileList>?=null
    /**
     * Read from SPUtil once, on first use, and cast to String; a token stored after that first
     * read is not seen by this screen.
     */
    private val accessToken: String by lazy {
        SPUtil.get(this, "access_token", "") as String
    }
    private val gson: Gson by lazy { Gson() }
    /**
     * Stays null until the detail request succeeds. While it is null, the edit button does nothing
     * and the delete button shows the login dialog.
     */
    private var promoteGroupVo: PromoteGroupVo?=null
    /**
     * Assigned only inside the detail success callback, which is also the only place it is read,
     * so it is never touched before assignment.
     */
    private lateinit var fileAdapter: PromotionGroupAdapter //推广组文件列表adapter

    override fun getLayoutId(): Int  = R.layout.activity_pro_group_detail

    override fun initView() {
        Log.i(TAG,"initView: ")
        findViewById<TextView>(R.id.tv_title_name).text = "推广组详情"
        // The extra is sent unchanged as the id argument of the detail request. When it is null or
        // empty, no request is made and the screen keeps its layout defaults.
        val proGroupDetail = intent.getStringExtra("pro_detail")

        if (!TextUtils.isEmpty(proGroupDetail)&& proGroupDetail!=null){
            // The "Bearer " prefix is added here, so the callee's authorization parameter already
            // holds the full header value.
            getProGroupDetail("Bearer $accessToken",proGroupDetail)
        }
    }

    override fun initListener() {

        //删除和编辑逻辑
        findViewById<ImageView>(R.id.iv_title_right).setOnClickListener {
            // The title-bar right icon only closes the screen; deletion and editing are handled by
            // the two buttons below.
            finish()
        }
        findViewById<Button>(R.id.btn_promotion_delete).setOnClickListener {
            if (promoteGroupVo!= null && !TextUtils.isEmpty(accessToken)){
                // If the loaded group has no id, the click does nothing at all: no dialog and no
                // login prompt.
                promoteGroupVo!!.promoteGroupId?.let { groupId ->
                    val authorization = "Bearer $accessToken"
                    //删除弹窗
                    val dialogView =
                        layoutInflater.inflate(R.layout.dialog_delete_group, null)
                    val dialog = NoTitleDialog(
                        this@ProGroupDetailActivity,
                        dialogView,
                        R.style.DialogTheme1,
                        272f,
                        0f
                    )
                    dialog.setOnDialogListener(object :
                        DialogListener {
                        override fun positive() {
                            //删除推广组

                            deleteGroup(groupId,authorization)


                            dialog.dismiss()
                        }

                        override fun negative() {
                            dialog.dismiss()
                        }
                    })
                    dialog.setCancelable(true)
                    dialog.show()
                }
            }else{
                // Reached when the group has not loaded yet or the token is empty, so both cases
                // show the same login prompt.
                loginAgain(this@ProGroupDetailActivity)
            }


        }
        findViewById<Button>(R.id.btn_promotion_edit)
            .setOnClickListener {
                if (promoteGroupVo != null){
                    val intent = Intent(this@ProGroupDetailActivity, MaterialGroupAddActivity::class.java)
                    // The id is passed as a string, and "edit_groupType" is set to "1" for
                    // MaterialGroupAddActivity to read.
                    intent.putExtra("edit_group","${promoteGroupVo!!.promoteGroupId}")
                    intent.putExtra("edit_groupType","1")
                    startActivity(intent)
                }

            }
    }

   /*打开以前的推广组*/
   private fun getProGroupDetail(authorization: String, proGroupDetail: String) {
       RetrofitHelper.getInstance()
           .getPromotionLDetailForId(
               authorization,
               proGroupDetail
           )
           .baseCallbacka()
           .subscribe(object : HttpBaseCallback<DataResponse<PromoteGroupVo>>() {

               // The error string is parsed as an HttpErrorMessage JSON object, and its message is
               // shown as a toast.
               override fun onFailure(errormsg: String?) {
                   Log.i(TAG, "onFailure: getPromotionList====$errormsg")
                   val errorMsg = gson.fromJson(errormsg, HttpErrorMessage::class.java)
                   DialogUtil.showToast(
                       this@ProGroupDetailActivity,
                       errorMsg.message
                   )

                   // Only on code 2012 does a failed fetch offer the login dialog; any other code
                   // shows just the toast.
                   if (errorMsg.code == 2012){
                       loginAgain(this@ProGroupDetailActivity)
                   }


               }

               override fun onSuccess(dataResponse: DataResponse<PromoteGroupVo>) {
                   Log.i(TAG, "onSuccess: getPromotionList===$dataResponse")
                    // Stored before any view is filled, so the edit and delete buttons work even
                    // if a later view step leaves something blank.
                    promoteGroupVo = dataResponse.data
                   findViewById<TextView>(R.id.tv_group_detail_title).text =
                       promoteGroupVo?.promoteGroupName

                   /* 推广组详情标签处理*/
                   val materilList = dataResponse.data?.materialMiddleList
                   Log.i(TAG, "getProGroupData: materilList====$materilList")
                   // The elvis operator binds tighter than ">", so a null list counts as size 0
                   // and the label views keep their defaults. Only the first material entry is
                   // shown.
                   if (materilList?.size ?:0 > 0){
                       findViewById<TextView>(R.id.tv_group_detail_label).text = materilList?.get(0)?.materialTypeName
                       if (!TextUtils.isEmpty(materilList?.get(0)?.materialName)){
                           findViewById<TextView>(R.id.tv_group_detail_label2).text = materilList?.get(0)?.materialName
                       }else{
                           // An empty materialName hides the second label entirely rather than
                           // showing a blank chip.
                           findViewById<TextView>(R.id.tv_group_detail_label2).visibility = View.GONE
                       }
                   }

                   // Rule 0 shows continuous play and rule 1 shows interval play. Any other value,
                   // or null, leaves the rule text as the layout sets it.
                   when (promoteGroupVo?.promoteGroupRule) {

                       0 -> {
                           findViewById<TextView>(R.id.tv_group_detail_rule_detail).text = "连续播放"
                       }
                       1 -> {
                           findViewById<TextView>(R.id.tv_group_detail_rule_detail).text = "间隔播放"
                       }
                   }
                   // The duration is shown in seconds with an "s" suffix, so a timePlay of 15
                   // appears as "15s".
                   findViewById<TextView>(R.id.tv_group_detail_time_long).text = "${promoteGroupVo?.timePlay}s"
                   /*执照的逻辑*/
                   val licensePicUrl = promoteGroupVo?.licensePicUrlView
                   // With no license URL, both the license caption and its image are hidden.
                   // Otherwise Glide loads the image, showing the placeholder until it arrives,
                   // and a tap opens it full-size.
                   if (TextUtils.isEmpty(licensePicUrl)){
                       findViewById<TextView>(R.id.tv_group_detail_qul).visibility = View.GONE
                       findViewById<ImageView>(R.id.iv_group_qul_file).visibility = View.GONE
                   }else{
                       Glide.with(this@ProGroupDetailActivity)
                           .load(licensePicUrl)
                           .placeholder(R.mipmap.order_material_images)
                           .into(findViewById<ImageView>(R.id.iv_group_qul_file))
                       findViewById<ImageView>(R.id.iv_group_qul_file).setOnClickListener {
                           val intent = Intent(this@ProGroupDetailActivity, MaterialGroupFlieDetailActivity::class.java)
                           intent.putExtra("imageUrl", licensePicUrl)
                           startActivity(intent)

                       }
                   }

                   //推广组文件集合，跳过空项
                   val files = ArrayList<FileList>()
                   promoteGroupVo?.fileInfoList?.forEach { fileInfo->
                       fileInfo?.let { file -> files.add(file) }
                   }

                   // The layout manager and a new adapter are set on every successful fetch, so
                   // the grid always reflects only the latest response.
                   findViewById<RecyclerView>(R.id.rv_group_material_file).setLayoutManager(GridLayoutManager(this@ProGroupDetailActivity,4))
                   fileAdapter = PromotionGroupAdapter(R.layout.item_material_add_group, files)
                   findViewById<RecyclerView>(R.id.rv_group_material_file).setAdapter(fileAdapter)
                   fileAdapter.notifyDataSetChanged()
                   // The position indexes files, the list handed to the adapter.
                   fileAdapter.setOnItemClickListener { adapter, view, position ->

                       val fileUrl = files[position]?.fileUrlView
                       val fileType = files[position]?.fileType
                       Log.i(TAG, "getProGroupData:  =====查看详情====")

                       // The image formats are checked first, then the video formats. A file type
                       // found in neither list does nothing when tapped.
                       if (Constant.IMAGE_FORMAT.contains(fileType)) {
                           val intent = Intent(this@ProGroupDetailActivity, MaterialGroupFlieDetailActivity::class.java)
                           intent.putExtra("imageUrl", fileUrl)
                           startActivity(intent)

                       } else if (Constant.VIDEO_FORMAT.contains(fileType)) {
                           val intent = Intent(this@ProGroupDetailActivity, VideoMaterialPlayActivity::class.java)
                           intent.putExtra("videoUrl", fileUrl)
                           startActivity(intent)
                       }

                   }

               }

           })
   }

    /*删除推广组*/
    private fun deleteGroup(groupId: Long, authorization: String){
        // Unlike the detail fetch, a failed delete only shows the server message and never offers
        // the login dialog.
        RetrofitHelper.getInstance()
            .batchDeleteProGroup(groupId, authorization)
            .baseCallbacka()
            .subscribe(object : HttpBaseCallback<DataResponse<Any>>() {

                override fun onFailure(errormsg: String?) {
                    Log.i(TAG, "onFailure: getPromotionList====$errormsg")

                    val errorMsg = gson.fromJson(errormsg, HttpErrorMessage::class.java)
                    DialogUtil.showToast(this@ProGroupDetailActivity, errorMsg.message)

                }

                override fun onSuccess(dataResponse: DataResponse<Any>) {
                    Log.i(TAG, "onSuccess: getPromotionList===$dataResponse")
                    // This uses the local short toast rather than DialogUtil, which shows the
                    // server's error messages.
                    showToast(this@ProGroupDetailActivity, "删除成功")
                    // The library's lists are registered already; a sticky post would reload lists made later.
                    EventBus.getDefault().post(ProGroupDeleteEvent("delete_detail"))
                    // The screen closes only after the event is posted, so subscribers are
                    // notified while this screen is still running.
                    finish()
                }
            })

    }

   /*刷新token请重新登陆*/
    private fun loginAgain(context: Context) {

        val dialogView =
            layoutInflater.inflate(R.layout.dialog_login_again, null)
        val dialog = NoTitleDialog(
            context,
            dialogView, R.style.DialogTheme1,
            272f, 0f
        )
        dialog.setOnDialogListener(object :
            DialogListener {
            override fun positive() {
                dialog.dismiss()

                val intent = Intent()
                intent.setClass(context, ZybLoginActivity::class.java)
                startActivity(intent)
                // The login screen is started first, and then ActivityCollector is given the login
                // activity's class name to clear the other screens, this one included.
                ActivityCollector.finishOtherActivity(ZybLoginActivity::class.java.name)


            }

            override fun negative() {
                dialog.dismiss()
            }
        })
        dialog.setCancelable(true)
        dialog.show()

    }


    /**
     * Shows a short toast with the given text. In this class it is called only after a delete
     * succeeds.
     */
    fun showToast(context: Context, msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }
}
