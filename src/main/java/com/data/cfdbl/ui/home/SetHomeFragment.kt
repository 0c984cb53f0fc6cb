/*
 * Shows the settings home screen, where each row is a tap target. Three rows navigate to
 * destinations inside the current graph. The exit row replaces the whole graph with
 * login_navigation.
 */
package com.data.cfdbl.ui.home

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.utils.SPUtils
import javax.inject.Inject

class SetHomeFragment : BaseFragment() {
    @Inject
    lateinit var spUtils: SPUtils
    override fun getLayoutResId(): Int = R.layout.fragment_sethome

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // navigate pushes the destination onto the current back stack, so Back returns to this
        // screen.
        requireView().findViewById<RelativeLayout>(R.id.homeDLSZ).setOnClickListener {
            findNavController().navigate(R.id.navigation_dlyh)
        }
        requireView().findViewById<RelativeLayout>(R.id.homePZ).setOnClickListener {
            findNavController().navigate(R.id.navigation_dlsz)
        }
        requireView().findViewById<RelativeLayout>(R.id.homeLLR).setOnClickListener {
            findNavController().navigate(R.id.navigation_llr)
        }
        requireView().findViewById<RelativeLayout>(R.id.homeExit).setOnClickListener {
            // Exit only swaps the graph; it shows no dialog and leaves spUtils unchanged. The
            // graph replacement also drops the back stack, so Back cannot return here.
            findNavController().setGraph(R.navigation.login_navigation)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * 退出登录
     */
    private fun showLoginOutDialog() {
        val dialog =
            AlertDialog.Builder(context).create()
        dialog.setMessage("确定退出登录?")
        dialog.setButton(
            AlertDialog.BUTTON_NEGATIVE, getString(R.string.sure)
        ) { _, _ ->
            spUtils.userId = ""
            spUtils.isLogin = false
            findNavController().setGraph(R.navigation.setmain_navigation)
            dialog.dismiss()
        }
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE, getString(R.string.cancel)
        ) { _, _ -> dialog.dismiss() }
        dialog.show()
    }
}
