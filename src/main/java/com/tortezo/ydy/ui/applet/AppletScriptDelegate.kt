/*
 * Connects an applet's web page to native code by mapping "module.method" command names to suspend
 * handlers from the JS* modules. The page calls execute to get results later through
 * _YDY_.callback and the key it passed, or executeSync to block and get the JSON string back
 * directly. Both paths check the RESTRICTED_API pattern for restricted applets before looking up
 * the handler. The class also serves framework assets through loadRes, with applet.css tokens
 * substituted once, pushes native events into the page, and hands file-chooser requests to
 * FileUtils.
 */
package com.tortezo.ydy.ui.applet

import android.content.Context
import android.net.Uri
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import com.tortezo.ydy.app
import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.model.Privilege
import com.tortezo.ydy.ui.applet.module.JSApp
import com.tortezo.ydy.ui.applet.module.JSDb
import com.tortezo.ydy.ui.applet.module.JSHttp
import com.tortezo.ydy.ui.applet.module.JSIO
import com.tortezo.ydy.ui.applet.module.JSSharedStorage
import com.tortezo.ydy.ui.applet.module.JSUtils
import com.tortezo.ydy.ui.applet.module.JSWindow
import com.tortezo.ydy.utils.FileUtils
import com.tortezo.ydy.utils.ResourceUtils
import com.tortezo.ydy.utils.Serializer
import com.tortezo.ydy.utils.UI
import com.google.gson.annotations.SerializedName
import java.io.File
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * The fragment is held weakly so this delegate does not keep it alive; once it is collected, each
 * entry point returns null, an empty result, or does nothing.
 */
class AppletScriptDelegate(val appletFragment: WeakReference<AppletFragment>, val appInfo: AppInfo) {
    var inErrorPage = false
    private val jsUtils = JSUtils(appletFragment, appInfo)
    private val jsDb = JSDb(appletFragment, appInfo)
    private val jsWindow = JSWindow(appletFragment, appInfo)
    private val jsApp = JSApp(appletFragment, appInfo)
    private val jsHttp = JSHttp(appletFragment, appInfo)
    private val jsIO = JSIO(appletFragment, appInfo)
    private val jsSharedStorage = JSSharedStorage(appletFragment, appInfo)
    /**
     * Each value receives the page's raw message text and returns a JSResult. The map is mutable
     * so the init block can add entries.
     */
    private val jsMethods: MutableMap<String, suspend (message: String) -> JSResult> = mutableMapOf(
        // utils module
        "utils.isNetWorkReady" to jsUtils::isNetWorkReady,
        "utils.uuid" to jsUtils::uuid,
        "utils.scanCode" to jsUtils::scanCode,
        "utils.captureImage" to jsUtils::captureImage,
        "utils.captureVideo" to jsUtils::captureVideo,
        "utils.captureAudio" to jsUtils::captureAudio,
        "utils.chooseFile" to jsUtils::chooseFile,
        "utils.chooseFileOrCapture" to jsUtils::chooseFileOrCapture,
        "utils.getMimeType" to jsUtils::getMimeType,
        "utils.toast" to jsUtils::toast,
        "utils.alert" to jsUtils::alert,
        "utils.confirm" to jsUtils::confirm,
        "utils.prompt" to jsUtils::prompt,
        "utils.startLoading" to jsUtils::startLoading,
        "utils.stopLoading" to jsUtils::stopLoading,
        "utils.chooseAction" to jsUtils::chooseAction,
        "utils.getKeyboardHeight" to jsUtils::getKeyboardHeight,
        "utils.getSafeAreaInfo" to jsUtils::getSafeAreaInfo,
        "utils.vibrate" to jsUtils::vibrate,
        "utils.waitingForShake" to jsUtils::waitingForShake,
        "utils.stopWaitingForShake" to jsUtils::stopWaitingForShake,
        "utils.openMap" to jsUtils::openMap,
        "utils.getCurrentGeoLocation" to jsUtils::getCurrentGeoLocation,
        // db module
        "db.queryList" to jsDb::queryList,
        "db.queryFirst" to jsDb::queryFirst,
        "db.queryValue" to jsDb::queryValue,
        "db.execute" to jsDb::execute,
        "db.insert" to jsDb::insert,
        "db.deleteOrUpdate" to jsDb::deleteOrUpdate,
        // window module
        "window.open" to jsWindow::open,
        "window.close" to jsWindow::close,
        "window.closeChildren" to jsWindow::closeChildren,
        "window.getExtraData" to jsWindow::getExtraData,
        "window.isPopup" to jsWindow::isPopup,
        "window.reload" to jsWindow::reload,
        "window.setOrientation" to jsWindow::setOrientation,
        "window.setShareAddr" to jsWindow::setShareAddr,
        "window.getNavPageList" to jsWindow::getNavPageList,
        "window.getActivePage" to jsWindow::getActivePage,
        "window.setActivePage" to jsWindow::setActivePage,
        // app module
        "app.getSysInfo" to jsApp::getSysInfo,
        "app.getAppSecret" to jsApp::getAppSecret,
        "app.listApps" to jsApp::listApps,
        "app.getLoginInfo" to jsApp::getLoginInfo,
        "app.getLoginList" to jsApp::getLoginList,
        "app.runTask" to jsApp::runTask,
        "app.notify" to jsApp::notify,
        "app.saveLogin" to jsApp::saveLogin,
        "app.restoreLogin" to jsApp::restoreLogin,
        "app.login" to jsApp::login,
        "app.logout" to jsApp::logout,
        "app.changePin" to jsApp::changePin,
        "app.verifyPin" to jsApp::verifyPin,
        "app.getUpgradeInfo" to jsApp::getUpgradeInfo,
        "app.upgrade" to jsApp::upgrade,
        "app.getAppLanguage" to jsApp::getAppLanguage,
        "app.setAppLanguage" to jsApp::setAppLanguage,
        "app.getAppFontSize" to jsApp::getAppFontSize,
        "app.setAppFontSize" to jsApp::setAppFontSize,
        "app.sync" to jsApp::sync,
        "app.clearAppCache" to jsApp::clearAppCache,
        "app.setBadge" to jsApp::setBadge,
        // http module
        "http.fetch" to jsHttp::fetch,
        "http.clearCache" to jsHttp::clearCache,
        // io module
        "io.readFile" to jsIO::readFile,
        "io.writeFile" to jsIO::writeFile,
        "io.mkdir" to jsIO::mkdir,
        "io.rm" to jsIO::rm,
        "io.cp" to jsIO::cp,
        "io.mv" to jsIO::mv,
        "io.ls" to jsIO::ls,
        "io.stat" to jsIO::stat,
        // sharedStorage module
        "sharedStorage.set" to jsSharedStorage::set,
        "sharedStorage.get" to jsSharedStorage::get,
        "sharedStorage.has" to jsSharedStorage::has,
        "sharedStorage.remove" to jsSharedStorage::remove,
    )

