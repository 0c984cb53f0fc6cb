/*
 * Shows a two-tab screen. Page 0 is LxtlFragment and page 1 is LxtlListFragment, supplied by a
 * FragmentStateAdapter owned by this fragment. TabLayoutMediator attaches the TabLayout to that
 * ViewPager2 and labels each tab by position, so the tab order matches the page order.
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

class LxtlHomeFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_lxtlhome
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        requireView().findViewById<ViewPager2>(R.id.viewPager2).adapter = object :
            FragmentStateAdapter(this) {
            // Only positions 0 and 1 are requested, so the else branch that repeats LxtlFragment
            // never runs.
            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> {
                        LxtlFragment()
                    }
                    1 -> {
                        LxtlListFragment()
                    }
                    else -> {
                        LxtlFragment()
                    }
                }
            }
        }

        // This runs after the adapter assignment because attach() builds one tab per adapter item.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.recordTabLayout),
            requireView().findViewById<ViewPager2>(R.id.viewPager2)
        ) { tab, position ->
            when (position) {
                0 -> tab.text = "添加"
                1 -> tab.text = "列表"

                else -> {
                    // Never reached with two items.
                    tab.text = "XXX"
                }
            }
        }.attach()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }
}
