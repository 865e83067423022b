/*
 * Handles the result of the media picker for the qualification image. It reads the first picked
 * path and URI from the intent and checks the path's extension against Constant.IMAGE_FORMAT. If
 * it matches, the file and URI go to activity.uploadQulMaterial; otherwise a toast asks for an
 * image format. Then it wires the delete icon to hide the image block and clear the authorization
 * and license fields on the activity.
 */
package com.zs.zyb.ui.mine.material

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.matisse.Matisse
import com.zs.zyb.Constant
import com.zs.zyb.R
import java.io.File

class ChooseCerRunnable(private val activity : MaterialGroupAddActivity, private val data : Intent) : Runnable{
    override fun run() {
        var listData = Matisse.obtainResult(data)
        val listSrcPath = Matisse.obtainPathResult(data)
        Log.i(activity.TAG,"doActivityResultForChooseCer: ===资质文件路径==${listSrcPath?.get(0)}")
        // Takes the last four characters of the first path, so "/x/a.png" gives ".png".
        val cerFormatName1 = listSrcPath?.get(0)?.substring(listSrcPath?.get(0)?.length!!-4,listSrcPath?.get(0)?.length!!)
        //对cerFormatName1获取出来的进行了拆分,防止如jpeg文件会出现问题
        val cerFormatName2 = listSrcPath?.get(0)?.substring(listSrcPath?.get(0)?.length!!-5,listSrcPath?.get(0)?.length!!)
        Log.i(activity.TAG,"doActivityResultForChooseCer: ===资质文件格式==$cerFormatName1   $cerFormatName2")
        // A path ending in ".jpeg" gives "jpeg" as its 4-character suffix and ".jpeg" as its
        // 5-character one; the file is accepted if either suffix is in IMAGE_FORMAT.
        if (Constant.IMAGE_FORMAT.contains(cerFormatName1)||Constant.IMAGE_FORMAT.contains(cerFormatName2)){
            val file = File(listSrcPath?.get(0))
            if (listSrcPath?.get(0)!=null && listData!=null){
                // Only the first picked item is uploaded, even if the picker returned several.
                listData[0]?.let { activity.uploadQulMaterial(file, it) }
            }
        }else{
            activity.showToast(activity,"请上传PNG、JPG、JPEG格式图片素材")
        }
        // The listener is set on every run, whether or not the upload happened, and it replaces
        // any earlier listener on the icon.
        activity.findViewById<ImageView>(R.id.iv_material_group_delete_cer)
                .setOnClickListener(object : View.OnClickListener{
                    override fun onClick(p0: View?) {
                        activity.findViewById<ConstraintLayout>(R.id.cl_add_images_cel).visibility = View.GONE
                        activity.authorizationPicUrl = ""
                        activity.authorizationPicUrlView = ""
                        activity.licenseId = ""
                        activity.licensePicUrl = ""
                        activity.licensePicUrlView = ""
                    }
                })
    }
}
