package com.zs.zyb.view.location

import android.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.zs.zyb.model.City
import com.zs.zyb.ui.login.adapter.OnPickListener

/**
 * A plain city picker: a dialog listing a few cities. Picking one reports it; closing the dialog
 * without a pick reports a cancel.
 */
class CityPicker private constructor(private val activity: FragmentActivity) {
    private var listener: OnPickListener? = null

    fun setOnPickListener(listener: OnPickListener): CityPicker {
        this.listener = listener
        return this
    }

    fun show() {
        val names = CITIES.map { it.name }.toTypedArray()
        AlertDialog.Builder(activity)
            .setTitle("选择城市")
            .setItems(names) { _, which -> listener?.onPick(which, CITIES[which]) }
            .setOnCancelListener { listener?.onCancel() }
            .show()
    }

    companion object {
        private val CITIES = listOf(
            City("北京", "110000"),
            City("上海", "310000"),
            City("广州", "440100"),
            City("深圳", "440300"),
            City("沈阳", "210100")
        )

        fun from(activity: FragmentActivity): CityPicker = CityPicker(activity)
    }
}
