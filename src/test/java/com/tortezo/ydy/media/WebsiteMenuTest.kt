/*
 * Launches the app, opens a website in an applet page and drives that page's toolbar menu through
 * WebSiteActionDialog. The pick helper clicks the toolbar's right button, waits for the dialog,
 * clicks one of its buttons and then waits for the dialog to close. The test checks three menu
 * actions: share is disabled, reload reloads the WebView once and clears its cache, and
 * open-in-browser starts an ACTION_VIEW intent for the same URL.
 */
package com.tortezo.ydy.media

import android.content.Intent
import android.view.View
import com.tortezo.ydy.R
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.component.AppToolbar
import com.tortezo.ydy.ui.dialog.WebSiteActionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A website page's menu reloads the page or opens it in the browser. */
@RunWith(RobolectricTestRunner::class)
class WebsiteMenuTest {
    @Test
    fun menuReloadsAndOpensTheBrowser() {
        val activity = YdyStart.launch().get()
        activity.openWebsite("https://example.com/news", callback = null)
        // Waits until two applet fragments exist; the website page is then taken as the last of
        // them.
        YdyStart.idleUntil { YdyStart.appletFragments(activity.supportFragmentManager).size == 2 }
        val site = YdyStart.appletFragments(activity.supportFragmentManager).last()
        val toolbar = site.requireView().findViewById<AppToolbar>(1)
        assertEquals(AppToolbar.RightButtonType.MENU, toolbar.rightButton)
        // Each call reopens the dialog, so picks can run one after another. The clicked button is
        // returned so its state can be checked after the dialog has closed.
        val pick = { id: Int ->
            toolbar.onRightButtonClicked!!(toolbar.rightButton)
            YdyStart.idleUntil { site.childFragmentManager.findFragmentByTag("WebSiteActionDialog") != null }
            val dialog = site.childFragmentManager.findFragmentByTag("WebSiteActionDialog") as WebSiteActionDialog
            val button = dialog.requireDialog().findViewById<View>(id)
            button.performClick()
            YdyStart.idleUntil { site.childFragmentManager.findFragmentByTag("WebSiteActionDialog") == null }
            button
        }

        assertFalse(pick(R.id.ydy_button_share).isEnabled)
        pick(R.id.ydy_button_reload)
        assertEquals(1, shadowOf(site.webView!!).reloadInvocations)
        assertTrue(shadowOf(site.webView!!).wasClearCacheCalled())

        pick(R.id.ydy_button_open_browser)
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https://example.com/news", browser.dataString)
    }
}
