/*
 * Copies the bundled applets into a temporary directory, adds two applets at version 2.1.0 whose
 * manifests name either their own id or a foreign one, and serves that directory. The login
 * applet's version is bumped on the server before launch, so the running page finds an update, and
 * the test waits for the WebView reload that follows. The two added applets are then prepared on
 * the main scope. The map is polled until both results are in.
 */
package com.tortezo.ydy.api

import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.ui.applet.AppletFragment
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * An open applet with a newer version on the server is downloaded, unzipped and its page reloaded; an
 * applet not installed is downloaded when opened; one whose manifest names another id is refused.
 */
@RunWith(RobolectricTestRunner::class)
class AppletUpdateTest {
    @Test
    fun appletsAreInstalledAndUpdated() {
        val data = Files.createTempDirectory("applets").toFile()
        File("src/main/applets").copyRecursively(data)
        // bad-applet's manifest names other-applet, which is not the id it is requested by, so
        // prepare must answer null for it.
        for ((dir, id) in listOf("demo-applet" to "demo-applet", "bad-applet" to "other-applet")) {
            File(data, "$dir/manifest.json").apply { parentFile!!.mkdirs() }
                .writeText("{\"id\":\"$id\",\"name\":\"Demo\",\"version\":\"2.1.0\",\"main\":\"index.html\"}")
            File(data, "$dir/index.html").writeText("<p>demo</p>")
        }
        val server = PlatformStart.serve(data.toPath())
        try {
            assertEquals("1.0.1", server.bumpVersion("hyydy-login-mu-nvc"))
            val activity = PlatformStart.launch().get()
            val page = YdyStart.appletFragments(activity.supportFragmentManager).single()
            // The reload happens asynchronously after the download and unzip, so the test idles
            // until the shadow records one. Exactly one reload is expected.
            YdyStart.idleUntil { shadowOf(page.webView!!).reloadInvocations > 0 }
            assertEquals(1, shadowOf(page.webView!!).reloadInvocations)
            assertEquals("1.0.1", Applet.loadAppInfo("hyydy-login-mu-nvc").version)

            val prepared = mutableMapOf<String, AppInfo?>()
            MainScope().launch {
                for (id in listOf("demo-applet", "bad-applet")) prepared[id] = AppletFragment.prepare(activity, id)
            }
            YdyStart.idleUntil { prepared.size == 2 }
            assertEquals("2.1.0", prepared["demo-applet"]!!.version)
            assertTrue(File(Applet.getAppSourceDir("demo-applet"), "index.html").isFile)
            assertNull(prepared["bad-applet"])
        } finally {
            server.stop()
            data.deleteRecursively()
        }
    }
}