    /**
     * Property initialisers and init blocks run in declaration order, so the map passed here
     * already holds all the built-in entries above.
     */
    init {
        // register extra module
        app.registerExtraJSModules(jsMethods, appletFragment, appInfo)
    }

    /**
     * CSS 变量替换
     */
    private var lastSafeAreaTop = 0
    /**
     * Lazy, so it is computed once on first access. If the fragment or WebView is null at that
     * moment, the empty array is cached and returned from then on.
     */
    val cssData: ByteArray by lazy {
        val text = appletFragment.get()?.webView?.let { webView ->
            val text = ResourceUtils.getAssetsText(webView.context, "html/framework/applet.css")
            val safeAreaInfo = UI.getSafeArea(webView)
            // Keeps the safe-area top from the first computation; a top of 0 leaves it at 0.
            if (lastSafeAreaTop == 0) {
                lastSafeAreaTop = safeAreaInfo.top
            }
            // Every token of the form __NAME__ (letters, digits or underscores between double
            // underscores, e.g. "__abc_1__") is replaced by what CssTokenReplacer returns for that
            // match.
            text.replace(Regex("__[a-zA-Z0-9_]+__"), CssTokenReplacer(webView, safeAreaInfo))
        }
        // Encoded as UTF-8 so loadRes can decode it back with the same charset.
        text?.toByteArray(Charset.forName("utf-8")) ?: ByteArray(0)
    }

    /**
     * 读取资源文件
     */
    @JavascriptInterface
    fun loadRes(resFile: String): String = if (resFile == "applet.css") String(cssData, Charset.forName("utf-8"))
    else try {
        // Normalising resolves ".." before the prefix check. For example "js/a.js" becomes
        // "html/framework/js/a.js" and passes, while "../x" becomes "html/x", fails require, and
        // the catch returns "".
        val path = File("html/framework", resFile).normalize().invariantSeparatorsPath
        require(path.startsWith("html/framework/"))
        ResourceUtils.getAssetsText(app as Context, path)
    } catch (_: Throwable) {
        ""
    }

    /**
     * 通用命令执行回调
     */
    @JavascriptInterface
    fun execute(command: String, key: String?, message: String?): Job? = appletFragment.get()?.launch {
        // The restriction check runs before the lookup, so a restricted applet gets "permission
        // denied" for a matching command even if no handler is registered for it.
        if (appInfo.privilege == Privilege.RESTRICTED && RESTRICTED_API.matches(command)) {
            key?.run { callback(key, JSErrorResult("permission denied")) }
            return@launch
        }
        // An unknown command produces "method not found". When the key is null, no outcome of any
        // kind reaches the page.
        jsMethods[command]?.let {
            try {
                // A null message or the literal text "null" is replaced by "{}", so handlers
                // always receive JSON object text.
                val ret = it.invoke(message?.takeUnless { m -> m == "null" } ?: "{}")
                key?.run { callback(key, ret) }
            } catch (e: Throwable) {
                // Any throwable becomes an error result; when it has no message, its toString is
                // used instead.
                key?.run { callback(key, JSErrorResult(e.message ?: "Unknown exception: $e")) }
            }
        } ?: key?.run { callback(key, JSErrorResult("method not found")) }
    }

