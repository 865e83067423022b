/*
 * Handles the server's reply to an image upload for MaterialGroupAddActivity. On success it stores
 * the returned file id in both fileIds and uploadFileInfoList, tagging the latter "5". It then
 * adds to the image size total, raises the image count and appends a local Records entry for the
 * image path. Finally it rebuilds the 4-column grid adapter over recordsImages with fresh click
 * listeners. Every reply first closes the loading dialog.
 */
package com.zs.zyb.ui.mine.material

import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zs.zyb.R
import com.zs.zyb.net.SUCCESS
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.FileUploadResult
import com.zs.zyb.net.bean.material.Records
import com.zs.zyb.net.bean.material.UploadFileInfoList
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.net.callback.HttpErrorMessage
import com.zs.zyb.ui.mine.material.adapter.ImagesSelectAdapter

class UploadImageCallback(
    val activity: MaterialGroupAddActivity,
    private val imagePath: String
) : HttpBaseCallback<DataResponse<FileUploadResult>>() {
    override fun onSuccess(t: DataResponse<FileUploadResult>) {
        Log.i(activity.TAG, "onSuccess: uploadImageMaterial==" + t.data.toString())
        activity.stopLoadingDialog()
        // A refusal answered with a code other than 0 shows the server's message and adds nothing.
        if (t.code != SUCCESS) {
            activity.showToast(activity, t.message.toString())
            return
        }
        activity.showToast(activity, "上传图片素材成功")
        t.data?.fileId?.let {
            activity.fileIds.add(it)
            activity.uploadFileInfoList.add(UploadFileInfoList(it.toLong(),"5"))
        }

        // If data or fileSize is null, !! throws here. Example: a running total of 300000 plus a
        // fileSize of 120000 leaves 420000.
        activity.sizeImageTotal += t.data?.fileSize?.toInt()!!
        Log.i(
            activity.TAG,
            "onSuccess: ====本地图片素材累计大小======" + activity.sizeImageTotal
        )
        activity.sizeImageCount++
        Log.i(
            activity.TAG,
            "onSuccess: ====图片素材个数======" + activity.sizeImageCount
        )
        // Only the local path, the "0" flag and the "image" type are filled in; the other fields
        // stay blank, zero or false. Videos put "1" in the same flag slot.
        val records = Records(
            "", 0,0,  null, "", "", imagePath, "0",
            0, "", "", 0, "", "", "image", false, ""
        )
        activity.recordsImages.add(records)

        Log.i(activity.TAG, "doActivityResultForChooseImage: " + activity.recordsImages.toString())
        // Hides the first-upload placeholder once an image is in the list.
        val clFirstImage = activity.findViewById<ConstraintLayout>(R.id.cl_click_upload_group_images)
        clFirstImage.visibility = View.GONE
        val rvInfo = activity.findViewById<RecyclerView>(R.id.rv_material_add)
        // Each success builds a new adapter instead of notifying the old one, so the item listener
        // and the child click ids must be attached again below.
        rvInfo.layoutManager = GridLayoutManager(activity, 4)
        activity.mAdapter = ImagesSelectAdapter(activity.recordsImages)
        Log.i(activity.TAG, "initListener: " + activity.recordsImages.toString())
        val rvAdd = activity.findViewById<RecyclerView>(R.id.rv_material_add)
        rvAdd.adapter = activity.mAdapter
        activity.mAdapter.setOnItemClickListener(ImageMaterialItemClickListener(activity))
        activity.mAdapter.addChildClickViewIds(R.id.iv_material_group_delete, R.id.iv_add_images)
        activity.mAdapter.setOnItemChildClickListener(ImageMaterialItemChildClickListener(activity))
    }


    /**
     * The failure text is parsed as JSON into HttpErrorMessage, and its message field is what the
     * toast shows.
     */
    override fun onFailure(t: String?) {
        Log.i(activity.TAG, "onFailure: uploadImageMaterial===" + t.toString())
        activity.stopLoadingDialog()
        val message = activity.mGson.fromJson(t, HttpErrorMessage::class.java)
        activity.showToast(activity, message.message.toString())
    }


}
