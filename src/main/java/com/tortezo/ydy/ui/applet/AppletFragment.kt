/*
 * Hosts one applet inside a fragment: a ConstraintLayout holding an optional toolbar, a WebView, a
 * thin progress bar and an optional watermark, each styled from the applet's page settings.
 * onCreate decodes the arguments that create() packs into the bundle, picks the start page and
 * orientation, and registers with the EventBus. onCreateView builds the views, and initWebView
 * then loads either the H5 address or the app-scheme page. EventBus events, toolbar presses,
 * keyboard changes, lifecycle hooks and back presses reach the page through scriptDelegate.
 * onDestroy unregisters the listeners, fires closeCallback with callbackResult, and tears down the
 * WebView and the database.
 */
package com.tortezo.ydy.ui.applet

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.transition.TransitionManager
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.tortezo.ydy.R
import com.tortezo.ydy.app
import com.tortezo.ydy.component.AppToolbar
import com.tortezo.ydy.component.WaterMarkerView
import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.model.YdyScheme
import com.tortezo.ydy.model.openAppDB
import com.tortezo.ydy.ui.YDYFragment
import com.tortezo.ydy.ui.dialog.ActionType
import com.tortezo.ydy.ui.dialog.WebSiteActionDialog
import com.tortezo.ydy.utils.DB
import com.tortezo.ydy.utils.EventBus
import com.tortezo.ydy.utils.EventHandler
import com.tortezo.ydy.utils.EventType
import com.tortezo.ydy.utils.Serializer
import com.tortezo.ydy.utils.UI
import com.tortezo.ydy.utils.debugLog
import com.tortezo.ydy.utils.errorLog
import com.tortezo.ydy.utils.parseRGB
import com.tortezo.ydy.utils.toInt
import java.lang.ref.WeakReference
import java.net.URI
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * Argument keys shared by create() and onCreate, which both spell the same strings, so the two
 * sides must stay in step.
 */
private const val keyAppInfo = "keyAppInfo"
private const val keyTitle = "keyTitle"
private const val keyStartPage = "keyStartPage"
private const val keyExtra = "keyExtra"

/**
 * View ids used by the layout constraints: toolbar 1, web view 2, progress bar 3, watermark 4.
 */
private const val idToolbar = 1

private const val idWebView = 2

private const val idProgressBar = 3

private const val idWaterMarker = 4

private const val ACCELERATE_THRESHOLD = 17

/**
 * Script that checks whether the focused element is an input or a textarea; if so, it scrolls that
 * element to the nearest visible position after a 16 ms delay.
 */
const val JS_SCROLL = """
(function(){
let a = document.activeElement;
if (/^(input|textarea)${'$'}/i.test(a.nodeName) ) {
	setTimeout(()=>{
		a.scrollIntoView({
			block: 'nearest',
			inline: 'nearest',
			behavior: 'auto'
		});
	},16);
}
})()
"""

class AppletFragment : YDYFragment() {

    private lateinit var appInfo: AppInfo
    /**
     * Gates applyOrientation. It is set true in onCreate for non-embedded fragments and is toggled
     * by onActive and onInactive.
     */
    var isActiveFragment: Boolean = false
    private var title: String? = null
    private var extra: Any? = null
    /**
     * Invoked in onDestroy with callbackResult; an exception it throws is logged and swallowed.
     */
    var closeCallback: ((Any?) -> Unit)? = null
    var callbackResult: Any? = null
    lateinit var scriptDelegate: AppletScriptDelegate
    private lateinit var progressBar: ProgressBar
    /**
     * Read from the page settings in onCreateView and applied to the status bar text each time
     * onActive runs.
     */
    private var whiteStatusBarTextColor = false
    /**
     * While shakeMonitorCallback is non-null a shake watch is pending, and startMonitorShake
     * refuses a second one.
     */
    private var shakeListener: SensorEventListener? = null
    var shakeMonitorCallback: ((Boolean) -> Unit)? = null
    /**
     * Address passed to the share dialog for http(s) apps; an empty string is used when it is
     * null.
     */
    var shareAddr: String? = null
    var orientation: Orientation = Orientation.PORTRAIT

