/*
 * Gives fragments a fixed setup order: onCreateView inflates the layout id, then onViewCreated
 * runs initViews before initListener, so listeners can rely on views already being set up.
 * EventBus registration is opt-in through registerEventBus, and onDestroy undoes it only if it
 * took place.
 */
package com.zs.zyb.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import org.greenrobot.eventbus.EventBus

/**
 * Fragment base: the layout from [getLayoutId], then [initViews] and [initListener] once the view
 * exists. The fragment twin of [ToolbarBaseActivity].
 */
abstract class BaseFragment : Fragment() {

    /**
     * Renames the property getter for JVM callers so it doesn't clash with the open getTAG()
     * method, which would otherwise have the same JVM signature.
     */
    @get:JvmName("tag")
    val TAG: String by lazy { "*********- ${javaClass.simpleName} -*************" }

    open fun getTAG(): String? = TAG

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    open fun initListener() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initListener()
    }

    /**
     * The isRegistered check makes repeated calls harmless, since EventBus throws when the same
     * subscriber registers twice.
     */
    open fun registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
    }
}
