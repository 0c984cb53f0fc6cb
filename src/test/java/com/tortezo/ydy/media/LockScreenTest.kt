/*
 * Checks the PIN lock when a login is saved. At launch, YDYPopupActivity is started on
 * ocean-platform's lock.html. verifyPin answers false for a wrong PIN and true for the right one,
 * and window.close finishes the popup. The time the main activity spends stopped, 10 s versus 31
 * s, decides whether the lock opens again on return. idleFor advances the looper clock, so that
 * time is simulated rather than waited.
 */
package com.tortezo.ydy.media

import android.os.Looper
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.app
import com.tortezo.ydy.ui.YDYPopupActivity
import com.tortezo.ydy.utils.Encryptor
import com.tortezo.ydy.utils.LoginSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** With a session, the main applet's PIN page opens at the start and after 30 s in the background. */
@RunWith(RobolectricTestRunner::class)
class LockScreenTest {
    @Test
    fun pinPageAfterThirtySeconds() {
        YdyStart.saveLogin()
        val s = app.config.loginSession!!
        // Copies the session and replaces only the PIN hash with the SHA-256 of "1234", so "1234"
        // is the right PIN below and "0000" a wrong one.
        app.config.loginSession = LoginSession(s.account, s.name, s.encKey, s.extras, s.loginTime,
            Encryptor.sha256Base64("1234".toByteArray()), s.navSetting)
        val main = YdyStart.launch()
        val shadow = shadowOf(main.get())
        assertTrue(YdyStart.idleUntil { shadow.peekNextStartedActivity() != null })
        val lock = shadow.nextStartedActivity
        assertEquals(YDYPopupActivity::class.java.name, lock.component!!.className)
        assertEquals("ocean-platform", lock.getStringExtra("appId"))
        assertEquals("lock.html", lock.getStringExtra("startPage"))

        // The PIN page: a wrong PIN keeps it, the right one closes it.
        val popup = Robolectric.buildActivity(YDYPopupActivity::class.java, lock).setup()
        // The fragment exists before its WebView does, so the test waits for the WebView before
        // reading it.
        YdyStart.idleUntil { YdyStart.appletFragments(popup.get().supportFragmentManager).any { it.webView != null } }
        val page = YdyStart.appletFragments(popup.get().supportFragmentManager).single()
        // Waits until the last evaluated script mentions the key, then returns that callback
        // script.
        val answer = { key: String -> YdyStart.idleUntil { shadowOf(page.webView!!).lastEvaluatedJavascript?.contains("'$key'") == true }; shadowOf(page.webView!!).lastEvaluatedJavascript }
        page.scriptDelegate.execute("app.verifyPin", "p1", "{\"pin\":\"0000\"}")
        assertEquals("_YDY_.callback('p1', {\"data\":false})", answer("p1"))
        page.scriptDelegate.execute("app.verifyPin", "p2", "{\"pin\":\"1234\"}")
        assertEquals("_YDY_.callback('p2', {\"data\":true})", answer("p2"))
        page.scriptDelegate.execute("window.close", "p3", "{\"result\":true}")
        assertTrue(YdyStart.idleUntil { popup.get().isFinishing })
        // Takes the popup through to destroy so it is gone before the background checks.
        popup.pause().stop().destroy()

        // Back after 10 s: no lock; back after 31 s: the PIN page again.
        main.pause().stop()
        // 10 s is under the 30 s limit, so the return must not lock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        main.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // Null means no activity was started on return.
        assertNull(shadow.nextStartedActivity)
        main.pause().stop()
        // 31 s is just over the limit, so the PIN page must open again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        main.restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("lock.html", shadow.nextStartedActivity.getStringExtra("startPage"))
    }
}
