/*
 * Hosts two swipeable pages in a ViewPager2, each holding its own list fragment. A TabLayout is
 * linked to the pager, and its tabs are labelled 待提交 and 已提交 by position.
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

class LxbltjHomeFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_lxbltjhome
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<ViewPager2>(R.id.viewPager2).adapter = object :
            FragmentStateAdapter(this) {
            // The count is fixed at two pages, so createFragment receives only 0 or 1 and its else
            // branch is not reached.
            override fun getItemCount() = 2

            override fun createFragment(position: Int): Fragment {
                return when(position){
                    0 ->  LxbltjaListFragment()
                    1 ->  LxbltjbListFragment()
                    else -> LxbltjaListFragment()
                }
            }
        }

        // The adapter is set first because attach() needs the ViewPager2 to have one already; the
        // mediator then creates one tab per page and names each tab through this lambda.
        TabLayoutMediator(
            view.findViewById<TabLayout>(R.id.recordTabLayout),
            view.findViewById<ViewPager2>(R.id.viewPager2)
        ) { tab, position ->
            when(position){
                0 ->  tab.text = "待提交"
                1 ->  tab.text = "已提交"
                else -> tab.text = "XXX"
            }
        }.attach()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
}
