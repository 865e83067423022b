/*
 * Handles a tap on the middle ad by finding the adapter's first middle-ad row and that row's first
 * entry. It then either asks for login or opens the entry's page id in ZybWebViewActivity. It
 * returns silently when the context, row, entry or page id is missing or empty.
 */
package com.zs.zyb.ui.main.advertise.adapter

import android.content.Intent
import android.view.View

import com.zs.zyb.ui.main.advertise.ZybWebViewActivity
import com.zs.zyb.utils.SPUtil

/**
 * 中间广告位点击：打开模板 midPicList 第一项的页面，需要登录时先提示登录
 */
class MidAdsClickListener(private val adapter: AdvertiseAdapter) : View.OnClickListener {

    override fun onClick(view: View?) {
        val context = adapter.context ?: return
        val midAd = adapter.datas.firstOrNull { it.itemType == AdvertiseAdapter.TYPE_ADVERTISE_MID_ADS }
            ?.datas?.firstOrNull() ?: return
        val pageUrlId = midAd.pageUrlId
        if (pageUrlId.isNullOrEmpty()) {
            return
        }
        val token = SPUtil[context, "access_token", ""] as String
        // Login is asked only when no token is saved and the entry's flag is "1"; a logged-in
        // user, or any other flag value, goes straight to the page.
        if (token.isEmpty() && midAd.isNeedToken() == "1") {
            adapter.toLogin(context)
        } else {
            val intent = Intent()
            intent.putExtra("h5_page_url", pageUrlId)
            intent.putExtra("h5_page_type", "public")
            intent.setClass(context, ZybWebViewActivity::class.java)
            context.startActivity(intent)
        }
    }
}
