/*
 * Checks that app.notify sent from one page of an applet reaches another page of it, by reading
 * the last script evaluated in the second page's web view.
 */
package com.tortezo.ydy.bridge

import com.tortezo.ydy.YdyStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** App.notify reaches the pages of the applet as a "notify" event. */
@RunWith(RobolectricTestRunner::class)
class NotifyTest {
    @Test
    fun notifyReachesTheAppletsPages() {
        YdyStart.saveLogin()
        // With a saved login the launch gives at least two pages, taken here as home and me.
        val (home, me) = Page.launch()
        home.ask("app.notify", """{"event":"cart","data":{"count":"2"}}""")
        val event = { shadowOf(me.fragment.webView!!).lastEvaluatedJavascript }
        // The ask is not awaited; the test waits until me's web view has evaluated a script
        // mentioning cart.
        Page.waitFor { event()?.contains("cart") == true }
        assertEquals(
            """typeof _YDY_ === 'object' && _YDY_.callback('ydy#appEvnet', {"data":{"event":"notify","data":{"event":"cart","data":{"count":"2"}}}})""",
            event()
        )
    }
}
