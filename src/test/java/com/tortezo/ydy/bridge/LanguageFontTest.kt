/*
 * Changes the app language and font size through a page and checks that each is stored, that the
 * main window restarts on a language change, and that a newly launched window picks up both.
 */
package com.tortezo.ydy.bridge

import android.app.AlertDialog
import com.tortezo.ydy.app
import com.tortezo.ydy.ui.YDYMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The app's language and font size are kept and the main window starts again with them. */
@RunWith(RobolectricTestRunner::class)
class LanguageFontTest {
    @Test
    fun settingsAreKeptAndTheWindowRestarts() {
        val page = Page.launch().single()
        val activity = page.activity
        assertEquals("{}", page.call("app.setAppLanguage", """{"language":"en"}"""))
        assertEquals("en", app.config.appLanguage)
        assertTrue(activity.isFinishing)
        assertEquals(YDYMainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The old page is still used after its window has finished, and it still answers.
        assertEquals("""{"data":"en"}""", page.call("app.getAppLanguage"))

        assertEquals("{}", page.call("app.setAppFontSize", """{"fontSize":4}"""))
        assertEquals("""{"data":4}""", page.call("app.getAppFontSize"))
        val next = Page.launch().single()
        // Font size 4 is expected to give a font scale of 1.2 in the next window; size 0 gives 1.0
        // further down.
        assertEquals(1.2f, next.activity.resources.configuration.fontScale)
        next.ask("utils.alert", """{"message":"m"}""")
        Page.waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        // With the language now en, the alert's positive button reads OK.
        assertEquals("OK", (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).text.toString())

        next.call("app.setAppFontSize", """{"fontSize":0}""")
        assertEquals(1.0f, Page.launch().single().activity.resources.configuration.fontScale)
    }
}
