/*
 * Binds each Address row so that its isDefault flag drives three views: the visibility of a
 * default marker, a checkbox state and a label whose text switches between two string resources.
 */
package com.zs.zyb.ui.mine.settings.adapter

import android.widget.CheckBox
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.zs.zyb.R
import com.zs.zyb.model.Address

class AddressAdapter(resId: Int, datas: ArrayList<Address>)
    : BaseQuickAdapter<Address, BaseViewHolder>(resId, datas) {

    override fun convert(holder: BaseViewHolder, item: Address) {
        holder.setVisible(R.id.tv_default_addr_manage_item, item.isDefault)
        holder.getView<CheckBox>(R.id.cb_set_default_addr_manage_item).isChecked = item.isDefault
        holder.getView<TextView>(R.id.tv_set_default_addr_manage_item).apply {
            // Gets the string through the adapter's context: isDefault true picks
            // new_addr_default, and false picks set_as_default.
            text = this@AddressAdapter.context.resources.getString(if (item.isDefault) R.string.new_addr_default else R.string.set_as_default)
        }
    }
}
