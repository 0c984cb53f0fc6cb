/*
 * Checks that the network monitor started at launch forwards connectivity changes to the open
 * page. The test calls onLost and then onAvailable on the single ConnectivityManager callback.
 * Each must make the page's WebView evaluate a callback with event networkOff, then networkOn.
 */
package com.tortezo.ydy.media

import android.net.ConnectivityManager
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

/** The network monitor started with the app tells the open pages networkOff and networkOn. */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    @Test
    fun networkChangesReachTheOpenPage() {
        val activity = YdyStart.launch().get()
        val webView = YdyStart.appletFragments(activity.supportFragmentManager).single().webView!!
        val callbacks = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        // Exactly one callback is registered, so single() below finds the monitor.
        assertEquals(1, callbacks.size)
        // Both events below use this same network object.
        val network = ShadowNetwork.newInstance(7)

        callbacks.single().onLost(network)
        assertTrue(YdyStart.idleUntil { shadowOf(webView).lastEvaluatedJavascript?.contains("\"event\":\"networkOff\"") == true })
        // Events reach the page under the fixed 'ydy#appEvnet' key, spelled as the code spells it.
        assertTrue(shadowOf(webView).lastEvaluatedJavascript.contains("_YDY_.callback('ydy#appEvnet'"))

        callbacks.single().onAvailable(network)
        assertTrue(YdyStart.idleUntil { shadowOf(webView).lastEvaluatedJavascript?.contains("\"event\":\"networkOn\"") == true })
    }
}
