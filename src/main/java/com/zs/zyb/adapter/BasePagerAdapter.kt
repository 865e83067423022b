/*
 * Serves a fixed list of fragments to a FragmentPagerAdapter; getItem and getCount read
 * mFragments, so setFragments must run before the pager asks for pages. For each position it looks
 * up the tag FragmentPagerAdapter gives that page, and uses any fragment the FragmentManager
 * already holds in place of the new one.
 */
package com.zs.zyb.adapter

import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class BasePagerAdapter : FragmentPagerAdapter {

    private var mFragments : MutableList<Fragment> = mutableListOf()

    private val fm: FragmentManager

    /**
     * The default behaviour lets only the visible page reach RESUMED.
     */
    constructor(fm: FragmentManager) : this(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)

    constructor(fm: FragmentManager, behavior: Int) : super(fm, behavior) {
        this.fm = fm
    }

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int =  mFragments.size

    // Reuses fragments the FragmentManager already restored for this container.
    fun setFragments(container: ViewGroup, fragments: MutableList<Fragment>){
        var i = 0
        val size = fragments.size
        while (i < size) {
            val fragment = findFragment(container.id,i)
            if (fragment != null){
                // This writes into the caller's list, which then becomes mFragments itself rather
                // than a copy.
                fragments[i] = fragment
            }
            i++
        }
        this.mFragments = fragments
    }

    private fun findFragment(viewId: Int, position: Int): Fragment? {
        // getItemId is not overridden, so the id equals the position: container id 7 and position
        // 2 give the tag android:switcher:7:2.
        return fm.findFragmentByTag(makeFragmentName(viewId, getItemId(position)))
    }

    private fun makeFragmentName(viewId: Int, id: Long): String {
        return "android:switcher:" + viewId + ":" + id
    }
}
