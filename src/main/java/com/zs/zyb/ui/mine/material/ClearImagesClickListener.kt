/*
 * Click handler that hides the image block on the callback's activity and resets its authorization
 * and license fields to empty strings, the same reset that ChooseCerRunnable attaches to its
 * delete icon.
 */
package com.zs.zyb.ui.mine.material

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zs.zyb.R

class ClearImagesClickListener(private val callback : MaterialGroupAddActivityGetProGroupDetailCallback) : View.OnClickListener{
    override fun onClick(v: View?) {
        callback.activity.findViewById<ConstraintLayout>(R.id.cl_add_images_cel).visibility = View.GONE
        callback.activity.authorizationPicUrl = ""
        callback.activity.authorizationPicUrlView = ""
        callback.activity.licenseId = ""
        callback.activity.licensePicUrl = ""
        callback.activity.licensePicUrlView = ""
    }
}
