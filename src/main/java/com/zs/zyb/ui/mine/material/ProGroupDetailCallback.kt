/*
 * Handles a page response for SelectProGroupActivity's group list. It appends the records to the
 * adapter, ends load-more on a short page and drops status-2 groups from the activity's list. It
 * also restores a saved selection: a position stored under "pos" in SPUtil, if not -1, picks the
 * group whose checked flag is toggled. That group is kept as promoteGroupVo, and the now-visible
 * select button posts it on EventBus and finishes the activity. Failures are only logged.
 */
package com.zs.zyb.ui.mine.material

import android.util.Log
import android.view.View
import com.zs.zyb.net.bean.DataResponse
import com.zs.zyb.net.bean.material.PromoteGroupVoDetail
import com.zs.zyb.net.callback.HttpBaseCallback
import com.zs.zyb.ui.main.event.ProGroupDataEvent
import com.zs.zyb.utils.SPUtil
import kotlinx.android.synthetic.main.activity_select_pro_group.*
import org.greenrobot.eventbus.EventBus

internal class ProGroupDetailCallback(private val activity: SelectProGroupActivity, private val limit: Int) :
    HttpBaseCallback<DataResponse<PromoteGroupVoDetail>>() {
    override fun onSuccess(t: DataResponse<PromoteGroupVoDetail>) {
        Log.i(activity.TAG, "onSuccess: getPromotionList===$t")
        // A null data throws here; null records append nothing. A short page is the last one.
        t.data!!.records?.let { activity.mAdapter.addData(it) }
        if ((t.data!!.records?.size ?: 0) < limit) activity.sw_freshLayout_select_group.finishLoadMoreWithNoMoreData()
        var list = activity.mList
        // Removal goes through the iterator, so mList itself is edited in place, since list holds
        // the same object and not a copy.
        with(list.iterator()) {
            forEach {
                if (it.status == 2) {
                    remove()
                }
            }
        }

        activity.mAdapter.setDiffNewData(list)
        activity.mAdapter.notifyDataSetChanged()

        Log.i(activity.TAG, "onSuccess: size===${activity.mList.size}")
        var index = SPUtil[activity, "pos", -1] as Int
        Log.i(activity.TAG, "initView:  index==" + index)
        if (index != -1) {
            // The index counts positions after the status-2 removal; for example, a saved 2
            // toggles the third remaining group.
            activity.mAdapter.getItem(index).isChecked =
                !activity.mList.get(index).isChecked
            activity.tv_select_group.visibility = View.VISIBLE
            activity.promoteGroupVo = activity.mList.get(index);
            activity.tv_select_group.setOnClickListener {
                Log.i(activity.TAG, "initView: " + activity.mList.toString())
                EventBus.getDefault().post(ProGroupDataEvent(activity.promoteGroupVo))
                activity.finish()
            }
        } else {
            activity.tv_select_group.visibility = View.GONE
        }
    }

    override fun onFailure(t: String?) {
        Log.i(activity.TAG, "onFailure: getPromotionList====$t")
    }
}
