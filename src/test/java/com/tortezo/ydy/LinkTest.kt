/*
 * Feeds two links to the login page's WebViewClient and follows the intents the activity starts. A
 * tel: link starts the dialer. An app link starts an ACTION_VIEW intent, and once that intent is
 * handed back to the same activity through newIntent, it starts YDYPopupActivity with the appId
 * and path as extras.
 */
package com.tortezo.ydy

import android.content.Intent
import com.tortezo.ydy.ui.YDYPopupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Links in a page go to the dialer, and tortezo: links come back to the main window and open the applet. */
@RunWith(RobolectricTestRunner::class)
class LinkTest {
    @Test
    fun linksLeaveThePage() {
        val controller = YdyStart.launch()
        val activity = controller.get()
        val webView = YdyStart.appletFragments(activity.supportFragmentManager).single().webView!!
        val client = shadowOf(webView).webViewClient

        // true means the client handled the link itself, so the WebView does not load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, webRequest("tel:10086")))
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).nextStartedActivity.action)

        assertTrue(client.shouldOverrideUrlLoading(webView, webRequest("tortezo://app?appId=ocean-platform&path=me.html")))
        // nextStartedActivity takes the intent off Robolectric's queue, so the next call sees only
        // the popup started after newIntent.
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        controller.newIntent(view)
        val popup = shadowOf(activity).nextStartedActivity
        assertEquals(YDYPopupActivity::class.java.name, popup.component!!.className)
        assertEquals("ocean-platform", popup.getStringExtra("appId"))
        assertEquals("me.html", popup.getStringExtra("startPage"))
    }
}
