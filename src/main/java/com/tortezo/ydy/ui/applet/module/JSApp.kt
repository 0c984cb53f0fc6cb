/*
 * Exposes app-level operations to applet JavaScript: each suspend method takes the raw string
 * argument of a JS call, decodes it from JSON through Serializer where it needs input, and answers
 * with JSResult, JSErrorResult or JSNullResult. The calling applet's AppInfo.privilege gates
 * access: most methods demand Privilege.SUPER, runTask and sync refuse only RESTRICTED, and
 * getSysInfo, getLoginInfo, notify, getAppLanguage and getAppFontSize check nothing. The work
 * itself is handed to the global app object (config, login, PIN, language, font size), to JSTask,
 * EventBus and Api, and to the hosting AppletFragment, which is held weakly so a collected
 * fragment turns UI calls into no-ops. Many methods catch Throwable, reporting its message as an
 * error or, in a few, just returning a null result.
 */
package com.tortezo.ydy.ui.applet.module

import com.tortezo.ydy.R
import com.tortezo.ydy.app
import com.tortezo.ydy.api.Api
import com.tortezo.ydy.changePin
import com.tortezo.ydy.login
import com.tortezo.ydy.logout
import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.model.Privilege
import com.tortezo.ydy.restoreLogin
import com.tortezo.ydy.saveLogin
import com.tortezo.ydy.task.JSTask
import com.tortezo.ydy.ui.applet.AppletFragment
import com.tortezo.ydy.ui.applet.JSErrorResult
import com.tortezo.ydy.ui.applet.JSModuleBase
import com.tortezo.ydy.ui.applet.JSNullResult
import com.tortezo.ydy.ui.applet.JSResult
import com.tortezo.ydy.ui.applet.NotifyData
import com.tortezo.ydy.ui.main
import com.tortezo.ydy.utils.EventBus
import com.tortezo.ydy.utils.EventType
import com.tortezo.ydy.utils.IO
import com.tortezo.ydy.utils.LoginSession
import com.tortezo.ydy.utils.NetworkUtils
import com.tortezo.ydy.utils.Serializer
import com.tortezo.ydy.utils.UI
import com.tortezo.ydy.utils.debugLog
import com.tortezo.ydy.verifyPin
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every privilege check reads appInfo from the base class, so the same method answers differently
 * depending on which applet this module was built for.
 */
