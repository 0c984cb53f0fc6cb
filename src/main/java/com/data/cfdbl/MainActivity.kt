/*
 * Hosts the app's navigation. onCreate injects SPUtils and uses its isLogin flag to choose between
 * the login graph and the main graph. A destination listener then sets the window title, the back
 * button and the action bar on every navigation. onActivityResult passes activity results down to
 * the fragments nested in the first hosted fragment.
 */
package com.data.cfdbl

import android.content.Intent
import android.view.View

import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController

import com.data.cfdbl.base.BaseActivity
import com.data.cfdbl.utils.SPUtils
import com.google.android.material.bottomnavigation.BottomNavigationView

import javax.inject.Inject

class MainActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_main
    }
    @Inject
    lateinit var spUtils : SPUtils

    /**
     * Results go to every fragment found under fragments[0] → childFragmentManager.fragments[0] →
     * its child fragments. Only when that innermost list is empty are the direct children of
     * fragments[0] used instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)// 这里依次向下
        //在Activity中需要依次向下进行分发处理
        var handle = false
        for (fragment in supportFragmentManager.fragments[0].childFragmentManager.fragments[0].childFragmentManager.fragments) {
            fragment.onActivityResult(requestCode, resultCode, data)
            handle = true
        }
        //没有二级子Fragment时, 分发给一级子Fragment
        if (!handle) {
            for (fragment in supportFragmentManager.fragments[0].childFragmentManager.fragments) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }
    override fun onCreate() {
        // This call must come before spUtils is read a few lines below.
        DataAsyncApplication.appDagger.inject(this)

        isShowBack(false)
        val navView: BottomNavigationView = findViewById(R.id.nav_view)

        val host =
            findNavController(R.id.nav_host_fragment)
        // The graph is chosen once, when the activity is created. A change to the login state
        // takes effect only when onCreate runs again.
        if (!spUtils.isLogin) {
            host.setGraph(R.navigation.login_navigation)
        }else{
            host.setGraph(R.navigation.main_navigation)
        }
        host.addOnDestinationChangedListener { _, destination, _ ->
            title = destination.label
            // Both branches hide the bottom navigation. They differ only in whether the back
            // button is shown.
            when (destination.id) {
                R.id.navigation_home, R.id.navigation_homelx, R.id.navigation_sethome -> {
                    navView.visibility = View.GONE
                    isShowBack(false)
                }
                else -> {
                    isShowBack(true)
                    navView.visibility = View.GONE
                }
            }
            // Only the login destination hides the action bar. Every other destination shows it.
            if (destination.id == R.id.navigation_login) {
                hindActionBar()
            } else {
                showActionBar()
            }
        }

        navView.setupWithNavController(host)
    }
}
