/*
 * Stores the splash settings in app.config and the image under the app cache path, then builds
 * YDYMainActivity. The test follows the skip button (view id 2) and the pages that load once the
 * splash ends. idleFor moves the looper's clock by a chosen amount, so each countdown step happens
 * exactly where the test expects it. With no login saved, both tests end on the login page.
 */
package com.tortezo.ydy

import android.os.Looper
import android.view.View
import android.widget.Button
import com.tortezo.ydy.ui.YDYMainActivity
import com.tortezo.ydy.ui.splash.ImageType
import com.tortezo.ydy.ui.splash.Splash
import com.tortezo.ydy.ui.splash.SplashItem
import com.tortezo.ydy.utils.IO
import java.io.File
import java.time.Duration
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** The stored splash shows its image with a counting skip button, and skipping opens the main window. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashTest {
    @Test
    fun storedSplashCountsDownAndSkips() {
        // The first item's end was a day ago, so it is expected to be passed over. s1 started a
        // day ago and has no end, so it is shown. The third argument is true here and false in the
        // next test, and it decides whether the skip button appears.
        app.config.splashInfo = Splash(1, listOf(
            SplashItem("old", ImageType.PNG, true, null, DateTime.now().minusDays(1)),
            SplashItem("s1", ImageType.PNG, true, DateTime.now().minusDays(1), null),
        ))
        // The image is found by item id and type, so s1 with PNG is read from splash/s1.png.
        val image = File(IO.appCachePath, "splash/s1.png")
        image.parentFile!!.mkdirs()
        // The launcher background resource is copied byte for byte as the splash picture.
        app.resources.openRawResource(R.drawable.ydy_ic_launcher_background).use { input -> image.outputStream().use { input.copyTo(it) } }

        val activity = Robolectric.buildActivity(YDYMainActivity::class.java).setup().get()
        val skip = activity.findViewById<Button>(2)
        YdyStart.idleUntil { skip.visibility == View.VISIBLE }
        // The button starts at Skip 3 and reads Skip 2 after one second of looper time, so it
        // counts down once per second.
        assertEquals("Skip 3", skip.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("Skip 2", skip.text.toString())

        // Skipping ends the countdown early and opens the main window's login page.
        skip.performClick()
        YdyStart.idleUntil { YdyStart.loadedPages(activity.window.decorView).isNotEmpty() }
        assertEquals(listOf("tortezo-app://hyydy-login-mu-nvc/login.html"), YdyStart.loadedPages(activity.window.decorView))
    }

    @Test
    fun splashWithoutSkipClosesByItself() {
        // A single item with no skip button and no start or end.
        app.config.splashInfo = Splash(2, listOf(SplashItem("s2", ImageType.PNG, false, null, null)))
        val image = File(IO.appCachePath, "splash/s2.png")
        image.parentFile!!.mkdirs()
        app.resources.openRawResource(R.drawable.ydy_ic_launcher_background).use { input -> image.outputStream().use { input.copyTo(it) } }

        val activity = Robolectric.buildActivity(YDYMainActivity::class.java).setup().get()
        val skip = activity.findViewById<Button>(2)
        // After 2 s of looper time the splash is still showing: the button stays hidden and no
        // page has loaded. Another 2 s ends it, so here the splash lasts more than 2 s and at most
        // 4 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(View.GONE, skip.visibility)
        assertEquals(emptyList<String>(), YdyStart.loadedPages(activity.window.decorView))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        YdyStart.idleUntil { YdyStart.loadedPages(activity.window.decorView).isNotEmpty() }
        assertEquals(listOf("tortezo-app://hyydy-login-mu-nvc/login.html"), YdyStart.loadedPages(activity.window.decorView))
    }
}
