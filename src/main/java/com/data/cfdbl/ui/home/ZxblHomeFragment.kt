/*
 * Hosts two tabbed pages in a ViewPager2, the first built from the user id and value passed in the
 * "userId" and "userCk" arguments. The arguments are read into blrId and blrCk before the adapter
 * is created, and the first page's fragment takes them when it is built.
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
import java.util.Locale

class ZxblHomeFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_zxblhome

    var blrId:String=""
    var blrCk:String=""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.getString("userId")?.let {
            // The id is upper-cased, while userCk is kept unchanged.
            blrId = it.toString().uppercase(Locale.getDefault())
        }
        arguments?.getString("userCk")?.let {
            blrCk = it.toString()
        }

        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.viewPager2)
        // The item count is 2, so only positions 0 and 1 are created, and the else branch never
        // runs.
        viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int {
                return 2
            }

            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> ZxblbFragment.newInstance(blrId, blrCk)
                1 -> ZxblListFragment()
                else -> ZxblbFragment()
            }
        }
        // The tab titles use the same positions as createFragment, and attach is called after the
        // adapter is set.
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.recordTabLayout), requireView().findViewById<ViewPager2>(R.id.viewPager2)) { tab, position ->
            when (position) {
                0 -> tab.text = "备料"
                1 -> tab.text = "列表"
                else -> {
                    tab.text = "XXX"
                }
            }
        }.attach()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }
}