    private var mDB: DB? = null
    /**
     * Opens the applet's database on first use and caches it in mDB, so later calls return the
     * same instance; onDestroy closes it.
     */
    suspend fun openDB(): DB {
        return mDB ?: DB.openAppDB(appInfo.id).apply {
            mDB = this
        }
    }

    private lateinit var startPage: String
    private val isH5 by lazy {
        appInfo.id.matches(Regex("^https?://.+"))
    }

    val openExtra: Any?
        get() = extra

    /**
     * Held weakly so that the fragment does not keep the WebView reachable; webView returns null
     * once the reference is cleared in onDestroy.
     */
    private var mWebView = WeakReference<WebView>(null)

    val webView: WebView?
        get() = mWebView.get()

    /**
     * Layout root, held weakly; the keyboard listener reads it to adjust the web view's margin.
     */
    private var mLayout = WeakReference<ConstraintLayout>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = requireArguments()

        // A missing appInfo argument aborts creation with an Error, so the fragment must be built
        // through create() or with an equivalent bundle.
        appInfo = args.getString("keyAppInfo")?.let {
            Serializer.fromJson(it, AppInfo::class.java)
        } ?: throw Error("open applet must specify appInfo argument")

        title = args.getString("keyTitle")
        extra = Serializer.fromJson(args.getString("keyExtra"))

        // The start page falls back from the argument to appInfo.main and then to "index.html",
        // skipping blank values and "/" at each step. For example, an argument of "/" with main
        // "/home.html" gives "/home.html", which the step below trims to "home.html".
        startPage = args.getString("keyStartPage")?.takeIf {
            it.isNotBlank() && it != "/"
        } ?: appInfo.main?.takeIf {
            it.isNotBlank() && it != "/"
        } ?: "index.html"

        // Strips one leading slash so that the page appends after the host in the app-scheme URL
        // built in initWebView.
        if (startPage.startsWith("/")) {
            startPage = startPage.substring(1)
        }

        debugLog("fragment onCreate: ${appInfo.id}")

        scriptDelegate = AppletScriptDelegate(WeakReference(this), appInfo)

        // Orientation is looked up by the start page's path, with the query and fragment dropped
        // by URI, then by the "*" entry, and defaults to portrait. For example, "list.html?id=3"
        // looks up "list.html".
        URI(startPage).path.let { path ->
            appInfo.pageSettings?.get(path)?.orientation
                ?: appInfo.pageSettings?.get("*")?.orientation
                ?: "portrait"
        }.let {
            Orientation.byStr(it)
        }.also {
            orientation = it
        }

        // Only a non-embedded fragment claims the activity orientation at creation; an embedded
        // one waits for onActive.
        if (!isEmbedded) {
            isActiveFragment = true
            applyOrientation()
        }

        // Registers for events keyed by the app id; onDestroy removes the handler.
        EventBus.addObserver(appInfo.id, eventHandler)

