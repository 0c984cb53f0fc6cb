/*
 * Checks how the stored login state in SPUtils picks the start destination and how the title bar
 * follows navigation. It also checks how offline mode and settings are entered and left. setUp
 * runs Cfdbl.init before each test, so permissions are granted.
 */
package com.data.cfdbl

import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginAndModesTest {
    @Before fun setUp() = Cfdbl.init()

    @Test
    fun graphFollowsTheLoginAndTheTitleBarTheDestination() {
        // Without a stored login, the graph opens on login with the action bar hidden and nav_view
        // gone.
        val out = Cfdbl.startToMain()
        assertEquals(R.id.navigation_login, Cfdbl.dest(out))
        assertFalse(out.supportActionBar!!.isShowing)
        assertEquals(View.GONE, out.findViewById<View>(R.id.nav_view).visibility)

        // Setting isLogin before a second start makes the graph open on home instead.
        Cfdbl.sp.isLogin = true
        val main = Cfdbl.startToMain()
        assertEquals(R.id.navigation_home, Cfdbl.dest(main))
        assertTrue(main.supportActionBar!!.isShowing)
        assertEquals("首页", main.findViewById<TextView>(R.id.titlePage).text)
        assertEquals(View.GONE, main.findViewById<View>(R.id.titleBack).visibility)
        // Moving from home to settings changes the title and shows the back control that home
        // hides.
        Cfdbl.click(main, R.id.homeSZ)
        assertEquals("设置", main.findViewById<TextView>(R.id.titlePage).text)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.titleBack).visibility)
    }

    @Test
    fun offlineModeOpensTheOfflineHome() {
        val main = Cfdbl.startToMain()
        Cfdbl.click(main, R.id.nologinBtn)
        assertEquals(R.id.navigation_homelx, Cfdbl.dest(main))
        // Offline mode stores the userId "NoNetwork" and sets isLxLogin, not isLogin.
        assertEquals("NoNetwork", Cfdbl.sp.userId)
        assertTrue(Cfdbl.sp.isLxLogin)
        assertFalse(Cfdbl.sp.isLogin)
    }

    @Test
    fun settingsOpenFromTheLoginScreen() {
        val main = Cfdbl.startToMain()
        assertEquals("版本V1.0", main.findViewById<TextView>(R.id.checkAppVersion).text)
        Cfdbl.click(main, R.id.btnSet)
        assertEquals(R.id.navigation_sethome, Cfdbl.dest(main))
    }

    @Test
    fun leavingEachModeReturnsToLogin() {
        Cfdbl.sp.isLogin = true
        Cfdbl.sp.userId = "P01"
        val main = Cfdbl.startToMain()
        Cfdbl.click(main, R.id.homeExit)
        // A logged-in exit needs the confirmation dialog, and it clears both isLogin and userId.
        Cfdbl.sure()
        assertEquals(R.id.navigation_login, Cfdbl.dest(main))
        assertFalse(Cfdbl.sp.isLogin)
        assertEquals("", Cfdbl.sp.userId)

        // An offline exit is confirmed the same way, and it clears isLxLogin and userId.
        Cfdbl.click(main, R.id.nologinBtn)
        Cfdbl.click(main, R.id.homeExit)
        Cfdbl.sure()
        assertEquals(R.id.navigation_login, Cfdbl.dest(main))
        assertFalse(Cfdbl.sp.isLxLogin)
        assertEquals("", Cfdbl.sp.userId)

        Cfdbl.click(main, R.id.btnSet)
        // Leaving settings needs no confirmation: no sure call comes before the destination check.
        Cfdbl.click(main, R.id.homeExit)
        assertEquals(R.id.navigation_login, Cfdbl.dest(main))
    }
}
