package com.tortezo.ydy.bridge

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.ui.YDYActivity
import com.tortezo.ydy.ui.applet.AppletFragment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.time.Duration

/** An applet page of the running program, calling __ydy__ as its script does. */
class Page(val fragment: AppletFragment) {
    val activity get() = fragment.requireActivity() as YDYActivity

    /** `__ydy__.execute(command, key, json)`; returns the key that the answer comes back under. */
    fun ask(command: String, json: String = "null"): String = "k${++count}".also { fragment.scriptDelegate.execute(command, it, json) }

    /** The JSON that `_YDY_.callback(key, json)` handed to the page, or null if none came. */
    fun answer(key: String, waitMs: Long = 10000): String? {
        val prefix = "_YDY_.callback('$key', "
        val js = { fragment.webView?.let { shadowOf(it).lastEvaluatedJavascript } }
        waitFor(waitMs) { js()?.startsWith(prefix) == true }
        return js()?.takeIf { it.startsWith(prefix) }?.removePrefix(prefix)?.removeSuffix(")")
    }

    fun call(command: String, json: String = "null") = answer(ask(command, json))

    /** Answers the permission request that the call made, as the system's permission screen does. */
    fun permit(granted: Boolean) {
        val shadow = shadowOf(activity)
        waitFor { shadow.lastRequestedPermission.let { it != null && it !== answered } }
        val request = shadow.lastRequestedPermission!!
        answered = request
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(request.requestedPermissions.size) { result })
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "dispatchRequestPermissionsResult",
            ClassParameter.from(Int::class.javaPrimitiveType, request.requestCode), ClassParameter.from(Intent::class.java, data))
    }

    /** The next screen that the page started for a result, past the permission screens. */
    fun started(): Intent = generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }
        .first { it.action != "android.content.pm.action.REQUEST_PERMISSIONS" }

    companion object {
        private var count = 0
        private var answered: Any? = null

        /** Runs the main looper, its clock moving on, until [done] or [waitMs] have passed. */
        fun waitFor(waitMs: Long = 10000, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + waitMs
            while (!done() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(5)
            }
            return done()
        }

        /** The pages of the program's main window, launched as the launcher does. */
        fun launch(): List<Page> = pages(YdyStart.launch().get())

        fun pages(activity: YDYActivity) = YdyStart.appletFragments(activity.supportFragmentManager).map { Page(it) }

        /** The views under [root] of the type [T]. */
        inline fun <reified T : View> views(root: View): List<T> = all(root).filterIsInstance<T>()

        fun all(root: View): List<View> = listOf(root) + (if (root is ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else emptyList())
    }
}
