/*
 * Opens the industry selection dialog over the activity's exclusive list, seeding it with the
 * current selection and sending the confirmed choice to IndustrySelectDataListener.
 */
package com.zs.zyb.ui.mine.material

import android.view.View

import com.selnero.myapplication.model.IndustryData
import com.selnero.myapplication.model.IndustryDetailData
import com.zs.zyb.R
import com.zs.zyb.ui.mine.material.view.IndustrySelectDialog
import com.zs.zyb.utils.LogUtil

class IndustrySelectClickListener(private val activity: MaterialGroupAddActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // With an empty list the click does nothing, so no dialog appears.
        if (activity.exclusiveDtoList.size > 0) {
            activity.defaultIndustrySelectMap.forEach {
                LogUtil.d(activity.getTAG(), "it key = $it")
            }
            val industryDetailData = IndustryDetailData(activity.exclusiveDtoList)
            // Only the detail slot is filled; the other IndustryData fields are passed as null.
            val industryData = IndustryData(null, null, null, industryDetailData, null, null)
            IndustrySelectDialog(activity, R.style.IndustrySelectDialog)
                .addData(industryData)
                .isCheckAll(true)
                .setSelectMap(activity.industrySelectMap)
                .addListener(IndustrySelectDataListener(activity))
                .show()
        }
    }
}
