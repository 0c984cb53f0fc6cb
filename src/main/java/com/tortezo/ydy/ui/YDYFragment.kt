/*
 * Base fragment for pages hosted in a YDYActivity. It wraps the subclass view in a full-screen
 * YDYAppPopupLayout unless the arguments mark it as embedded. It turns resume, pause and hide
 * events into onActive and onInactive calls, which fire only while the fragment is the primary
 * navigation fragment at every level up its parent chain. It owns a main-thread coroutine scope
 * that is cancelled with its view, and it closes itself through the host activity's pop methods.
 */
package com.tortezo.ydy.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.tortezo.ydy.component.YDYAppPopupLayout
import com.tortezo.ydy.utils.debugLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

abstract class YDYFragment :
    Fragment(),
    CoroutineScope by MainScope() {
    companion object {
        const val keyIsEmbedded = "isEmbedded"
        const val keyTransactionId = "transactionId"
    }

    /**
     * 容器的 transaction id
     */
    var transactionId = -1

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        savedInstanceState?.putInt(keyTransactionId, transactionId)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved so that onCreateView can read it back from the restored bundle.
        outState.putInt(keyTransactionId, transactionId)
    }

    var animated = true
    var closable = true
    private var isPrimary = false
    /**
     * Read once from the arguments. Missing arguments or a missing key give false, which means the
     * view gets wrapped in a popup layout.
     */
    val isEmbedded: Boolean by lazy { arguments?.getBoolean(keyIsEmbedded) ?: false }

    /** The activity this fragment is attached to, or null. */
    val lifecycleActivity: FragmentActivity?
        get() = activity

    abstract fun onCreateView(inflater: LayoutInflater): View?

    /**
     * 判定 fragment 是否为 primary
     */
    private fun isPrimaryFragment(): Boolean {
        var fragment: Fragment = this
        // The loop climbs while each level is its manager's primary navigation fragment and
        // returns true on reaching a fragment with no parent. For example, a child that is primary
        // in its parent's child manager, whose parent is primary in the activity's manager,
        // returns true; if any level is not primary, the result is false.
        while (fragment == fragment.parentFragmentManager.primaryNavigationFragment) {
            fragment = fragment.parentFragment ?: return true
        }
        return false
    }

    /**
     * 成为 primary fragment 时回调，触发时机包括：
     * 1. hidden set to false
     * 2. resume
     */
    open fun onActive() {
        debugLog("onActive view width: ${view?.width ?: 0}")
    }

    open fun onInactive() {}

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // The isPrimary flag keeps onActive from firing twice when onResume and
            // onHiddenChanged both report the fragment as visible.
            if (!isPrimary && isPrimaryFragment()) {
                isPrimary = true
                onActive()
            }
        } else if (isPrimary) {
            isPrimary = false
            onInactive()
        }
    }

    override fun onResume() {
        super.onResume()
        if (!isPrimary && isPrimaryFragment()) {
            isPrimary = true
            onActive()
        }
    }

    override fun onPause() {
        // onInactive runs before super.onPause, so subclasses still see the fragment as resumed
        // when they react.
        if (isPrimary) {
            isPrimary = false
            onInactive()
        }
        super.onPause()
    }

    /**
     * 容器移除 Fragment 回调
     */
    open fun onRemove() {}

    /**
     * 返回键点击回调
     * 开发者可自行实现以自定义功能
     */
    open fun onPressBack() {}

    override fun onDestroyView() {
        // Cancelling the MainScope stops every coroutine launched through this fragment once its
        // view is torn down.
        cancel()
        super.onDestroyView()
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // 类型检查，仅允许 YDYFragment 放入到 YDYActivity 中使用
        if (lifecycleActivity is YDYActivity) {
            val view = onCreateView(inflater)
            // Falls back to -1 when there is no saved state.
            transactionId = savedInstanceState?.getInt(keyTransactionId) ?: -1
            return if (isEmbedded) {
                view
            } else {
                YDYAppPopupLayout(requireContext()).apply {
                    // A value of -1 is MATCH_PARENT, so both the wrapper and the wrapped view fill
                    // the container.
                    layoutParams = LinearLayout.LayoutParams(-1, -1)
                    view?.let { addView(it, ViewGroup.LayoutParams(-1, -1)) }
                }
            }
        } else { // 非预期的类型
            // Any host other than YDYActivity makes view creation fail with an Error.
            throw Error("'YDYFragment' can only be added into 'YDYActivity'")
        }
    }

    fun close() {
        // Embedded fragments ignore close; only popup-wrapped pages are popped from the activity.
        if (isEmbedded) return
        (lifecycleActivity as YDYActivity?)?.pop(
            this@YDYFragment,
            animated,
        )
    }

    fun closeNext() {
        (lifecycleActivity as YDYActivity?)?.popNext(
            this@YDYFragment
        )
    }

    /**
     * The cast fails when the fragment is detached or hosted elsewhere, so use this only while
     * attached.
     */
    val container: YDYActivity
        get() {
            return lifecycleActivity as YDYActivity
        }
}
