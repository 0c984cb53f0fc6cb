/*
 * Launches the main activity without and with a saved login and compares the URLs its WebViews
 * loaded. Logged out, only the login page is loaded and no MainFragment exists. Logged in, the two
 * ocean-platform pages are loaded as tabs.
 */
package com.tortezo.ydy

import com.tortezo.ydy.ui.main.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The main window shows the default nav setting's pages, logged out and logged in. */
@RunWith(RobolectricTestRunner::class)
class MainWindowTest {
    @Test
    fun loggedOutShowsTheLoginPage() {
        val activity = YdyStart.launch().get()
        assertEquals(listOf("tortezo-app://hyydy-login-mu-nvc/login.html"), YdyStart.loadedPages(activity.window.decorView))
        assertTrue(activity.supportFragmentManager.fragments.none { it is MainFragment })
    }

    @Test
    fun loggedInShowsHomeAndMineTabs() {
        YdyStart.saveLogin()
        val activity = YdyStart.launch().get()
        // The two tab pages may not load at the same moment, so the test waits until both URLs are
        // found. index.html belongs to tab 0 and me.html to tab 1.
        YdyStart.idleUntil { YdyStart.loadedPages(activity.window.decorView).size == 2 }
        assertEquals(
            listOf("tortezo-app://ocean-platform/index.html", "tortezo-app://ocean-platform/me.html"),
            YdyStart.loadedPages(activity.window.decorView)
        )
        // The first tab is active at start, and showTab(1) switches to the second.
        assertEquals(0, activity.activeTab)
        activity.showTab(1)
        assertEquals(1, activity.activeTab)
    }
}
