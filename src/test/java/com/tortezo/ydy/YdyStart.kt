package com.tortezo.ydy

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tortezo.ydy.ui.YDYMainActivity
import com.tortezo.ydy.ui.applet.AppletFragment
import com.tortezo.ydy.utils.LoginSession
import com.tortezo.ydy.model.Applet
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starting the program in a test: YDYMainActivity launched as the launcher launches it. */
object YdyStart {
    /**
     * Runs the main looper (and lets background work finish) until [done] or the timeout. With
     * [realTime], the looper's clock moves on as the time passes, as on a device (delays run out).
     */
    fun idleUntil(timeoutMs: Long = 15000, realTime: Boolean = false, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        var last = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            val now = System.currentTimeMillis()
            if (realTime) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last)) else shadowOf(Looper.getMainLooper()).idle()
            last = now
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** A saved login session, and the built-in applets unpacked for its account as at a start. */
    fun saveLogin(account: String = "alice", name: String = "Alice") {
        app.config.loginSession = LoginSession(account, name, null, mapOf("dept" to "warehouse"), null, null, null)
        Applet.unzipBuiltinApplets()
    }

    /**
     * Launches the main activity (with [intent], as a link starts it) and waits, the looper's clock
     * running as time passes, until the splash has given way to applet pages; then reports each
     * loaded page finished through the app's own WebViewClient, as a device's WebView does
     * (Robolectric's never does).
     */
    fun launch(intent: Intent? = null): ActivityController<YDYMainActivity> {
        val controller = Robolectric.buildActivity(YDYMainActivity::class.java, intent).setup()
        idleUntil(realTime = true) { appletFragments(controller.get().supportFragmentManager).any { it.webView != null } }
        for (webView in appletFragments(controller.get().supportFragmentManager).mapNotNull { it.webView })
            shadowOf(webView).lastLoadedUrl?.let { shadowOf(webView).webViewClient.onPageFinished(webView, it) }
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    fun appletFragments(fm: FragmentManager): List<AppletFragment> =
        fm.fragments.flatMap { f -> (if (f is AppletFragment) listOf(f) else emptyList<Fragment>()) + appletFragments(f.childFragmentManager) }
            .filterIsInstance<AppletFragment>()

    /** The URL each WebView of the window was asked to load. */
    fun loadedPages(root: View): List<String> = when (root) {
        is WebView -> listOfNotNull(shadowOf(root).lastLoadedUrl)
        is ViewGroup -> (0 until root.childCount).flatMap { loadedPages(root.getChildAt(it)) }
        else -> emptyList()
    }
}

/** A request as the WebView hands it to its client. */
fun webRequest(url: String, mainFrame: Boolean = true) = object : android.webkit.WebResourceRequest {
    override fun getUrl(): android.net.Uri = android.net.Uri.parse(url)
    override fun isForMainFrame() = mainFrame
    override fun isRedirect() = false
    override fun hasGesture() = true
    override fun getMethod() = "GET"
    override fun getRequestHeaders(): Map<String, String> = emptyMap()
}