    /**
     * 同步执行通用命令
     */
    @JavascriptInterface
    fun executeSync(command: String, message: String?): String = runBlocking {
        // JavascriptInterface methods run on a WebView background thread. runBlocking holds that
        // thread, and the page's synchronous call, until the handler finishes, including any
        // suspension inside it.
        if (appInfo.privilege == Privilege.RESTRICTED && RESTRICTED_API.matches(command)) {
            Serializer.toJsonString(JSErrorResult("permission denied"))
        } else jsMethods[command]?.let {
            try {
                val ret = it.invoke(message?.takeUnless { m -> m == "null" } ?: "{}")
                Serializer.toJsonString(ret)
            } catch (e: Throwable) {
                Serializer.toJsonString(JSErrorResult(e.message ?: "Unknown exception: $e"))
            }
        } ?: Serializer.toJsonString(JSErrorResult("method not found"))
    }

    /**
     * Passes the page-supplied key back with the serialized result so the page can match the
     * response to its request. It does nothing once the fragment or WebView is gone.
     */
    fun callback(key: String, result: JSResult) {
        val message = Serializer.toJsonString(result)
        appletFragment.get()?.webView?.evaluateJavascript("_YDY_.callback('$key', $message)", null)
    }

    // 执行js
    fun executeJS(script: String, callback: ValueCallback<String>? = null) {
        // When there is no WebView, the callback receives null, so the caller still gets an
        // answer.
        appletFragment.get()?.webView?.evaluateJavascript(script, callback)
            ?: callback?.onReceiveValue(null)
    }

    // 发送事件
    fun emitEvent(event: JSEventName, data: Any? = null) {
        // Events use the same _YDY_.callback channel under a fixed key, wrapped as
        // JSResult(JSEvent). The typeof guard skips the call when the framework object is not
        // defined yet, avoiding a script error.
        appletFragment.get()?.apply {
            val evt = JSEvent(event.toString(), data)
            Serializer.toJsonString(JSResult(evt)).also { it ->
                (webView)?.evaluateJavascript("typeof _YDY_ === 'object' && _YDY_.callback('ydy#appEvnet', $it)", null)
            }
        }
    }

    // 选择文件
    fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>,
                          fileChooserParams: WebChromeClient.FileChooserParams) {
        // If the fragment or its container is null, FileUtils is never called and filePathCallback
        // is never invoked.
        appletFragment.get()?.run {
            container?.run {
                // The applet id and the accept types from the WebView request are passed through;
                // FileChooserCallbackLambda wraps the WebView callback that receives the chosen
                // URIs.
                FileUtils.chooseFileOrCapture(this, appInfo.id, fileChooserParams.acceptTypes,
                    FileChooserCallbackLambda(filePathCallback))
            }
        }
    }

    /**
     * Serialized as an object with "event" and "data" fields; emitEvent fills "event" from
     * JSEventName.toString().
     */
    data class JSEvent(val event: String, val data: Any?)
    /**
     * SerializedName makes Gson write the camelCase value instead of the constant name, matching
     * what toString returns.
     */
    enum class JSEventName(val value: String) {
        /*** 键盘高度变化 */
        @SerializedName("keyboardSizeWillChange")
        KEYBOARD_SIZE_WILL_CHANGE("keyboardSizeWillChange"),

        /*** 通知 */
        @SerializedName("notify")
        NOTIFY("notify"),

        /*** 页面激活 */
        @SerializedName("active")
        ACTIVE("active"),

        /*** 页面不激活 */
        @SerializedName("inactive")
        INACTIVE("inactive"),

        /*** 关闭页面 */
        @SerializedName("close")
        CLOSE("close"),

        /*** 网络联通 */
        @SerializedName("networkOn")
        NETWORK_ON("networkOn"),

        /*** 网络断开 */
        @SerializedName("networkOff")
        NETWORK_OFF("networkOff"),

        /*** 点击了工具栏按钮 */
        @SerializedName("toolbarButtonClick")
        TOOLBAR_BUTTON_CLICK("toolbarButtonClick"),
        /*** 点击了返回按钮 */
        @SerializedName("navBack")
        NAV_BACK("navBack");

        /**
         * emitEvent builds the event name from this, so it must stay equal to the SerializedName
         * value; e.g. NAV_BACK is sent as "navBack".
         */
        override fun toString(): String {
            return value
        }
    }
}
