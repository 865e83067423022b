/*
 * Handles the server's reply to a video upload for MaterialGroupAddActivity, tracking video totals
 * in the same way UploadImageCallback tracks images. On success it adds the file size and the clip
 * length in seconds to running totals and raises the video count. It stores the file id together
 * with that duration, appends a Records entry for the local path, and rebuilds the grid adapter.
 * The new click listeners hold this callback and reach the activity through it.
 */
package com.zs.zyb.ui.mine.material

import android.util.Log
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
import com.zs.zyb.utils.FileUtil

class UploadVideoCallback(
    val activity: MaterialGroupAddActivity,
    private val videoPath: String
) : HttpBaseCallback<DataResponse<FileUploadResult>>() {
    override fun onSuccess(t: DataResponse<FileUploadResult>) {
        Log.i(activity.TAG, "onSuccess: uploadImageMaterial==" + t.data.toString())

        activity.stopLoadingDialog()
        // A refusal answered with a code other than 0 shows the server's message and adds nothing.
        if (t.code != SUCCESS) {
            activity.showToast(activity, t.message.toString())
            return
        }
        activity.showToast(activity, "上传视频素材成功")
        activity.sizeVideoTotal += t.data?.fileSize?.toInt()!!
        Log.i(
            activity.TAG,
            "onSuccess: ===本地视频素材累计大小===" + activity.sizeVideoTotal
        )
        // The duration is divided by 1000, so it is treated as milliseconds. Example: 65000 adds
        // 65 to videoTimeLong.
        activity.videoTimeLong += FileUtil.getLocalVideoDuration(videoPath) / 1000
        Log.i(
            activity.TAG,
            "onSuccess: ===本地视频累计时长(秒)===" + activity.videoTimeLong
        )
        activity.sizeVideoCount++
        Log.i(
            activity.TAG,
            "onSuccess: ===本地视频累计个数===" + activity.sizeVideoCount
        )
        // The duration is read from the file again here and sent as a decimal string, such as
        // "65". Image uploads send "5" in this slot.
        t.data?.fileId?.let {
            activity.fileIds.add(it)
            activity.uploadFileInfoList.add(
                UploadFileInfoList(it.toLong(), ""+(FileUtil.
                getLocalVideoDuration(videoPath)/1000)))
        }
        // Unlike an image entry, the type field is left empty and the flag slot holds "1".
        val records = Records(
            "", 0,0, null, "", "", videoPath, "1",
            0, "", "", 0, "", "", "", false, ""
        )
        activity.recordsImages.add(records)
        Log.i(activity.TAG, "doActivityResultForChooseImage: " + activity.recordsImages.toString())
        // Unlike the image callback, this path does not hide the first-upload placeholder.
        val rvInfo = activity.findViewById<RecyclerView>(R.id.rv_material_add)
        rvInfo.layoutManager = GridLayoutManager(activity, 4)
        activity.mAdapter = ImagesSelectAdapter(activity.recordsImages)
        Log.i(activity.TAG, "initListener: " + activity.recordsImages.toString())
        val rvAdd = activity.findViewById<RecyclerView>(R.id.rv_material_add)
        rvAdd.adapter = activity.mAdapter
        // The listeners receive this callback rather than the activity and read the activity's
        // state through its activity property.
        activity.mAdapter.setOnItemClickListener(VideoItemClickListener(this))
        activity.mAdapter.addChildClickViewIds(R.id.iv_material_group_delete, R.id.iv_add_images)
        activity.mAdapter.setOnItemChildClickListener(VideoItemChildClickListener(this))
    }




    /**
     * Closes the dialog first, then parses the failure text as JSON into HttpErrorMessage and
     * shows its message field in a toast.
     */
    override fun onFailure(t: String?) {
        Log.i(activity.TAG, "onFailure: uploadImageMaterial===" + t.toString())
        activity.stopLoadingDialog()
        val message = activity.mGson.fromJson(t, HttpErrorMessage::class.java)
        activity.showToast(activity, message.message.toString())

    }
}
