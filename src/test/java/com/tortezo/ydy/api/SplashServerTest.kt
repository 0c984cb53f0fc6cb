/*
 * Clears cached splash images and builds the main activity directly, since PlatformStart.launch
 * would press skip at once. It waits until the skip button, looked up by view id 2, is visible and
 * has text. It then checks the stored splash info, the cached image's header and the countdown
 * text. Finally it presses skip and waits for the login page to load.
 */
package com.tortezo.ydy.api

import android.view.View
import android.widget.Button
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.app
import com.tortezo.ydy.ui.YDYMainActivity
import com.tortezo.ydy.utils.IO
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The splash is queried from the server, its image downloaded and shown, and skipping opens the main window. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashServerTest {
    @Test
    fun splashFromTheServer() {
        val server = PlatformStart.serve()
        try {
            // Removed so the image has to be downloaded in this run rather than found from an
            // earlier one.
            File(IO.appCachePath, "splash").deleteRecursively()
            val activity = Robolectric.buildActivity(YDYMainActivity::class.java).setup().get()
            val skip = activity.findViewById<Button>(2)
            YdyStart.idleUntil { skip.visibility == View.VISIBLE && skip.text.isNotEmpty() }

            assertEquals(1, app.config.splashInfo!!.version)
            val png = File(IO.appCachePath, "splash/splash-1.png").readBytes()
            // The cached file must begin with the PNG signature bytes, showing that an image and
            // not an error body was saved.
            assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte()), png.copyOf(4))
            assertEquals("Skip 3", skip.text.toString())

            skip.performClick()
            YdyStart.idleUntil { YdyStart.loadedPages(activity.window.decorView).isNotEmpty() }
            assertEquals(listOf("tortezo-app://hyydy-login-mu-nvc/login.html"), YdyStart.loadedPages(activity.window.decorView))
        } finally {
            server.stop()
        }
    }
}
