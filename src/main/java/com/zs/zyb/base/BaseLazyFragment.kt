package com.zs.zyb.base

/**
 * Fragment whose page tells it when it is shown and hidden: a pager that resumes only its current
 * page, or a host that shows and hides it. The first showing calls [onFirstVisibleToUser], each
 * later one [onVisibleToUser].
 */
abstract class BaseLazyFragment : BaseFragment() {

    private var firstVisible = true
    private var visibleToUser = false

    override fun getTAG(): String = TAG

    abstract fun onFirstVisibleToUser()

    abstract fun onVisibleToUser()

    abstract fun onInvisibleToUser()

    open fun onVisiable() {}

    override fun onResume() {
        super.onResume()
        if (!isHidden) visible()
    }

    override fun onPause() {
        super.onPause()
        invisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) invisible() else if (isResumed) visible()
    }

    private fun visible() {
        if (visibleToUser) return
        visibleToUser = true
        if (firstVisible) {
            firstVisible = false
            onFirstVisibleToUser()
        } else {
            onVisibleToUser()
        }
        onVisiable()
    }

    private fun invisible() {
        if (!visibleToUser) return
        visibleToUser = false
        onInvisibleToUser()
    }
}
