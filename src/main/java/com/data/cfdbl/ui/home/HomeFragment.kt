/*
 * Shows the online home screen, where each tile opens one destination of the current navigation
 * graph and an exit tile asks whether to leave online mode. Dependencies are injected in onCreate,
 * which runs before onViewCreated sets up the click listeners, so spUtils is ready when any click
 * runs. Confirming exit clears the stored user id and the online login flag, then replaces the
 * navigation graph with the login graph.
 */
package com.data.cfdbl.ui.home

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.utils.SPUtils
import javax.inject.Inject

class HomeFragment : BaseFragment() {

    @Inject
    lateinit var spUtils: SPUtils

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each tile id must exist in fragment_home; a missing id gives null, and setting its
        // listener then throws.
        requireView().findViewById<RelativeLayout>(R.id.homeBLA).setOnClickListener {
            findNavController().navigate(R.id.navigation_bla)
        }
        requireView().findViewById<RelativeLayout>(R.id.homeZXBLA).setOnClickListener {
            findNavController().navigate(R.id.navigation_zxbla)
        }
        requireView().findViewById<RelativeLayout>(R.id.homeLXBLA).setOnClickListener {
            findNavController().navigate(R.id.navigation_lxbltjhome)
        }
        requireView().findViewById<RelativeLayout>(R.id.homeTLA).setOnClickListener {
            findNavController().navigate(R.id.navigation_tla)
        }
        requireView().findViewById<RelativeLayout>(R.id.homeZXTLA).setOnClickListener {
            findNavController().navigate(R.id.navigation_zxtla)
        }
        requireView().findViewById<RelativeLayout>(R.id.homeLXTLA).setOnClickListener {
            findNavController().navigate(R.id.navigation_lxtltjhome)
        }
        requireView().findViewById<RelativeLayout>(R.id.homeCX).setOnClickListener {
            findNavController().navigate(R.id.navigation_cx)
        }
        requireView().findViewById<RelativeLayout>(R.id.homeDY).setOnClickListener {
            findNavController().navigate(R.id.navigation_dy)
        }
        requireView().findViewById<RelativeLayout>(R.id.homeSZ).setOnClickListener {
            findNavController().navigate(R.id.navigation_sz)
        }
        // The exit tile does not navigate directly; it goes through a confirmation dialog first.
        requireView().findViewById<RelativeLayout>(R.id.homeExit).setOnClickListener {
            showLoginOutDialog()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must happen here, before any listener can touch spUtils; reading the lateinit
        // field earlier throws UninitializedPropertyAccessException.
        DataAsyncApplication.appDagger.inject(this)
    }
    private fun showLoginOutDialog() {
        val loginOutDialog = AlertDialog.Builder(context).create()
        loginOutDialog.setMessage("确定退出在线模式?")
        // The negative button carries the "sure" label and performs the logout, while the positive
        // button carries "cancel" and only closes the dialog.
        loginOutDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            getString(R.string.sure)
        ) { _, _ ->
            spUtils!!.userId = ""
            spUtils!!.isLogin = false
            // setGraph swaps in the whole login graph, so the user starts at that graph's start
            // destination instead of at a screen stacked on top of home.
            findNavController().setGraph(R.navigation.login_navigation)
            loginOutDialog.dismiss()
        }
        loginOutDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            getString(R.string.cancel)
        ) { _, _ -> loginOutDialog.dismiss() }
        loginOutDialog.show()
    }
}
