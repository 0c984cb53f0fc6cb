/*
 * Hosts a two-page swipeable view with matching tabs. A FragmentStateAdapter builds the pages on
 * demand, and TabLayoutMediator creates the tab labels and keeps the selected tab and the visible
 * page in step. The adapter must be set before the mediator is attached.
 */
package com.data.cfdbl.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class LxblHomeFragment : BaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_lxblhome
    }


    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recordTabLayout = view.findViewById<TabLayout>(R.id.recordTabLayout)
        val viewPager2 = view.findViewById<ViewPager2>(R.id.viewPager2)

        // Passing this fragment ties the page fragments to its child fragment manager and
        // lifecycle.
        viewPager2.adapter = object : FragmentStateAdapter(this) {

            override fun createFragment(position: Int): Fragment {
                // Position 0 is the add page and 1 is the list page; the else branch is never
                // reached while getItemCount returns 2.
                return when (position) {
                    0 -> LxblFragment()
                    1 -> LxblListFragment()
                    else -> LxblFragment()
                }
            }

            override fun getItemCount(): Int {
                return 2
            }

        }
        // attach reads the adapter to build one tab per page, so it has to follow the adapter
        // assignment above.
        TabLayoutMediator(
            recordTabLayout,
            viewPager2
        ) { tab, position ->
            tab.text = when (position) {
                // The labels read "Add" and "List", in the same order as the pages in
                // createFragment.
                0 -> "添加"
                1 -> "列表"
                else -> "XXX"
            }
        }.attach()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }
}
