/*
 * Lists placeholder cart-style items in a SwipeRecyclerView. The fragment also acts as the
 * adapter's item callback, and when that callback fires it opens EditShopActivity.
 */
package com.zs.zyb.ui.mine.storemanagement

import android.content.Intent
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.zs.zyb.R
import com.zs.zyb.base.BaseFragment
import com.zs.zyb.ui.main.barter.shopping.ShoppingCartAdapter
import com.zs.zyb.ui.main.barter.shopping.ShoppingCartDean

class PendingFragment : BaseFragment(),(ShoppingCartDean) -> Unit {

    /**
     * The item passed in is never read, so every callback leads to the same edit screen.
     */
    override fun invoke(dean: ShoppingCartDean) {
        Log.i(TAG, "invoke: ")
        val intent = Intent()
        context?.let {
            intent.setClass(it, EditShopActivity::class.java)
        }
        startActivity(intent)
    }
    override fun getLayoutId(): Int = R.layout.fragment_store

    override fun initViews() {
        val shoppingList = mutableListOf<ShoppingCartDean>()
        val list: MutableList<ShoppingCartDean> = ArrayList()
        // The range 0..10 is inclusive, so eleven identical sample entries are built.
        for (index in 0..10) {
            list.add(
                ShoppingCartDean(
                    "开普勒旗舰店",
                    "", "小米无线充蓝牙音箱30W快充小米无线充蓝牙音箱30... ",
                    "白色", "998","20"))
        }
        shoppingList.addAll(list)
        // Passing this as the adapter's callback is what routes item events back into invoke.
        val adapter = ShoppingCartAdapter(context, shoppingList ,this)
        // requireView throws if the fragment's view does not exist yet, so this setup depends on
        // being called after the view is created.
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_store_detail).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<SwipeRecyclerView>(R.id.rv_store_detail).adapter = adapter
    }
}