class JSApp(appletFragment: WeakReference<AppletFragment>, appInfo: AppInfo) :
    JSModuleBase(appletFragment, appInfo) {

    /**
     * Subset of an applet's AppInfo returned by listApps, so callers get identity and text fields
     * but not its privilege.
     */
    data class AppSummary(
        val id: String,
        val name: String,
        val version: String,
        val shortName: String?,
        val description: String?
    )

    // 获取系统信息
    suspend fun getSysInfo(data: String?): JSResult {
        val nightMode = UI.isNightModeActive(app)
        /**
         * The fallback applies only when the first configured locale's language comes back null.
         */
        val appLanguage = app.resources.configuration.locales[0].language ?: "zh-CN"
        val networkInfo = NetworkUtils.getNetworkInfo()
        return JSResult(
            SysInfo(
                nightMode,
                appInfo,
                app.config.deviceInfo,
                appLanguage,
                networkInfo,
                app.config.baseURL
            )
        )
    }

    suspend fun getAppSecret(data: String?): JSResult {
        // The app secret is released to SUPER applets only.
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        return JSResult(app.config.appSecret)
    }

    suspend fun listApps(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        return try {
            val apps = withContext(Dispatchers.IO) {
                val apps = ArrayList<AppSummary>()
                // File.list() gives null when the directory is missing or unreadable, and the
                // result is then an empty list; each entry name is passed to Applet.loadAppInfo.
                val loadDirs = File(Applet.appSourceDir).list()
                loadDirs?.forEach {
                    // The per-entry catch skips an invalid directory instead of failing the
                    // listing: with three entries of which one cannot be loaded, two summaries
                    // come back.
                    try {
                        // This local shadows the module's own appInfo inside the loop.
                        val appInfo = Applet.loadAppInfo(it)
                        apps.add(
                            AppSummary(
                                appInfo.id,
                                appInfo.name,
                                appInfo.version,
                                appInfo.shortName,
                                appInfo.description
                            )
                        )
                    } catch (_: Throwable) {
                        debugLog("$it is not a valid applet!")
                    }
                }
                apps
            }
            JSResult(apps)
        } catch (t: Throwable) {
            // Reached only for failures outside the per-entry catch; the error text is the
            // throwable's toString.
            JSErrorResult("${t}")
        }
    }

    suspend fun getLoginInfo(data: String?): JSResult {
        // No stored session gives a null result rather than an error.
        val loginSession = app.config.loginSession ?: return JSNullResult()
        // Non-SUPER callers get empty extras and a null encKey; account, name and loginTime are
        // returned to any applet.
        val extras = if (appInfo.privilege == Privilege.SUPER) {
            loginSession.extras
        } else {
            emptyMap()
        }
        val encKey = if (appInfo.privilege == Privilege.SUPER) {
            loginSession.encKey
        } else {
            null
        }
        // The last two constructor arguments are always nulled in the copy, so those fields never
        // reach JavaScript.
        return JSResult(
            LoginSession(
                loginSession.account,
                loginSession.name,
                encKey,
                extras,
                loginSession.loginTime,
                null,
                null
            )
        )
    }

    suspend fun runTask(data: String?): JSResult {
        // Only RESTRICTED is refused here, unlike the SUPER-only methods.
        if (appInfo.privilege == Privilege.RESTRICTED) {
            return JSErrorResult("permission denied")
        }
        return try {
            // The JSON carries the task name, callback and data; they go to JSTask.runTask with
            // this applet's id, and nothing from runTask is passed back.
            val task = Serializer.fromJson(data, JSTask.Task::class.java)
            JSTask.runTask(task.task, appInfo.id, task.callback, task.data)
            JSNullResult()
        } catch (t: Throwable) {
            // Message order: localized message, then plain message, then toString.
            JSErrorResult(t.localizedMessage ?: t.message ?: "$t")
        }
    }

    suspend fun notify(data: String?): JSResult {
        // No catch here: malformed JSON escapes as an exception to whatever invoked notify.
        val notifyData = Serializer.fromJson(data, NotifyData::class.java)
        EventBus.postNotify(
            EventType.NOTIFY,
            notifyData.event,
            notifyData.appId ?: appInfo.id,
            notifyData.data
        )
        return JSNullResult()
    }

    suspend fun saveLogin(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        return try {
            // The JS argument is not read; saveLogin takes nothing from it.
            app.saveLogin()
            JSNullResult()
        } catch (t: Throwable) {
            t.printStackTrace(System.err)
            JSErrorResult(t.localizedMessage ?: t.message ?: "$t")
        }
    }

    // 恢复登录会话
    data class RestoreLoginQuery(val loginInfo: LoginSession, val pin: String)

    suspend fun restoreLogin(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        return try {
            val query = Serializer.fromJson(data, RestoreLoginQuery::class.java)
            // The return inside try leaves the method with the error, before any login state is
            // touched.
            if (query.loginInfo.account.isEmpty() || query.loginInfo.name.isEmpty()) {
                return JSErrorResult("invalid parameters: account, name may not be empty")
            }
            // encKey may be absent (null) but not an empty string.
            if (query.loginInfo.encKey?.isEmpty() == true) {
                return JSErrorResult("invalid parameters: encKey may not be empty if provided")
            }
            // matches() needs the whole account to consist of letters, digits, underscore, dot or
            // hyphen: "user.name-1" passes, "a b" or "" fails.
            if (!"[a-zA-Z0-9_.\\-]+".toRegex(RegexOption.IGNORE_CASE).matches(query.loginInfo.account)) {
                return JSErrorResult("invalid parameters: invalid account format")
            }
            app.restoreLogin(query.loginInfo, query.pin)
            JSNullResult()
        } catch (t: Throwable) {
            t.printStackTrace(System.err)
            JSErrorResult(t.localizedMessage ?: t.message ?: "$t")
        }
    }

    /**
     * Unlike RestoreLoginQuery, the pin here may be null.
     */
    data class LoginQuery(val session: LoginSession, val pin: String?)

    // 登录
    suspend fun login(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        return try {
            val query = Serializer.fromJson(data, LoginQuery::class.java)
            // Same three checks as restoreLogin, applied to the session before app.login.
            if (query.session.account.isEmpty() || query.session.name.isEmpty()) {
                return JSErrorResult("invalid parameters: account, name may not be empty")
            }
            if (query.session.encKey?.isEmpty() == true) {
                return JSErrorResult("invalid parameters: encKey may not be empty if provided")
            }
            if (!"[a-zA-Z0-9_.\\-]+".toRegex(RegexOption.IGNORE_CASE).matches(query.session.account)) {
                return JSErrorResult("invalid parameters: invalid account format")
            }
            app.login(query.session, query.pin)
            JSNullResult()
        } catch (t: Throwable) {
            t.printStackTrace(System.err)
            JSErrorResult(t.localizedMessage ?: t.message ?: "$t")
        }
    }

    suspend fun logout(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        // Not wrapped in try, so a failure in app.logout propagates to the caller.
        app.logout()
        return JSNullResult()
    }

    // 修改PIN
    data class ChangePinQuery(val oldPin: String?, val newPin: String?)

    suspend fun changePin(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        return try {
            val query = Serializer.fromJson(data, ChangePinQuery::class.java)
            // Whatever app.changePin returns is handed to JavaScript unchanged.
            val result = app.changePin(query.oldPin, query.newPin)
            JSResult(result)
        } catch (t: Throwable) {
            t.printStackTrace(System.err)
            JSErrorResult(t.localizedMessage ?: t.message ?: "$t")
        }
    }

    // 验证PIN
    data class VerifyPinQuery(val pin: String?)

    suspend fun verifyPin(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        return try {
            val query = Serializer.fromJson(data, VerifyPinQuery::class.java)
            // The verification outcome from app.verifyPin is returned as is.
            val result = app.verifyPin(query.pin)
            JSResult(result)
        } catch (t: Throwable) {
            t.printStackTrace(System.err)
            JSErrorResult(t.localizedMessage ?: t.message ?: "$t")
        }
    }

    suspend fun getLoginList(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        // Unlike getLoginInfo, each stored session keeps its encKey and extras; only the last two
        // fields are nulled.
        val loginList = app.config.loginList.map {
            LoginSession(
                it.account, it.name, it.encKey, it.extras, it.loginTime, null, null
            )
        }
        return JSResult(loginList)
    }

    // 获取升级信息
    suspend fun getUpgradeInfo(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        // The whole update query runs on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            try {
                val updateInfo = Api.update.query(
                    app.config.appId, "android", app.config.deviceInfo.appVersion
                ) ?: run {
                    debugLog("no new app version found ...")
                    // Labeled return leaves withContext with a null result when the server reports
                    // no update.
                    return@withContext JSNullResult()
                }
                return@withContext JSResult(updateInfo)
            } catch (t: Throwable) {
                // Failures are only logged, so JavaScript sees the same null result for "no
                // update" and for an error.
                debugLog("query new app version failed: ${t.message ?: "$t"}")
            }
            JSNullResult()
        }
    }

    suspend fun upgrade(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        // The argument is a bare JSON boolean, such as true or false.
        val important = Serializer.fromJson(data, Boolean::class.java)
        // If the fragment has been collected nothing happens and null is returned.
        val container =
            appletFragment.get() ?: return JSNullResult()
        // Offline, the user gets a toast and no upgrade is started.
        if (!NetworkUtils.isNetworkConnected()) {
            UI.toast(container.requireContext(), app.getString(R.string.ydy_network_not_available))
            return JSNullResult()
        }
        container.container.upgrade(important)
        return JSNullResult()    // fire & forget
    }

    suspend fun sync(data: String?): JSResult {
        if (appInfo.privilege == Privilege.RESTRICTED) {
            return JSErrorResult("permission denied")
        }
        // Raises the SYNC event for this applet's id; the same privilege rule as runTask applies.
        JSTask.runOnEvent(JSTask.Event.SYNC, appInfo.id)
        return JSNullResult()
    }

    suspend fun getAppLanguage(data: String?): JSResult {
        return JSResult(app.config.appLanguage)
    }

    data class SetLanguage(val language: String?)

    suspend fun setAppLanguage(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        try {
            val setLanguage = Serializer.fromJson(data, SetLanguage::class.java)
            // A parse or setAppLanguage failure returns its message as an error instead of a null
            // result.
            app.setAppLanguage(setLanguage.language)
        } catch (t: Throwable) {
            t.printStackTrace(System.err)
            return JSErrorResult(t.localizedMessage ?: t.message ?: "$t")
        }
        return JSNullResult()
    }

    suspend fun getAppFontSize(data: String?): JSResult {
        // An unset fontScale is reported as 0.
        return JSResult(app.config.fontScale ?: 0)
    }

    /**
     * fontSize is nullable and passed to setAppFontSize as decoded.
     */
    data class SetFontSize(val fontSize: Int?)

    suspend fun setAppFontSize(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        try {
            val setFontSize = Serializer.fromJson(data, SetFontSize::class.java)
            app.setAppFontSize(setFontSize.fontSize)
        } catch (t: Throwable) {
            t.printStackTrace(System.err)
            return JSErrorResult(t.localizedMessage ?: t.message ?: "$t")
        }
        return JSNullResult()
    }

    suspend fun clearAppCache(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        try {
            // Deletes each top-level entry under appCachePath recursively, leaving the directory
            // itself; a null listFiles() deletes nothing.
            withContext(Dispatchers.IO) {
                val cacheFiles = IO.appCachePath.listFiles()
                cacheFiles?.forEach {
                    // The boolean from deleteRecursively is ignored, so partial deletion is not
                    // reported, and the method returns null either way.
                    it.deleteRecursively()
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace(System.err)
        }
        return JSNullResult()
    }

    /**
     * number is a non-null Int in the decoded JSON.
     */
    data class SetBadge(val number: Int)

    suspend fun setBadge(data: String?): JSResult {
        if (appInfo.privilege != Privilege.SUPER) {
            return JSErrorResult("permission denied")
        }
        try {
            val setBadge = Serializer.fromJson(data, SetBadge::class.java)
            val fragment = appletFragment.get()
            // The badge is set only for an embedded fragment and only when main still holds a
            // container; otherwise the call does nothing.
            if (fragment?.isEmbedded == true) {
                val container = main.get()
                container?.setBadge(fragment, setBadge.number)
            }
        } catch (t: Throwable) {
        }
        /**
         * Any exception above is swallowed, so this method always answers null to SUPER callers.
         */
        return JSNullResult()
    }
}
