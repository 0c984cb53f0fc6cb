package com.tortezo.ydy.api

import android.view.View
import android.widget.Button
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.app
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.ui.YDYMainActivity
import com.tortezo.ydy.ui.applet.AppletFragment
import com.tortezo.ydy.utils.Config
import java.nio.file.Path
import java.nio.file.Paths
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import server.PlatformServer

/** The platform server stand-in started in-process for a test, with the app pointed at it. */
object PlatformStart {
    /** Starts the server on a free port and points the app's server URL at it. */
    fun serve(dataDir: Path = Paths.get("src/main/applets")): PlatformServer {
        val server = PlatformServer.start(0, dataDir)
        pointAt(server.baseUrl())
        // Each test starts the app anew in the same JVM; a new process would hold no download record
        Applet.clearDownloadInfo()
        Applet.clearAppInfoCache()
        return server
    }

    /** Config reads YDY_SERVER_URL (http://127.0.0.1:18080/) from the manifest once; the test's URL takes its place. */
    fun pointAt(url: String) {
        Config::class.java.getDeclaredField("baseURL").apply { isAccessible = true }.set(app.config, url)
    }

    /** Launches the main activity, skips the server's splash and waits for the applet pages. */
    fun launch(): ActivityController<YDYMainActivity> {
        val controller = Robolectric.buildActivity(YDYMainActivity::class.java).setup()
        val skip = controller.get().findViewById<Button>(2)
        YdyStart.idleUntil { skip.visibility == View.VISIBLE }
        skip.performClick()
        YdyStart.idleUntil { YdyStart.appletFragments(controller.get().supportFragmentManager).any { it.webView != null } }
        return controller
    }

    /** Calls the bridge as the page does and returns the JSON answer that reached `_YDY_.callback`. */
    fun call(page: AppletFragment, command: String, json: String?): String {
        val key = "k${System.nanoTime()}"
        page.scriptDelegate.execute(command, key, json)
        val js = { shadowOf(page.webView!!).lastEvaluatedJavascript ?: "" }
        YdyStart.idleUntil { js().startsWith("_YDY_.callback('$key', ") }
        return js().removePrefix("_YDY_.callback('$key', ").removeSuffix(")")
    }
}
