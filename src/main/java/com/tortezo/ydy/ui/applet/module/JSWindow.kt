/*
 * Handles window calls from applet JavaScript: each method decodes its JSON argument with
 * Serializer into one of the nested query classes and answers with a JSResult. open picks a route
 * by the URL's form (another applet, a website, a native activity, a page of the current applet,
 * or an Android intent). For the applet and website routes it stays suspended until the opened
 * window's callback supplies the result. The fragment is reached only through a weak reference,
 * and most methods return a null result once it is gone. The nav page methods answer only for
 * SUPER privilege apps.
 */
package com.tortezo.ydy.ui.applet.module

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import com.tortezo.ydy.R
import com.tortezo.ydy.api.module.NavItem
import com.tortezo.ydy.app
import com.tortezo.ydy.handlerTortezoUrl
import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.model.Privilege
import com.tortezo.ydy.ui.applet.AppletFragment
import com.tortezo.ydy.ui.applet.JSErrorResult
import com.tortezo.ydy.ui.applet.JSModuleBase
import com.tortezo.ydy.ui.applet.JSNullResult
import com.tortezo.ydy.ui.applet.JSResult
import com.tortezo.ydy.ui.applet.Orientation
import com.tortezo.ydy.ui.main
import com.tortezo.ydy.utils.Serializer
import java.io.Serializable
import java.lang.ref.WeakReference
import java.net.URI
import java.net.URL
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class JSWindow(appletFragment: WeakReference<AppletFragment>, appInfo: AppInfo) : JSModuleBase(appletFragment, appInfo) {
    suspend fun open(data: String) = suspendCoroutine<JSResult> { c ->
        val window = Serializer.fromJson(data, OpenWindow::class.java)
        val fragment = appletFragment.get() ?: return@suspendCoroutine c.resume(JSNullResult())
        if (window.url.matches("^tortezo-app://.+".toRegex())) {
            val uri = URI(window.url)
            val host = uri.host
            val query = if (uri.rawQuery != null) "?" + uri.rawQuery else ""
            val hash = if (uri.rawFragment != null) "#" + uri.rawFragment else ""
            val path = uri.rawPath + query + hash
            // Animation defaults to true. The current fragment is passed only when replace is
            // exactly true, otherwise null.
            fragment.container.openApplet(host, path, window.title, window.data, window.animation
                    ?: true, if (window.replace == true) fragment else null, callback = {
                c.resume(JSResult(it))
            })
        } else if (window.url.matches("^https?://.+".toRegex()) ||
                (appInfo.id.matches("^https?://.+".toRegex()) && !window.url.matches("^[\\w-]+://.+".toRegex()))
        ) {
            val url = if (window.url.matches("^https?://.+".toRegex())) {
                window.url
            } else {
                URL(URL(appInfo.id), window.url).toString()
            }

            fragment.container.openWebsite(url, window.title, window.data, window.animation
                    ?: true, if (window.replace == true) fragment else null, callback = {
                c.resume(JSResult(it))
            })
        } else if (window.url.matches("^native://.+".toRegex())) {
            val r = "^native://([^?#/]+)".toRegex().find(window.url)
            if (r != null) {

                val intent = Intent()
                // Building the ComponentName from the fragment's context resolves the class within
                // this app's package.
                intent.component = ComponentName(fragment.requireContext(), r.groupValues[1])
                intent.putExtra("animation", window.animation ?: true)
                if (window.title != null) {
                    intent.putExtra("title", window.title)
                }
                if (window.data != null) {
                    // Data is written back out as a JSON string, so the activity receives a single
                    // string extra.
                    intent.putExtra("data", Serializer.toJsonString(window.data))
                }
                fragment.container.startActivity(intent)
            }
            c.resume(JSNullResult())
        } else if (window.url.matches("""[^:]+\.html(\?.+)?$""".toRegex())) {
            fragment.container.openApplet(appInfo.id, window.url, window.title, window.data, window.animation
                    ?: true, if (window.replace == true) fragment else null, callback = {
                c.resume(JSResult(it))
            })
        } else {
            // The action defaults to ACTION_VIEW.
            val intent = Intent(window.action ?: Intent.ACTION_VIEW, Uri.parse(window.url))
            if (window.url.startsWith("tortezo://")) {
                // handlerTortezoUrl gets the URL first. When it accepts the URL, the reply comes
                // only through closeCallback. Otherwise the app-wide protocolHandler is tried, and
                // an invalid-url error is returned if that handler is null or returns false.
                if (!handlerTortezoUrl(fragment.container, Uri.parse(window.url), closeCallback = {
                            c.resume(JSNullResult())
                        })) {
                    val d = app.protocolHandler
                    if (d == null || !d(fragment.container, Uri.parse(window.url)) {
                                c.resume(JSNullResult())
                            }) {
                        c.resume(JSErrorResult(app.getString(R.string.ydy_invalid_url)))
                    }
                }

            } else {
                if (window.data != null) {
                    // Only Map data becomes extras. Null values, and types not listed below (for
                    // example Long or nested maps), are skipped. List items are converted to
                    // strings and sent as a String array.
                    if (window.data is Map<*, *>) {
                        (window.data as Map<*, *>).forEach {
                            val key = it.key.toString()
                            val value = it.value
                            if (value != null) {
                                when (value) {
                                    is String -> intent.putExtra(key, value)
                                    is Boolean -> intent.putExtra(key, value)
                                    is Int -> intent.putExtra(key, value)
                                    is Float -> intent.putExtra(key, value)
                                    is Double -> intent.putExtra(key, value)
                                    is Array<*> -> intent.putExtra(key, value as Serializable)
                                    is List<*> -> intent.putExtra(key, (value as List<*>).map { v -> v.toString() }.toTypedArray())
                                }
                            }
                        }
                    }
                }
                if (window.mime != null) {
                    // setDataAndType keeps the parsed URI, because setting the type alone would
                    // clear the intent's data.
                    intent.setDataAndType(intent.data, window.mime)
                }
                intent.putExtra("__YDYPopupWindowTitle", window.title)
                // If startActivity throws, for example because no activity handles the intent, JS
                // receives an invalid-url error instead of a crash.
                try {
                    fragment.container.startActivity(intent)
                    c.resume(JSNullResult())
                } catch (ignore: Throwable) {
                    c.resume(JSErrorResult(app.getString(R.string.ydy_invalid_url)))
                }
            }
        }
    }

    suspend fun close(data: String): JSResult {
        val fragment = appletFragment.get() ?: return JSNullResult()
        val query = Serializer.fromJson(data, CloseCloseWindowQuery::class.java)
        // The result is stored on the fragment before close() runs, so it is set by the time the
        // fragment closes.
        fragment.callbackResult = query.result
        fragment.close()
        return JSNullResult()
    }

    suspend fun closeChildren(data: String): JSResult {
        val fragment = appletFragment.get() ?: return JSNullResult()
        fragment.closeNext()
        return JSNullResult()
    }

    suspend fun getExtraData(data: String): JSResult {
        val fragment = appletFragment.get() ?: return JSNullResult()
        return JSResult(fragment.openExtra)
    }

    suspend fun isPopup(data: String): JSResult {
        val fragment = appletFragment.get() ?: return JSNullResult()
        return JSResult(!fragment.isEmbedded)
    }

    suspend fun reload(data: String) = suspendCoroutine<JSResult> { c ->
        c.resume(JSNullResult())
        // The reply is sent before reloading, so the JS call completes without waiting for the
        // reload.
        val fragment = appletFragment.get() ?: return@suspendCoroutine
        fragment.webView?.reload()
    }

    suspend fun setShareAddr(data: String) = suspendCoroutine<JSResult> { c ->
        c.resume(JSNullResult())
        val query = Serializer.fromJson(data, SetShareAddrQuery::class.java)
        val fragment = appletFragment.get() ?: return@suspendCoroutine
        // A null url is stored as is.
        fragment.shareAddr = query.url
    }

    suspend fun setOrientation(data: String) = suspendCoroutine<JSResult> { c ->
        c.resume(JSNullResult())
        val query = Serializer.fromJson(data, OrientationQuery::class.java)

        appletFragment.get()?.let { fragment ->
            fragment.orientation = Orientation.byStr(query.orientation)
            fragment.applyOrientation()
        }
    }

    suspend fun getNavPageList(data: String): JSResult {
        // When the main screen is gone, this returns an empty list.
        return if (appInfo.privilege != Privilege.SUPER) {
            JSErrorResult("permission denied")
        } else {
            JSResult(main.get()?.availableApps ?: emptyList<NavItem>())
        }
    }

    suspend fun getActivePage(data: String): JSResult {
        return if (appInfo.privilege != Privilege.SUPER) {
            JSErrorResult("permission denied")
        } else {
            // When the main screen is gone, this reports tab 0.
            JSResult(main.get()?.activeTab ?: 0)
        }
    }

    suspend fun setActivePage(data: String): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        } else {
            val query = Serializer.fromJson(data, SetActivePageQuery::class.java)
            // When the main screen is gone, the call does nothing but still returns a null result.
            main.get()?.showTab(query.index)
            return JSNullResult()
        }
    }

    /**
     * Every field except url may be absent. open treats a missing animation as true, acts on
     * replace only when it is true, and uses action and mime only on the intent route.
     */
    data class OpenWindow(
            val url: String,
            val action: String?,
            val mime: String?,
            val animation: Boolean?,
            val title: String?,
            val data: Any?,
            val replace: Boolean?
    )

    /**
     * An absent result decodes to null.
     */
    data class CloseCloseWindowQuery(
            val result: Any? = null,
    )

    open class SetActivePageQuery(
            val index: Int
    )

    data class SetShareAddrQuery(
            val url: String? = null,
    )

    /**
     * The string is passed unchanged to Orientation.byStr.
     */
    data class OrientationQuery(
            val orientation: String
    )
}
