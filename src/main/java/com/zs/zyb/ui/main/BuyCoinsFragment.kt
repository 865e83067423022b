/*
 * Shows two lists of coin orders, buy rows and sale rows, in two RecyclerViews, and opens
 * ListingRecordActivity when the listing-record label is tapped. initViews first calls initData to
 * refill listBuy and listSale with fixed rows. It then gives each RecyclerView a vertical
 * LinearLayoutManager and an adapter over its own list. Both adapters use the same row layout and
 * write type, price and number into the same three TextViews. initListener wires the click, and
 * the visibility callbacks only log.
 */
package com.zs.zyb.ui.main

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.selnero.wants.recyclerview.adapter.BaseViewHolder
import com.selnero.wants.recyclerview.adapter.RecyclerAdapterList
import com.zs.zyb.R
import com.zs.zyb.base.BaseLazyFragment
import com.zs.zyb.ui.main.coins.ListingRecordActivity
import com.zs.zyb.ui.mine.material.bean.BuyCoinsBuyBean

class BuyCoinsFragment : BaseLazyFragment() {
    /**
     * Null until initViews builds them, and replaced with new adapters each time initViews runs.
     */
    private var adapterBuy: RecyclerAdapterList<BuyCoinsBuyBean>? = null
    private var adapterSale: RecyclerAdapterList<BuyCoinsBuyBean>? = null
    /**
     * Created once per fragment instance and never reassigned, so initData refills these same list
     * objects instead of making new ones.
     */
    private val listBuy = arrayListOf<BuyCoinsBuyBean>()
    private val listSale = arrayListOf<BuyCoinsBuyBean>()
    override fun onFirstVisibleToUser() {
        Log.i(TAG, "onFirstVisibleToUser: ")
    }

    override fun onVisibleToUser() {
        Log.i(TAG, "onVisibleToUser: ")
    }

    override fun onInvisibleToUser() {
        Log.i(TAG, "onInvisibleToUser: ")
    }

    override fun initViews() {
        Log.i(TAG, "initViews: ")
        // Runs before the adapters are built, so each adapter is created over a list that already
        // holds its five rows.
        initData();
        requireView().findViewById<RecyclerView>(R.id.rv_buy_coins).layoutManager = LinearLayoutManager(activity)
        adapterBuy = object : RecyclerAdapterList<BuyCoinsBuyBean>(requireActivity(), listBuy, R.layout.item_buy_coins_celerity_buy) {
            override fun bindView(viewHolder: BaseViewHolder, bean: BuyCoinsBuyBean, position: Int) {
                viewHolder.getView<TextView>(R.id.tv_buy).text = bean.type
                // Price goes through Double.toString with no fixed format, so 0.85 shows as 0.85,
                // but a value such as 0.9 would show as 0.9 and not 0.90.
                viewHolder.getView<TextView>(R.id.tv_price).text = bean.price.toString()
                viewHolder.getView<TextView>(R.id.tv_num).text = bean.number.toString()

            }

        }
        requireView().findViewById<RecyclerView>(R.id.rv_buy_coins).adapter = adapterBuy
        requireView().findViewById<RecyclerView>(R.id.rv_sale_coins).layoutManager = LinearLayoutManager(activity)
        // Uses the same row layout and bindings as the buy adapter; only the backing list and the
        // target RecyclerView differ.
        adapterSale = object : RecyclerAdapterList<BuyCoinsBuyBean>(requireActivity(), listSale, R.layout.item_buy_coins_celerity_buy) {
            override fun bindView(viewHolder: BaseViewHolder, bean: BuyCoinsBuyBean, position: Int) {
                viewHolder.getView<TextView>(R.id.tv_buy).text = bean.type
                viewHolder.getView<TextView>(R.id.tv_price).text = bean.price.toString()
                viewHolder.getView<TextView>(R.id.tv_num).text = bean.number.toString()
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_sale_coins).adapter = adapterSale
    }
    private fun initData(){
        // initViews runs again when the view is recreated, so the rows are filled afresh.
        listBuy.clear()
        listSale.clear()
        // Buy prices fall row by row from 0.85 to 0.69, while the sale rows below rise from 0.92
        // to 0.99.
        listBuy.add(BuyCoinsBuyBean("买1",0.85,3982))
        listBuy.add(BuyCoinsBuyBean("买2",0.82,2982))
        listBuy.add(BuyCoinsBuyBean("买3",0.78,982))
        listBuy.add(BuyCoinsBuyBean("买4",0.76,82))
        listBuy.add(BuyCoinsBuyBean("买5",0.69,13))

        listSale.add(BuyCoinsBuyBean("卖1",0.92,1253))
        listSale.add(BuyCoinsBuyBean("卖2",0.94,1176))
        listSale.add(BuyCoinsBuyBean("卖3",0.95,990))
        listSale.add(BuyCoinsBuyBean("卖4",0.98,56))
        listSale.add(BuyCoinsBuyBean("卖5",0.99,43))

    }
    override fun initListener() {
        // Looks up the label through requireView, so initListener must run while the fragment's
        // view exists.
        requireView().findViewById<TextView>(R.id.tv_Listing_record).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent()
                if (context != null) {
                    intent.setClass(context!!, ListingRecordActivity::class.java)
                }
                startActivity(intent)
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_buy_coins
    }

}
