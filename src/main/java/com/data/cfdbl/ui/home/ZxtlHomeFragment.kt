/*
 * Shows two swipeable pages with linked tabs: the first is a ZxtlbFragment built from the userId
 * and userCk arguments, the second a ZxtlListFragment.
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

class ZxtlHomeFragment : BaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_zxtlhome
    }

    /**
     * Assigned from the arguments in onViewCreated before the adapter exists, and read when page 0
     * is created.
     */
    var blrId: String = ""
    var blrCk: String = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.blrId =
            arguments?.getString("userId").toString().uppercase(Locale.getDefault())
        this.blrCk = arguments?.getString("userCk").toString()

        val viewPager2 = requireView().findViewById<ViewPager2>(R.id.viewPager2)
        // FragmentStateAdapter(this) hosts the pages as child fragments of this fragment, so they
        // follow its lifecycle.
        viewPager2.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int =2
            override fun createFragment(position: Int): Fragment {
                return when (position) {
                    0 -> ZxtlbFragment.newInstance(this@ZxtlHomeFragment.blrId, this@ZxtlHomeFragment.blrCk)
                    1 -> ZxtlListFragment();
                    else -> ZxtlListFragment()
                }
            }
        }
        // The mediator titles each tab by position and keeps the selected tab and the page in
        // step; attach has to come after the adapter is set, since it reads the adapter.
        TabLayoutMediator(requireView().findViewById<TabLayout>(R.id.recordTabLayout), requireView().findViewById<ViewPager2>(R.id.viewPager2)) { tab, position ->
            tab.text = when (position) {
                0 -> "退料"
                1 -> "列表"
                else -> "XXX"
            }
        }.attach()
    }




    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }
}
