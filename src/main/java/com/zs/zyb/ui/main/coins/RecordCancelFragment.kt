/*
 * Fourth tab page of the record screen: supplies its layout and only logs when initViews runs.
 */
package com.zs.zyb.ui.main.coins

import android.util.Log

import com.zs.zyb.R
import com.zs.zyb.base.BaseFragment

class RecordCancelFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.fragment_coin_record_cancel
    }

    override fun initViews() {
        Log.i(TAG, "initViews: ")
    }
}
