/*
 * Shows the offline home screen, with the same structure as the online one but with three tiles
 * that open offline destinations and an exit tile. Confirming exit clears the stored user id and
 * the offline login flag, not the online one, then switches the navigation controller to the login
 * graph. Injection in onCreate fills both lateinit fields before the view listeners are set up.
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
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.utils.SPUtils
import javax.inject.Inject

class HomeLxFragment : BaseFragment() {

    @Inject
    lateinit var spUtils: SPUtils
    @Inject
    lateinit var daoManager: DaoManager
    override fun getLayoutResId(): Int {
        return R.layout.fragment_homelx
    }


    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each tile id is looked up in fragment_homelx, and each navigates to its own offline
        // destination.
        requireView().findViewById<RelativeLayout>(R.id.homeLxTLA).setOnClickListener {
            findNavController().navigate(R.id.navigation_lxtlHome)
        }
        requireView().findViewById<RelativeLayout>(R.id.homeLxBLA).setOnClickListener {
            findNavController().navigate(R.id.navigation_lxblHome)
        }
        requireView().findViewById<RelativeLayout>(R.id.homeCX).setOnClickListener {
            findNavController().navigate(R.id.navigation_lxcxHome)
        }
        requireView().findViewById<RelativeLayout>(R.id.homeExit).setOnClickListener {
            showLoginOutDialog()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This fills spUtils and daoManager; any access before this call throws.
        DataAsyncApplication.appDagger.inject(this)
    }

    /**
     * The dialog message asks the user to confirm leaving offline mode.
     */
    private fun showLoginOutDialog() {
        val loginOutDialog = AlertDialog.Builder(context).create()
        loginOutDialog.setMessage("确定退出离线模式?")
        // As on the online home, the negative button with the "sure" label logs out and the
        // positive one cancels.
        loginOutDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            getString(R.string.sure)
        ) { _, _ ->
            spUtils!!.userId = ""
            // Only the offline flag is reset here, so an online login state stored by spUtils is
            // left as it was.
            spUtils!!.isLxLogin = false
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