        // Checks for an applet update in the background, and any Throwable is dropped so that
        // opening goes on regardless.
        container.launch {
            try {
                Applet.update(container, appInfo)
            } catch (_: Throwable) {
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater): View {

        val context: Context = requireContext()

        val mLayout = ConstraintLayout(context).apply {
            this@AppletFragment.mLayout = WeakReference(this)
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setBackgroundColor(app.getColor(R.color.ydy_color_back))
        }

        // Each page setting below resolves the same way: the entry for this path, then the "*"
        // entry, then a built-in default.
        val path = URI(startPage).path

        // H5 pages are never closable through this flag, and packaged applets default to closable.
        val isClosable = !isH5 && (
            appInfo.pageSettings?.get(path)?.closable
                ?: appInfo.pageSettings?.get("*")?.closable
                ?: true
            )

        closable = isClosable

        whiteStatusBarTextColor = appInfo.pageSettings?.get(path)?.lightStatusColor
            ?: appInfo.pageSettings?.get("*")?.lightStatusColor
            ?: false

        val hasToolbar = appInfo.pageSettings?.get(path)?.hasToolbar
            ?: appInfo.pageSettings?.get("*")?.hasToolbar
            ?: true

        if (hasToolbar) {

            // Id 1 is the anchor the constraint set uses to place the web view below the toolbar.
            val toolbar = AppToolbar(context).apply {
                id = 1
            }.apply {

                (appInfo.pageSettings?.get(path)?.toolbarBackColor
                    ?: appInfo.pageSettings?.get("*")?.toolbarBackColor)
                    ?.also { strColor ->
                        val defColor = Color.valueOf(Color.WHITE)
                        // An explicit color string is parsed with white as the default handed to
                        // parseRGB; with no setting at all, the toolbar keeps its own background.
                        val color = parseRGB(strColor, defColor)

                        backColor = color.toInt()
                    }

                (appInfo.pageSettings?.get(path)?.toolbarTextColor
                    ?: appInfo.pageSettings?.get("*")?.toolbarTextColor)
                    ?.also { strColor ->
                        val defColor = Color.valueOf(Color.BLACK)
                        val color = parseRGB(strColor, defColor)
                        textColor = color.toInt()
                    }

                // An explicit title argument wins over the page-setting title, and with neither
                // the title is empty.
                val toolbarTitle: String = this@AppletFragment.title ?: (
                    appInfo.pageSettings?.get(path)?.title
                        ?: appInfo.pageSettings?.get("*")?.title
                        ?: ""
                    )

                title = toolbarTitle

                // The nav button shows only when the fragment is not embedded, and then only for
                // closable applets or H5 pages; an embedded page never gets one.
                hasNavButton = !isEmbedded && (isClosable || isH5)
                onNavButtonClicked = { close() }

                // Only the exact page entry chooses the right icon, with no "*" fallback here, and
                // an unknown or missing name gives no button.
                val rightBtnType =
                    when (
                        appInfo.pageSettings?.get(path)?.rightIcon
                    ) {
                        "close" -> AppToolbar.RightButtonType.CLOSE
                        "menu" -> AppToolbar.RightButtonType.MENU
                        "info" -> AppToolbar.RightButtonType.INFO
                        "add" -> AppToolbar.RightButtonType.ADD
                        "search" -> AppToolbar.RightButtonType.SEARCH
                        "accept" -> AppToolbar.RightButtonType.ACCEPT
                        else -> AppToolbar.RightButtonType.NONE
                    }

                rightButton = rightBtnType

                val addr = "${appInfo.id}"

                // For http(s) app ids, the right button opens a site action dialog offering share,
                // reload and opening outside the app. For packaged applets, the press goes to the
                // page as a toolbar event carrying the button type's lowercase name, e.g. "menu".
                onRightButtonClicked = {
                    if (addr.matches(Regex("^https?://.+"))) {
                        val share = shareAddr ?: ""
                        WebSiteActionDialog.show(
                            childFragmentManager,
                            share
                        ) { action ->
                            when (action) {
                                ActionType.SHARE -> {
                                    // Sharing happens only when an IM module is present; the
                                    // message is the page title, or an empty string when there is
                                    // none.
                                    app.im
                                        ?.also {
                                            val msg =
                                                mWebView.get()?.title
                                                    ?: ""
                                            it.imSendShare(
                                                requireActivity(),
                                                msg,
                                                share
                                            )
                                        }
                                }

                                ActionType.RELOAD -> {
                                    mWebView.get()?.also {
                                        // The cache is cleared before reloading so that the page
                                        // is fetched again rather than served from the cache.
                                        it.clearCache(true)
                                        it.reload()
                                    }
                                }

                                ActionType.OPEN_EXTERNAL -> {
                                    // Hands the app id address to an activity that handles
                                    // ACTION_VIEW for it.
                                    Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(addr)
                                    )
                                        .also {
                                            startActivity(it)
                                        }
                                }

                                else -> {}
                            }
                        }
                    } else {
                        scriptDelegate.emitEvent(
                            AppletScriptDelegate.JSEventName.TOOLBAR_BUTTON_CLICK,
                            it.name.lowercase()
                        )
                    }
                }
            }

            mLayout.addView(
                toolbar,
                ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
        }

        // Third-party cookies are accepted for this WebView. Its layout height of 0 lets the
        // constraints below define its vertical extent.
        WebView(context).apply {

            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

            id = 2
            setBackgroundColor(app.getColor(R.color.ydy_color_transparent))
            mWebView = WeakReference(this)
        }.also {
            mLayout.addView(
                it,
                ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0
                )
            )
        }

        // The 3 dp progress bar starts hidden and is pinned below to the web view's top edge.
        ProgressBar(context).apply {
            progressBar = this
            visibility = View.GONE
            id = 3
        }.also {
            val height = UI.dp2px(context, 3.0f)
            mLayout.addView(it, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height))
        }

