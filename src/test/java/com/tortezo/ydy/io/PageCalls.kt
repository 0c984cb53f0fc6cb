package com.tortezo.ydy.io

import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.ui.applet.AppletFragment
import org.robolectric.Shadows.shadowOf

/** The page the launched program shows (logged out: the login applet). */
fun startPage(): AppletFragment {
    val activity = YdyStart.launch().get()
    return YdyStart.appletFragments(activity.supportFragmentManager).single()
}

/** Calls a command as a page does (`__ydy__.execute`) and returns the JSON it gets in `_YDY_.callback`. */
fun AppletFragment.call(command: String, json: String): String {
    val key = "k${System.nanoTime()}"
    val web = shadowOf(webView!!)
    scriptDelegate.execute(command, key, json)
    check(YdyStart.idleUntil { web.lastEvaluatedJavascript?.startsWith("_YDY_.callback('$key', ") == true }) { "no answer to $command" }
    return web.lastEvaluatedJavascript!!.removePrefix("_YDY_.callback('$key', ").removeSuffix(")")
}
