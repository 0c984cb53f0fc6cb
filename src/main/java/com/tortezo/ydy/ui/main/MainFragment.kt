/*
 * Builds the tab window in code. A content FrameLayout holds every tab's applet fragment, all
 * added at once with only the active one shown, above a row of equal-width cells that each carry a
 * badge. The nav items and their AppInfo list arrive as JSON in the arguments from create, and the
 * active index and content view id are saved across recreation. showTab switches tabs by show and
 * hide and marks the primary navigation fragment. setBadge and updateNewMessageCount keep the
 * badge texts in step with a map of counts.
 */
package com.tortezo.ydy.ui.main

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tortezo.ydy.R
import com.tortezo.ydy.api.module.NavItem
import com.tortezo.ydy.app
import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.ui.YDYFragment
import com.tortezo.ydy.ui.makeFragment
import com.tortezo.ydy.utils.ResourceUtils
import com.tortezo.ydy.utils.Serializer
import com.tortezo.ydy.utils.UI

/**
 * The main window's tabs: one embedded applet page per nav item, and a bottom bar with each item's
 * icon, title and badge.
 */
class MainFragment : YDYFragment() {
    private lateinit var apps: List<NavItem>
    private lateinit var infos: List<AppInfo>
    private val tabs = mutableListOf<TextView>()
    private val badgeViews = mutableListOf<TextView>()
    /**
     * Counts are keyed by tab index and set only through setBadge. They are not saved, so
     * recreation clears them.
     */
    private val badges = mutableMapOf<Int, Int>()
    /**
     * The id is restored from saved state, so the recreated FrameLayout gets the same id that the
     * restored child fragments were added to.
     */
    private var contentId = View.generateViewId()

