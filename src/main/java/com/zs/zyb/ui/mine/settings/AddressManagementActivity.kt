/*
 * Lists receiver addresses in a RecyclerView and handles the edit, set-default and delete buttons
 * inside each row. mAddresss is the one list that both the adapter and the click handlers use, so
 * every change is made to it first and then reported to the adapter. initView fills the list
 * before the adapter is attached. The toolbar's right-hand text opens the same new-address screen
 * that is used for editing, but without an address extra.
 */
package com.zs.zyb.ui.mine.settings

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zs.zyb.R
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.model.Address
import com.zs.zyb.ui.mine.settings.adapter.AddressAdapter

/**
 * Description:   地址管理
 **/
class AddressManagementActivity:ToolbarBaseActivity(){
    override val mTitleText by lazy { resources.getString(R.string.address_management) }

    /**
     * Created lazily as one instance, so the adapter and the click handlers share the same list.
     */
    private val mAddresss by lazy { ArrayList<Address>() }
    private val mAddressAdapter by lazy { AddressAdapter(R.layout.recycle_view_address_list_item, mAddresss) }

    override fun initView() {
        loadData()
        initRecycle()
    }

    override fun initListener() {
        // Only the views registered here reach the child click listener below; an id left out gets
        // no callback.
        mAddressAdapter.addChildClickViewIds(R.id.tv_delete_addr_manage_item)
        mAddressAdapter.addChildClickViewIds(R.id.tv_edit_addr_manage_item)
        mAddressAdapter.addChildClickViewIds(R.id.cb_set_default_addr_manage_item)
        mAddressAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                //编辑
                R.id.tv_edit_addr_manage_item -> {
                    startActivity(Intent(this, NewReceiverAddressActivity::class.java).apply {
                        // The edit screen gets the address itself under "address_data".
                        putExtra("address_data", mAddresss[position])
                    })
                }
                //是否是默认地址
                R.id.cb_set_default_addr_manage_item -> {
                    changeDefaultAddr(position)
                }
                //删除
                R.id.tv_delete_addr_manage_item -> {
                    // The entry is removed from the list before the adapter is told, so its item
                    // count already matches when it handles the removal.
                    mAddresss.removeAt(position)
                    mAddressAdapter.notifyItemRemoved(position)
                }
            }
        }
    }

    /**
     *  改变默认地址
     */
    private fun changeDefaultAddr(position: Int){
        // Tapping the row that is already the default does nothing. Otherwise every default flag
        // is cleared and then the tapped row is set, which leaves exactly one default. Example:
        // flags [F,F,T,F] and a tap on index 1 give [F,T,F,F].
        if (mAddresss[position].isDefault) return
        for (index in mAddresss.indices) {
            if (mAddresss[index].isDefault) {
                mAddresss[index].isDefault = false
            }
        }
        mAddresss[position].isDefault = true
        // A full refresh, because both the old default row and the new one change.
        mAddressAdapter.notifyDataSetChanged()
    }

    /**
     *  初始化cycle view
     */
    private fun initRecycle(){
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_addr_management).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.rv_addr_management).adapter = mAddressAdapter
    }

    /**
     *  加载数据
     */
    private fun loadData(){
        mAddresss.add(Address("李明1", "13000000000"))
        mAddresss.add(Address("李明1", "13000000000"))
        mAddresss.add(Address("李明1", "13000000000", true))
        mAddresss.add(Address("李明1", "13000000000"))
    }

    override fun initTotalBar() {
        super.initTotalBar()

        //right toolbar title
        findViewById<TextView>(R.id.tv_right_toolbar)?.text = resources.getString(R.string.new_shipping_address)

        // No "address_data" extra is sent here, unlike the edit button, which passes the address
        // being edited.
        findViewById<TextView>(R.id.tv_right_toolbar).setOnClickListener {
            startActivity(this, NewReceiverAddressActivity::class.java)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_address_management
    }
}
