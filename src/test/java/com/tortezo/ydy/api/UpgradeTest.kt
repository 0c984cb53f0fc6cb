/*
 * Serves a 20000-byte payload as version 2.0.1, launches the app and asks a page for the upgrade
 * info. It then sends app.upgrade and drives the UpgradeDialog that appears. Pressing the dialog's
 * upgrade button downloads the payload into app-upgrade in the cache. The test waits for the next
 * started activity, which must be the system screen for allowing installs from unknown sources.
 */
package com.tortezo.ydy.api

import android.provider.Settings
import android.widget.Button
import android.widget.TextView
import com.tortezo.ydy.R
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.ui.dialog.UpgradeDialog
import com.tortezo.ydy.utils.IO
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A page asks for the upgrade info, then upgrades: the dialog downloads the new version into the cache and asks to install it. */
@RunWith(RobolectricTestRunner::class)
class UpgradeTest {
    @Test
    fun upgradeInfoDialogAndDownload() {
        val server = PlatformStart.serve()
        try {
            // The bytes cycle through 0 to 250, so the array comparison below catches a truncated
            // or reordered download.
            val apk = ByteArray(20000) { (it % 251).toByte() }
            server.setUpdate("2.0.1", "Fixes", false, apk)
            File(IO.appCachePath, "app-upgrade").deleteRecursively()
            val activity = PlatformStart.launch().get()
            val page = YdyStart.appletFragments(activity.supportFragmentManager).single()

            assertEquals("{\"data\":{\"version\":\"2.0.1\",\"description\":\"Fixes\",\"enforce\":false}}",
                PlatformStart.call(page, "app.getUpgradeInfo", "null"))

            // No answer is awaited; the test polls for the dialog fragment instead.
            page.scriptDelegate.execute("app.upgrade", "u", "false")
            YdyStart.idleUntil { activity.supportFragmentManager.fragments.any { it is UpgradeDialog } }
            val dialog = activity.supportFragmentManager.fragments.filterIsInstance<UpgradeDialog>().single().dialog!!
            assertEquals("V2.0.1", dialog.findViewById<TextView>(R.id.ydy_text_version).text.toString())

            dialog.findViewById<Button>(R.id.ydy_button_upgrade).performClick()
            YdyStart.idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
            assertArrayEquals(apk, File(IO.appCachePath, "app-upgrade/app-2.0.1.apk").readBytes())
            assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(activity).nextStartedActivity.action)
        } finally {
            server.stop()
        }
    }
}