    var activeTab: Int = 0
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = requireArguments()
        apps = Serializer.fromJson(args.getString(keyApps)!!, Serializer.makeListType(NavItem::class.java))
        infos = Serializer.fromJson(args.getString(keyInfos)!!, Serializer.makeListType(AppInfo::class.java))
        contentId = savedInstanceState?.getInt(keyContentId, contentId) ?: contentId
        // A saved index wins over the one from create. Without saved state the argument is used,
        // which is 0 when absent.
        activeTab = savedInstanceState?.getInt(keyShowIndex) ?: args.getInt(keyShowIndex)
        // apps must hold at least one item, because with none the range 0..-1 is empty and
        // coerceIn throws. With three items, an index of 5 becomes 2.
        activeTab = activeTab.coerceIn(0, apps.size - 1)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(keyShowIndex, activeTab)
        outState.putInt(keyContentId, contentId)
    }

    override fun onCreateView(inflater: LayoutInflater): View {
        val context = requireContext()
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // -1 is MATCH_PARENT. A height of 0 with weight 1 gives the content all the height the bar
        // leaves.
        root.addView(FrameLayout(context).apply { id = contentId }, LinearLayout.LayoutParams(-1, 0, 1f))
        val bar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(ResourceUtils.getColor(context, R.color.ydy_color_back))
        }
        // The view can be built again while the fragment keeps these lists, and their indexes must
        // match apps.
        tabs.clear()
        badgeViews.clear()
        apps.forEachIndexed { index, item ->
            val cell = FrameLayout(context)
            val tab = TextView(context).apply {
                text = item.title ?: item.name
                gravity = Gravity.CENTER
                textSize = 12f
                setCompoundDrawablesWithIntrinsicBounds(null, ResourceUtils.getDrawable(context, iconOf(item.icon)), null, null)
                setPadding(0, UI.dp2px(context, 4f), 0, UI.dp2px(context, 4f))
                setOnClickListener { showTab(index) }
            }
            cell.addView(tab, FrameLayout.LayoutParams(-1, -2))
            val badge = TextView(context).apply {
                textSize = 10f
                setTextColor(ResourceUtils.getColor(context, R.color.ydy_color_white))
                gravity = Gravity.CENTER
                background = GradientDrawable().apply {
                    cornerRadius = UI.dp2px(context, 8f).toFloat()
                    setColor(ResourceUtils.getColor(context, R.color.ydy_color_badge))
                }
                minWidth = UI.dp2px(context, 16f)
                visibility = View.GONE
            }
            // The badge sits at the cell's top centre, shifted 20dp to the right, and is 16dp
            // high.
            cell.addView(badge, FrameLayout.LayoutParams(-2, UI.dp2px(context, 16f), Gravity.TOP or Gravity.CENTER_HORIZONTAL).apply {
                leftMargin = UI.dp2px(context, 20f)
            })
            tabs.add(tab)
            badgeViews.add(badge)
            // Width 0 with weight 1 makes every cell share the bar's width equally.
            bar.addView(cell, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(bar, LinearLayout.LayoutParams(-1, -2))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the fragment manager has already restored the tab fragments by tag.
        // Adding them again would duplicate them.
        if (childFragmentManager.fragments.isEmpty()) {
            childFragmentManager.beginTransaction().apply {
                apps.forEachIndexed { index, item ->
                    val appId = item.appId ?: app.config.entryAppletId
                    val info = infos.first { it.id == appId }
                    val fragment = makeFragment(info, item, true)
                    // Each fragment is tagged by its index so tabFragment can find it later.
                    add(contentId, fragment, tagOf(index))
                    if (index != activeTab) hide(fragment)
                }
                // commitNow makes the fragments exist before showTab looks them up by tag.
                commitNow()
            }
        }
        // Also colours the tab texts and sets the primary navigation fragment, which the
        // transaction above does not do.
        showTab(activeTab)
        updateNewMessageCount()
    }

    private fun tagOf(index: Int) = "tab-$index"

    private fun tabFragment(index: Int): Fragment? = childFragmentManager.findFragmentByTag(tagOf(index))

    /** Shows the tab at index and makes its page the active one. */
    fun showTab(index: Int) {
        // The call is ignored for an index outside apps or before the fragment is attached, when
        // childFragmentManager would throw.
        if (index !in apps.indices || !isAdded) return
        activeTab = index
        childFragmentManager.beginTransaction().apply {
            apps.indices.forEach { i -> tabFragment(i)?.let { if (i == index) show(it) else hide(it) } }
            // This sends back navigation in the child fragment manager to the visible tab's
            // fragment.
            tabFragment(index)?.let { setPrimaryNavigationFragment(it) }
            // A tab switch after onSaveInstanceState does not throw, but that change may then not
            // be saved.
            commitNowAllowingStateLoss()
        }
        tabs.forEachIndexed { i, tab ->
            tab.setTextColor(ResourceUtils.getColor(tab.context, if (i == index) R.color.ydy_color_primary else R.color.ydy_color_text))
        }
    }

    fun setBadge(idx: Int, n: Int) {
        if (idx !in apps.indices) return
        badges[idx] = n
        updateNewMessageCount()
    }

    fun setBadge(fragment: Fragment, n: Int) {
        // Finds the tab whose fragment is this exact instance. A fragment that is not one of the
        // tabs changes nothing.
        apps.indices.firstOrNull { tabFragment(it) === fragment }?.let { setBadge(it, n) }
    }

    /** Shows each tab's count of new messages on its badge. */
    fun updateNewMessageCount() {
        badgeViews.forEachIndexed { i, badge ->
            val n = badges[i] ?: 0
            // A count of 120 shows "99+". A count of zero or less hides the badge.
            badge.text = if (n > 99) "99+" else n.toString()
            badge.visibility = if (n > 0) View.VISIBLE else View.GONE
        }
    }

    /**
     * An unknown or null icon name falls back to the apps icon.
     */
    private fun iconOf(icon: String?): Int = when (icon) {
        "home" -> R.drawable.ydy_ic_nav_home
        "user" -> R.drawable.ydy_ic_nav_user
        "login" -> R.drawable.ydy_ic_nav_login
        "contacts" -> R.drawable.ydy_ic_nav_contacts
        "apps" -> R.drawable.ydy_ic_nav_apps
        "news" -> R.drawable.ydy_ic_nav_news
        else -> R.drawable.ydy_ic_nav_apps
    }

    companion object {
        private const val keyApps = "keyApps"
        private const val keyInfos = "keyInfos"
        private const val keyShowIndex = "keyShowIndex"
        private const val keyContentId = "keyContentId"

        /**
         * The lists travel as JSON strings in the arguments and are parsed back in onCreate.
         */
        fun create(infos: List<AppInfo>, apps: List<NavItem>, showIndex: Int): MainFragment = MainFragment().apply {
            arguments = Bundle().apply {
                putString(keyInfos, Serializer.toJsonString(infos))
                putString(keyApps, Serializer.toJsonString(apps))
                putInt(keyShowIndex, showIndex)
            }
        }
    }
}
