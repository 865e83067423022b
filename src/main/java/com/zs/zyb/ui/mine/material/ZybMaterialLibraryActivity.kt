/*
 * Shows a material library as three tabbed pages (promotion groups, image materials, video
 * materials) in a pager, with a right-hand toolbar action whose label and target screen change
 * with the selected tab. initView builds the pager and tabs, then a tab listener rewrites the
 * right-hand text and click listener on every selection. initTotalBar and initListener give that
 * action its starting label and point it at the group-add screen, the same target as tab 0. Only
 * the image-add screen is opened for a result, and a reply with request and result code 1 has its
 * "msg" extra logged.
 */
package com.zs.zyb.ui.mine.material

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.zs.zyb.R
import com.zs.zyb.adapter.BasePagerAdapter
import com.zs.zyb.base.ToolbarBaseActivity
import com.zs.zyb.net.bean.login.AccessToken
import com.zs.zyb.net.bean.login.UserInfo
import com.zs.zyb.ui.mine.material.fragment.ImagsMaterialFragment
import com.zs.zyb.ui.mine.material.fragment.PromotionGroupFragment
import com.zs.zyb.ui.mine.material.fragment.VideosMaterialFragment
import kotlinx.android.synthetic.main.activity_zyb_material_library.*
import kotlinx.android.synthetic.main.layout_title_bar.*

class ZybMaterialLibraryActivity : ToolbarBaseActivity() {

    private var token: AccessToken? = null
    private var userInfo: UserInfo? = null
    private lateinit var mPagerAdapter: BasePagerAdapter

    // Indexed by tab position in onTabSelected, so it must keep the same length and order as
    // mFragments; for example, position 1 gives "添加图片素材".
    private val topTitles = arrayOf("添加推广组", "添加图片素材", "添加视频素材")

    private val mTitles = arrayOf("推广组", "图片素材", "视频素材")

    // List order fixes which page sits at each tab position, and the branches in onTabSelected
    // rely on that mapping.
    private val mFragments: MutableList<Fragment> =
        mutableListOf(PromotionGroupFragment(), ImagsMaterialFragment(), VideosMaterialFragment())


    override fun getTAG(): String? {
        return TAG
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_zyb_material_library
    }

    override fun initView() {
        mPagerAdapter = BasePagerAdapter(supportFragmentManager)
        mPagerAdapter.setFragments(vp_material, mFragments)
        vp_material.setAdapter(mPagerAdapter)
        vp_material.setSmoothScroll(false)
        vp_material.setCanScroll(false)
        // Passes the fragment count, which is 3 here.
        vp_material.setOffscreenPageLimit(mFragments.size)
        // Tabs are created from the adapter's pages; their default views are replaced by custom
        // ones further down.
        tl_material.setupWithViewPager(vp_material)
        // The right-hand toolbar action follows the selected tab
        tl_material.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The !! throws if the listener is ever handed a null tab.
                Log.i(getTAG(), "onTabSelected: pos= " + tab!!.position)
                // Only positions 0 to 2 exist; a fourth page without a matching topTitles entry
                // would throw here.
                tv_title_right.text = topTitles[tab.position]
                // A view holds a single click listener, so each branch replaces whatever the
                // previous tab installed.
                if (tab.position == 0) {
                    tv_title_right.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            var intent = Intent()
                            intent.setClass(
                                this@ZybMaterialLibraryActivity,
                                MaterialGroupAddActivity::class.java
                            )
                            startActivity(intent)
                        }
                    })
                } else if (tab.position == 1) {
                    tv_title_right.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            var intent = Intent()
                            intent.putExtra("add_material_type", "image")
                            intent.setClass(
                                this@ZybMaterialLibraryActivity,
                                MaterialAddActivity::class.java
                            )
                            // Request code 1 is the one onActivityResult checks, so only image
                            // additions report back; the video branch uses startActivity and gets
                            // no reply.
                            startActivityForResult(intent, 1)
                        }
                    })
                } else if (tab.position == 2) {
                    tv_title_right.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            var intent = Intent()
                            intent.putExtra("add_material_type", "video")
                            intent.setClass(
                                this@ZybMaterialLibraryActivity,
                                MaterialAddActivity::class.java
                            )
                            startActivity(intent)
                        }
                    })
                }
            }
        })
        // Loops over indices 0 to 2 of mTitles; getTabAt returns null for a missing tab, and the
        // ?. then skips it.
        val length = mTitles.size
        for (i in 0..length - 1) {
            tl_material.getTabAt(i)?.customView = getTabView(i)
        }
    }

    override fun initTotalBar() {
        super.initTotalBar()
        tv_title_name.setText(R.string.string_material_library)
        v_line_top_toolbar.visibility = View.GONE
        tv_title_right.visibility = View.VISIBLE
        tv_title_right.setText(R.string.string_add_material_library_prom)
    }

    override fun initListener() {
        super.initListener()
        iv_title_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Sets the starting target to the same screen as tab 0.
        tv_title_right.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                var intent = Intent()
                intent.setClass(
                    this@ZybMaterialLibraryActivity,
                    MaterialGroupAddActivity::class.java
                )
                startActivity(intent)
            }
        })
    }

    private fun getTabView(position: Int): View {
        val v = layoutInflater
            .inflate(R.layout.layout_tab_material, tl_material, false)
        val tv = v.findViewById<TextView>(R.id.tv_tabs)
        tv.text = mTitles[position]

        return v
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both codes must equal 1; a missing data Intent makes result null, and the value is only
        // logged.
        if (requestCode == 1 && resultCode == 1) {
            val result = data?.getStringExtra("msg")
            Log.i(getTAG(), "onActivityResult: " + result)
        }
    }

}
