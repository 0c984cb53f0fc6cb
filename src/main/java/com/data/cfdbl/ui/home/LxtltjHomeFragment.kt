/*
 * Shows two list pages in a ViewPager2 under a TabLayout: page 0 is LxtltjaListFragment with the
 * tab 待提交, and page 1 is LxtltjbListFragment with the tab 已提交. A FragmentStateAdapter creates the
 * pages, and TabLayoutMediator keeps tab selection and swiping in step. The adapter must be set
 * before attach() is called.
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

class LxtltjHomeFragment : BaseFragment(){

    override fun getLayoutResId(): Int {
        return R.layout.fragment_lxtltjhome
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing this fragment makes the pages child fragments whose lifecycle follows this
        // fragment.
        requireView().findViewById<ViewPager2>(R.id.viewPager2).adapter =
            object : FragmentStateAdapter(this){
                override fun getItemCount(): Int {
                    // Must match the cases in createFragment and the tab titles below.
                    return 2
                }

                override fun createFragment(position: Int): Fragment {
                    // Any position other than 0 or 1 falls back to the first list, but with a
                    // count of 2 only 0 and 1 are requested.
                    return when (position) {
                        0 ->
                            LxtltjaListFragment()
                        1 ->
                            LxtltjbListFragment()
                        else ->
                            //默认也给此值
                            LxtltjaListFragment()
                    }
                }
            }
        // Titles are assigned per position when the mediator attaches, so they must follow the
        // same page order as createFragment.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.recordTabLayout),
            requireView().findViewById<ViewPager2>(R.id.viewPager2),
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                when (position) {
                    0 ->
                        tab.text = "待提交"
                    1 ->
                        tab.text = "已提交"
                    else ->
                        tab.text = "XXX"
                }
            }).attach()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }




}
