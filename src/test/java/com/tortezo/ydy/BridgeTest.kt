/*
 * Drives the first page's scriptDelegate directly. execute answers later by evaluating
 * _YDY_.callback with the given key in the WebView, while executeSync returns the JSON at once. A
 * website opened with openWebsite gets its own delegate, which refuses app.getAppSecret but still
 * serves utils.uuid.
 */
package com.tortezo.ydy

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pages call native code through __ydy__, and websites are refused the privileged commands. */
@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    @Test
    fun bridgeAnswersThroughTheCallback() {
        val activity = YdyStart.launch().get()
        val page = YdyStart.appletFragments(activity.supportFragmentManager).single()
        val bridge = page.scriptDelegate

        // The key appears quoted in the evaluated script, so waiting for 'k1' picks out the answer
        // to this call alone.
        bridge.execute("app.getAppSecret", "k1", "null")
        YdyStart.idleUntil { shadowOf(page.webView!!).lastEvaluatedJavascript?.contains("'k1'") == true }
        assertEquals("_YDY_.callback('k1', {\"data\":\"MDEyMzQ1Njc4OWFiY2RlZg\\u003d\\u003d\"})", shadowOf(page.webView!!).lastEvaluatedJavascript)

        // An unknown command still answers through the callback, with an error in place of data.
        // The argument may also be null rather than the string "null".
        bridge.execute("app.noSuchCommand", "k2", null)
        YdyStart.idleUntil { shadowOf(page.webView!!).lastEvaluatedJavascript?.contains("'k2'") == true }
        assertEquals("_YDY_.callback('k2', {\"error\":\"method not found\"})", shadowOf(page.webView!!).lastEvaluatedJavascript)

        // The data value must be 36 characters of hex digits and dashes.
        assertTrue(bridge.executeSync("utils.uuid", "null").matches(Regex("\\{\"data\":\"[0-9a-f-]{36}\"}")))
        // Placeholders in applet.css are filled before loadRes returns it. A path that climbs out
        // with ../ gives an empty string instead of the file.
        assertFalse(bridge.loadRes("applet.css").contains("__safe_area_bottom__"))
        assertTrue(bridge.loadRes("ydy.js").contains("_YDY_"))
        assertEquals("", bridge.loadRes("../applets/ocean-platform.zip"))

        activity.openWebsite("https://example.com/", callback = null)
        YdyStart.idleUntil { YdyStart.appletFragments(activity.supportFragmentManager).size == 2 }
        val website = YdyStart.appletFragments(activity.supportFragmentManager).last().scriptDelegate
        assertEquals("{\"error\":\"permission denied\"}", website.executeSync("app.getAppSecret", "null"))
        assertTrue(website.executeSync("utils.uuid", "null").startsWith("{\"data\""))
    }
}