        // The set is cloned only after every addView, so it knows each child. The web view spans
        // from under the toolbar, or from the parent top when there is no toolbar, down to the
        // parent bottom. The progress bar overlays the web view's top.
        val cstSet = ConstraintSet()

        cstSet.clone(mLayout)
        if (hasToolbar) {
            cstSet.connect(1, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            cstSet.connect(2, ConstraintSet.TOP, 1, ConstraintSet.BOTTOM)
        } else {
            cstSet.connect(2, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        }
        cstSet.connect(2, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        cstSet.connect(
            progressBar.id,
            ConstraintSet.TOP,
            2,
            ConstraintSet.TOP
        )
        cstSet.applyTo(mLayout)

        TransitionManager.beginDelayedTransition(mLayout)

        // initWebView needs mWebView, set above, and scriptDelegate, set in onCreate; it also
        // starts loading the page.
        initWebView()

        // The watermark shows only when a login session exists and watermarks are enabled. It
        // reads the user's name and account, is centred over the whole layout, and is added last
        // so that it draws above the web view.
        app.config.loginSession?.also { loginSession ->
            if (app.useWaterMarker) {
                WaterMarkerView(context).apply {
                    id = 4
                    text = "${loginSession.name} ${loginSession.account}"
                }.also {
                    mLayout.addView(
                        it,
                        ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                }

                cstSet.clone(mLayout)
                cstSet.connect(4, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                cstSet.connect(4, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                cstSet.connect(4, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
                cstSet.connect(4, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
                cstSet.applyTo(mLayout)
            }
        }

        // Registered here but removed in onDestroy rather than in onDestroyView.
        container.keyboardMonitor.addKeyboardChangeEventListener(keyboardChangeListener)

        return mLayout
    }

    /**
     * Listeners are detached first so that no events reach the page during teardown. The result is
     * then reported, and the WebView's parent is emptied before destroy(), so the WebView is out
     * of the view tree when it is destroyed.
     */
    override fun onDestroy() {
        debugLog("fragment onDestroy: ${appInfo.id}")
        container.keyboardMonitor.removeKeyboardChangeEventListener(keyboardChangeListener)
        EventBus.removeObserver(eventHandler)
        try {
            closeCallback?.invoke(callbackResult)
        } catch (ex: Throwable) {
            errorLog("invoke closeCallback failed!", ex)
        }
        mWebView.get()?.also {
            (it.parent as ViewGroup).removeAllViews()
            it.destroy()
        }
        mWebView.clear()
        // Closes the database opened by openDB, if there is one.
        mDB?.close()
        super.onDestroy()
    }

    /**
     * Does nothing unless this is the active fragment, so an applet in the background cannot
     * change the activity's orientation; AUTO follows the sensor.
     */
    fun applyOrientation() {
        if (!isActiveFragment) return
        when (orientation) {
            Orientation.LANDSCAPE -> {
                requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }
            Orientation.PORTRAIT -> {
                requireActivity().requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
            Orientation.AUTO -> {
                requireActivity().requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }
        }
    }

    override fun onResume() {
        super.onResume()
        debugLog("fragment onResume: ${appInfo.id}")
    }

    override fun onStart() {
        super.onStart()
        debugLog("fragment onStart: ${appInfo.id}")
    }

    override fun onStop() {
        super.onStop()
        debugLog("fragment onStop: ${appInfo.id}")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (::appInfo.isInitialized) {
            debugLog("fragment onAttach: ${appInfo.id}")
        } else {
            debugLog("fragment onAttach")
        }
    }

    override fun onDetach() {
        super.onDetach()
        if (::appInfo.isInitialized) {
            debugLog("fragment onDetach: ${appInfo.id}")
        } else {
            debugLog("fragment onDetach")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        debugLog("fragment onDestroyView: ${appInfo.id}")
    }

    override fun onPause() {
        super.onPause()
        debugLog("fragment onPause: ${appInfo.id}")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        debugLog("fragment onSaveInstanceState: ${appInfo.id}")
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        debugLog("fragment onViewStateRestored: ${appInfo.id}")
    }

    /**
     * Orientation and status bar text color are activity-wide settings shared with other
     * fragments, so they are re-applied on each activation before the page is told.
     */
    override fun onActive() {
        super.onActive()
        isActiveFragment = true
        applyOrientation()
        debugLog("fragment is active: $startPage")
        UI.setStatusTextColor(container, whiteStatusBarTextColor)
        scriptDelegate.emitEvent(AppletScriptDelegate.JSEventName.ACTIVE)
    }

    /**
     * Going inactive cancels any pending shake watch, which reports false to its callback.
     */
    override fun onInactive() {
        super.onInactive()
        isActiveFragment = false
        stopMonitorShake()
        debugLog("fragment is inactive: $startPage")
        scriptDelegate.emitEvent(AppletScriptDelegate.JSEventName.INACTIVE)
    }

    override fun onRemove() {
        super.onRemove()
        scriptDelegate.emitEvent(AppletScriptDelegate.JSEventName.CLOSE)
    }

    /**
     * For H5 pages, back walks the web history and closes when there is no history or no WebView.
     * Packaged applets handle back themselves through the NAV_BACK event. When scriptDelegate
     * marks an error page, back steps two entries and clears the flag.
     */
    override fun onPressBack() {
        if (isH5) {
            webView?.also { web ->
                if (web.canGoBack()) {
                    if (scriptDelegate.inErrorPage) {
                        scriptDelegate.inErrorPage = false
                        web.goBackOrForward(-2)
                    } else {
                        web.goBack()
                    }
                } else {
                    close()
                }
            } ?: close()
        } else {
            scriptDelegate.emitEvent(AppletScriptDelegate.JSEventName.NAV_BACK)
        }
    }

    /**
     * Only one watch can run at a time, so a second call is answered with false immediately. The
     * first strong accelerometer reading unregisters the listener and passes true to the callback,
     * while stopMonitorShake ends the watch early with false.
     */
    fun startMonitorShake(callback: (Boolean) -> Unit) {
        if (shakeMonitorCallback != null) {
            callback(false)
            return
        }
        shakeMonitorCallback = callback
        val manager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val sensorEventListener = object : SensorEventListener {
            override fun onSensorChanged(event: SensorEvent?) {
                event?.also {
                    if (it.sensor != null) {
                        if (it.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                            // Readings include gravity, so a device at rest shows about 9.8 on the
                            // vertical axis, which is below the limit, whereas a reading of x = 18
                            // triggers.
                            val x = it.values[0]
                            val y = it.values[1]
                            val z = it.values[2]

                            // An acceleration above 17 on any axis counts as a shake
                            if (abs(x) > 17 || abs(y) > 17 || abs(z) > 17) {
                                // The listener removes itself and the state is cleared, so the
                                // callback fires once and a new watch can start.
                                manager.unregisterListener(shakeListener)
                                shakeListener = null
                                callback(true)
                                shakeMonitorCallback = null
                            }
                        }
                    }
                }
            }

            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
            }
        }

        shakeListener = sensorEventListener

        manager.registerListener(
            shakeListener,
            manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
            SensorManager.SENSOR_DELAY_UI
        )
    }

    /**
     * Reports false to a pending callback. After a shake the callback is already null, so nothing
     * fires.
     */
    fun stopMonitorShake() {
        shakeMonitorCallback?.invoke(false)
        shakeMonitorCallback = null
        shakeListener?.also {
            val manager = app.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            manager.unregisterListener(it)
        }
    }

    companion object {
        /**
         * Loads the applet info from local files. On any failure it downloads the applet into its
         * source directory and loads again. It returns null when the download fails or the second
         * load also throws.
         */
        suspend fun prepare(activityContext: Context, appId: String): AppInfo? {
            val info = try {
                Applet.loadAppInfo(appId).also {
                    debugLog("load applet \"$appId\" info success ...")
                }
            } catch (e: Throwable) {
                debugLog("load applet \"$appId\" info failed: ${e.message}")
                debugLog("try download ...")
                val downloaded = Applet.download(
                    activityContext,
                    appId,
                    null,
                    Applet.getAppSourceDir(appId)
                )
                if (downloaded) {
                    debugLog("download applet \"$appId\" success ...")
                    try {
                        val info = Applet.loadAppInfo(appId).also {
                            debugLog("load applet \"$appId\" info success ...")
                        }
                        info
                    } catch (e: Throwable) {
                        debugLog("load applet \"$appId\" info failed: ${e.message}")
                        null
                    }
                } else {
                    debugLog("download applet \"$appId\" failed!")
                    null
                }
            }

            return info
        }

        /**
         * Packs the inputs into the argument bundle as JSON strings so that onCreate can rebuild
         * them; the callback is set directly on the instance rather than stored in the bundle.
         */
        fun create(
            appInfo: AppInfo,
            startPage: String? = null,
            title: String? = null,
            extra: Any? = null,
            isEmbedded: Boolean = false,
            callback: ((Any?) -> Unit)? = null
        ): AppletFragment {
            val applet = AppletFragment().apply {
                arguments = Bundle().apply {
                    putString("keyAppInfo", Serializer.toJsonString(appInfo))
                    putString("keyTitle", title)
                    putString("keyStartPage", startPage)
                    putBoolean("isEmbedded", isEmbedded)
                    putString("keyExtra", Serializer.toJsonString(extra))
                }
            }

            applet.closeCallback = callback

            return applet
        }
    }

    /**
     * Maps EventBus events for this app id to page events. NOTIFY wraps the name and data in
     * NotifyData, CALLBACK resolves the script callback named by eventName, and REFRESH clears the
     * cache and reloads. Any exception is logged so that it does not propagate back into the
     * EventBus.
     */
    private val eventHandler = object : EventHandler {
        override fun onEvent(eventType: EventType, eventName: String, data: Any?) {
            try {
                when (eventType) {
                    EventType.NETWORK_ON -> {
                        scriptDelegate.emitEvent(AppletScriptDelegate.JSEventName.NETWORK_ON)
                    }

                    EventType.NETWORK_OFF -> {
                        scriptDelegate.emitEvent(AppletScriptDelegate.JSEventName.NETWORK_OFF)
                    }

                    EventType.NOTIFY -> {
                        val notify = NotifyData(null, eventName, data)
                        scriptDelegate.emitEvent(AppletScriptDelegate.JSEventName.NOTIFY, notify)
                    }

                    EventType.CALLBACK -> {
                        scriptDelegate.callback(eventName, JSResult(data))
                    }

                    EventType.REFRESH -> {
                        mWebView.get()?.also { webView ->
                            webView.clearCache(true)
                            debugLog("reload url: ${webView.url}")
                            webView.reload()
                        }
                    }

                    else -> Unit
                }
            } catch (ex: Throwable) {
                errorLog("Unexpected error in onEvent()", ex)
            }
        }
    }

    /**
     * Configures rendering, file access and scripting, installs the clients and the script bridge,
     * then starts loading. It must run after mWebView is set, and it does nothing once the WebView
     * is gone.
     */
    private fun initWebView() {

        webView?.also { webView ->
            webView.setDownloadListener(Downloader(container))
            webView.isVerticalScrollBarEnabled = false
            webView.isScrollbarFadingEnabled = true
            webView.isHorizontalScrollBarEnabled = false

            webView.settings.also { settings ->

                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)
                        && UI.isNightModeActive(app)
                    ) {
                        WebSettingsCompat.setForceDark(
                            settings,
                            WebSettingsCompat.FORCE_DARK_ON
                        )
                    }
                    WebSettingsCompat.setForceDarkStrategy(
                        settings,
                        WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
                    )

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                        WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)
                    ) {
                        WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, false)
                    }
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    @Suppress("DEPRECATION")
                    webView.isForceDarkAllowed = UI.isNightModeActive(app)
                    if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                        WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, false)
                    }
                }

                // File and content access, mixed content, DOM storage and JavaScript are enabled;
                // zoom and the database API are off; and media may play without a user gesture.
                settings.safeBrowsingEnabled = false

                settings.useWideViewPort = true
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                settings.allowFileAccess = true
                settings.allowContentAccess = true
                settings.setSupportZoom(false)
                settings.defaultTextEncodingName = "utf-8"
                settings.domStorageEnabled = true
                settings.databaseEnabled = false
                settings.mediaPlaybackRequiresUserGesture = false
                settings.loadsImagesAutomatically = true
                settings.javaScriptEnabled = true

                // onLoadFinished resumes the enter transition postponed below for packaged
                // applets, and a WebView crash closes the fragment.
                webView.webChromeClient = AppletWebViewChromeClient(scriptDelegate)
                webView.webViewClient = AppletWebViewClient(scriptDelegate, object : AppletWebViewEventListener {
                    override fun onLoadFinished() {
                        startPostponedEnterTransition()
                    }

                    override fun onWebViewCrashed() {
                        close()
                    }
                })
                // The same delegate is exposed to page scripts under two global names.
                webView.addJavascriptInterface(
                    scriptDelegate,
                    "__ydy__"
                )

                webView.addJavascriptInterface(
                    scriptDelegate,
                    "__ydy_android__"
                )

                // H5 apps load the id itself as the URL. Packaged ones load startPage from the app
                // scheme with the id as host, so id "demo" and page "home.html" give
                // <scheme>://demo/home.html.
                webView.loadUrl(
                    if (isH5) {
                        "${appInfo.id}"
                    } else {
                        "${YdyScheme.APP.value}://${appInfo.id}/$startPage"
                    }
                )

                // Packaged applets hold the fragment enter transition until the first load
                // finishes; H5 pages transition immediately.
                if (!isH5) {
                    postponeEnterTransition()
                }
            }
        }
    }

