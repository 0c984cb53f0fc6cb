/*
 * Opens me.html of ocean-platform from the launched main window and checks the second
 * AppletFragment: the URL it loaded, its toolbar title, and that it can neither be closed nor
 * navigated back. idleUntil waits for the fragment count to reach two before the last fragment is
 * taken.
 */
package com.tortezo.ydy

import com.tortezo.ydy.component.AppToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An applet page opened from the main window gets its toolbar and settings from the applet's manifest. */
@RunWith(RobolectricTestRunner::class)
class AppletPageTest {
    @Test
    fun pageSettingsShapeTheOpenedPage() {
        val activity = YdyStart.launch().get()
        activity.openApplet("ocean-platform", "me.html", callback = null)
        YdyStart.idleUntil { YdyStart.appletFragments(activity.supportFragmentManager).size == 2 }
        val page = YdyStart.appletFragments(activity.supportFragmentManager).last()
        assertEquals("tortezo-app://ocean-platform/me.html", shadowOf(page.webView!!).lastLoadedUrl)
        // The toolbar is looked up by the numeric view id 1.
        val toolbar = page.requireView().findViewById<AppToolbar>(1)
        assertEquals("我的", toolbar.title)
        assertFalse(page.closable)
        assertFalse(toolbar.hasNavButton)
    }
}
