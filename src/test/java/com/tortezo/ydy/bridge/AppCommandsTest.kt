/*
 * Saves a login first so the launched main window shows its tabs. Each command is then sent to the
 * first tab, and its effect on the window, the cache directory or the pin answers is checked.
 */
package com.tortezo.ydy.bridge

import android.view.View
import android.widget.TextView
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.utils.IO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** app.setBadge, app.clearAppCache, app.changePin and app.verifyPin from a tab of the main window. */
@RunWith(RobolectricTestRunner::class)
class AppCommandsTest {
    @Test
    fun badgeCacheAndPin() {
        YdyStart.saveLogin()
        val home = Page.launch().first()
        home.call("app.setBadge", """{"number":5}""")
        // The badge is the only TextView in the window showing 5, and it must be visible.
        val badges = Page.views<TextView>(home.activity.window.decorView).filter { it.text == "5" }
        assertEquals(View.VISIBLE, badges.single().visibility)

        val cached = File(IO.appCachePath, "appCache/x/page.json").apply { parentFile!!.mkdirs(); writeText("{}") }
        assertEquals("{}", home.call("app.clearAppCache"))
        assertFalse(cached.exists())

        assertEquals("""{"data":true}""", home.call("app.changePin", """{"newPin":"1234"}"""))
        assertEquals("""{"data":true}""", home.call("app.verifyPin", """{"pin":"1234"}"""))
        assertEquals("""{"data":false}""", home.call("app.verifyPin", """{"pin":"0000"}"""))
        // A change with a wrong old pin answers false.
        assertEquals("""{"data":false}""", home.call("app.changePin", """{"oldPin":"0000","newPin":"1"}"""))
    }
}
