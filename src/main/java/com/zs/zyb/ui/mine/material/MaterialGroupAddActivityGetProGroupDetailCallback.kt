/*
 * Fills the material group edit screen from a fetched promote group detail. On success it stores
 * the detail on the activity, fills the name field and its counter, shows the licence picture if
 * there is one, and copies the licence and authorization fields onto the activity. It then builds
 * the grid list from the group's files, one blank entry first, and wires the grid's adapter and
 * click listeners, which get this callback. On failure it reads the error text as JSON, shows its
 * message, and asks for a new login when the code is TOKEN_INVALID.
 */
package com.zs.zyb.ui.mine.material

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.itheima.roundedimageview.RoundedImageView
import com.zs.zyb.Constant
import com.zs.zyb.R
import com.zs.zyb.net.TOKEN_INVALID
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.material.FileList
import com.zs.zyb.net.bean.material.PromoteGroupVo
import com.zs.zyb.net.bean.material.Records
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.ui.mine.material.adapter.ImagesSelectAdapter
import com.zs.zyb.utils.DialogUtil

class MaterialGroupAddActivityGetProGroupDetailCallback(
    val activity: MaterialGroupAddActivity,
) : HttpBaseCallback<DataResponse<PromoteGroupVo>>() {
    override fun onSuccess(t: DataResponse<PromoteGroupVo>) {
        Log.i(activity.TAG, "onSuccess: getPromotionList获取推广组详情===$t")
        activity.promoteGroupVo = t.data
        activity.findViewById<EditText>(R.id.edt_material_group_input_name).setText(activity.promoteGroupVo?.promoteGroupName)
        // The counter is the length of the name just set, over 12; a five-character name shows
        // "5/12".
        activity.findViewById<TextView>(R.id.tv_edt_material_length).text = "${activity.findViewById<EditText>(R.id.edt_material_group_input_name).text.length}/12"

        activity.dealIndustry()

        // The !! calls here and below need data to be non-null; materialAmount and timePlay must
        // also be set, or a NullPointerException ends the method.
        if (!TextUtils.isEmpty(activity.promoteGroupVo!!.licensePicUrlView)) {
            activity.findViewById<ConstraintLayout>(R.id.cl_add_images_cel).visibility =
                    View.VISIBLE
            Glide.with(activity).load(activity.promoteGroupVo!!.licensePicUrlView)
                .placeholder(R.mipmap.order_material_images)
                .into(activity.findViewById<RoundedImageView>(R.id.iv_material_group_add_cer))
        }
        activity.authorizationPicUrl = activity.promoteGroupVo?.authorizationPicUrl
        activity.authorizationPicUrlView = activity.promoteGroupVo?.authorizationPicUrlView
        activity.licenseId = activity.promoteGroupVo?.licenseId
        activity.licensePicUrl = activity.promoteGroupVo?.licensePicUrl
        activity.licensePicUrlView = activity.promoteGroupVo?.licensePicUrlView

        activity.findViewById<ImageView>(R.id.iv_material_group_delete_cer)
            .setOnClickListener(ClearImagesClickListener(this))
        activity.fileList =
                activity.promoteGroupVo!!.fileInfoList as ArrayList<FileList>
        Log.i(activity.TAG, "onSuccess:  ===fileList==${activity.fileList}")
        //编辑推广组获取原金额
        activity.materialAmount = activity.promoteGroupVo!!.materialAmount!!

        //编辑推广获取原时长
        activity.timePlay = activity.promoteGroupVo!!.timePlay!!.toInt()
        Log.i(activity.TAG, "onSuccess:   ===编辑推广组获取原时长 timePlay===${activity.timePlay}")
        activity.editTimePlay = activity.promoteGroupVo!!.timePlay!!.toInt()
        Log.i(activity.TAG, "onSuccess:   ===编辑推广组获取原时长 editTimePlay ===${activity.editTimePlay}")

        // The grid list always starts with one blank entry, so the file at index i of fileList
        // sits at position i + 1 of the grid.
        activity.recordsImages = arrayListOf()
        activity.recordsImages.add(
            Records("", 0, 0, null, "",
                "", "", "0", 0, "", "", 0,
                "", "", "", false, "")
        )
        Log.i(activity.TAG, "getProGroupEditData: ===flielist====${activity.fileList}")
        for (i in activity.fileList.indices) {
            // Every file's id goes into fileIds and its size into fileSizeTotal, whatever its
            // type; both are added onto, not reset here.
            activity.fileIds.add("${activity.fileList[i].fileId}")
            if (activity.fileList[i].fileSize != null) {
                // Sizes of 1024 and 2048 raise fileSizeTotal by 3072; a file with no size adds
                // nothing.
                activity.fileSizeTotal += activity.fileList[i].fileSize!!.toInt()
                Log.i(activity.TAG, "getProGroupDetail: ==编辑素材文件总大小== ${activity.fileSizeTotal}")
            }
            // IMAGE_FORMAT matches become entries marked "0" and "image", VIDEO_FORMAT matches "1"
            // and "video"; a file matching neither gets no grid entry.
            if (Constant.IMAGE_FORMAT.contains(activity.fileList[i].fileType)) {
                activity.recordsImages.add(
                    Records("", 0, 0, null, "",
                        "", activity.fileList[i].fileUrlView, "0", 0, "", "", 0,
                        "", "", "", false, "image")
                )
            } else if (Constant.VIDEO_FORMAT.contains(activity.fileList[i].fileType)) {
                activity.recordsImages.add(
                    Records("", 0, 0, null, "",
                        "", activity.fileList[i].fileUrlView, "1", 0, "", "", 0,
                        "", "", "", false, "video")
                )
            }
        }

        Log.i(activity.TAG, "onSuccess:   ====编辑素材fileIds==${activity.fileIds}")

        // The grid shows four entries per row.
        activity.findViewById<RecyclerView>(R.id.rv_material_add).layoutManager =
                GridLayoutManager(
                    activity, 4
                )
        //设置适配器
        activity.mAdapter = ImagesSelectAdapter(activity.recordsImages)
        Log.i(activity.TAG, "getProGroupEditData======编辑素材:  ${activity.recordsImages}")
        activity.mAdapter.setOnItemClickListener(
                ItemClickListener(this))
        activity.findViewById<RecyclerView>(R.id.rv_material_add).adapter = activity.mAdapter
        // Only taps on these two child views reach ItemChildClickListener.
        activity.mAdapter.addChildClickViewIds(R.id.iv_material_group_delete, R.id.iv_add_images)
        activity.mAdapter.setOnItemChildClickListener(ItemChildClickListener(this))
    }

    override fun onFailure(t: String?) {
        Log.i(activity.TAG, "onFailure: getPromotionList====$t")
        // The failure text is parsed as an HttpErrorMessage, so it is expected to be JSON with
        // message and code.
        val errorMessage = activity.mGson.fromJson(t, HttpErrorMessage::class.java)
        DialogUtil.showToast(activity, errorMessage.message)
        if (errorMessage.code == TOKEN_INVALID) {
            activity.loginAgain(activity)
        }
    }
}
