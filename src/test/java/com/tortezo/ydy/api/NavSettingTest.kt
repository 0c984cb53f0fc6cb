/*
 * Launches against the in-process server, changes the served nav setting to version 2 with two
 * page tabs, and sends the activity to the background and back twice. The first cycle falls within
 * the interval, so after a second of idling the stored version is still 1. Moving the last-check
 * time back 301 s makes the second cycle fetch again, after which the two new tab pages appear in
 * the window.
 */
package com.tortezo.ydy.api

import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.app
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The nav setting is fetched on start, and again on return from the background once 300 s have passed. */
@RunWith(RobolectricTestRunner::class)
class NavSettingTest {
    @Test
    fun navSettingOnStartAndAfter300Seconds() {
        val server = PlatformStart.serve()
        try {
            val controller = PlatformStart.launch()
            assertEquals(1, app.config.navSetting!!.version)

            server.setNavSetting("{\"version\":2,\"apps\":[" +
                "{\"type\":\"page\",\"name\":\"Login\",\"title\":\"登录\",\"icon\":\"login\",\"appId\":\"hyydy-login-mu-nvc\",\"page\":\"login.html\",\"logout\":true}," +
                "{\"type\":\"page\",\"name\":\"Home\",\"title\":\"首页\",\"icon\":\"home\",\"appId\":\"ocean-platform\",\"page\":\"index.html\",\"logout\":true}" +
                "],\"showIndex\":0}")
            controller.pause().stop().start().resume()
            // The condition never holds, so this only idles for the given time, which gives an
            // unwanted fetch the chance to land before the version is checked.
            YdyStart.idleUntil(1000) { false }
            assertEquals(1, app.config.navSetting!!.version)

            app.lastCheckNavSettingTime = DateTime.now().minusSeconds(301)
            controller.pause().stop().start().resume()
            val window = controller.get().window.decorView
            YdyStart.idleUntil { YdyStart.loadedPages(window).size == 2 }
            assertEquals(2, app.config.navSetting!!.version)
            assertEquals(listOf("tortezo-app://hyydy-login-mu-nvc/login.html", "tortezo-app://ocean-platform/index.html"),
                YdyStart.loadedPages(window))
        } finally {
            server.stop()
        }
    }
}