    /**
     * Receives the keyboard height in pixels. For H5 pages the web view's bottom margin is set to
     * that height, and a height of 0 on close removes the margin again. Every page is also sent
     * the height converted to dp, together with the values 0.15 and "ease".
     */
    private val keyboardChangeListener = { height: Int ->
        val keyboardHeight =
            KeyboardHeight(UI.px2dp(requireContext(), height), 0.15, "ease")
        if (isH5) {
            mLayout.get()?.also { layout ->
                // Lift the web view above the keyboard
                val constraintSet = ConstraintSet()
                constraintSet.clone(layout)
                constraintSet.setMargin(2, ConstraintSet.BOTTOM, height)
                constraintSet.applyTo(layout)

                // Keep the focused input visible after the resize
                val js = """
(function(){
let a = document.activeElement;
if (/^(input|textarea)${'$'}/i.test(a.nodeName) ) {
	setTimeout(()=>{
		a.scrollIntoView({
			block: 'nearest',
			inline: 'nearest',
			behavior: 'auto'
		});
	},16);
}
})()
"""

                scriptDelegate.executeJS(js)
            }
        }
        scriptDelegate.emitEvent(
            AppletScriptDelegate.JSEventName.KEYBOARD_SIZE_WILL_CHANGE,
            keyboardHeight
        )
    }
}
