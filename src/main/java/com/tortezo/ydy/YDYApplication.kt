/*
 * Base Application class that keeps one shared instance and works out whether it runs in the main
 * process. At start-up it sets up the lock screen, crash handling, built-in applets, network
 * monitoring and the sync account, and it schedules sync only in the main process. Subclasses
 * override the open members (config, im, protocolHandler, the nav setting, extra JS modules) to
 * change its behaviour. attachBaseContext runs before onCreate and wraps the base context in the
 * stored or default language. setAppLanguage and setAppFontSize store new values and restart the
 * main activity so the change takes effect.
 */
package com.tortezo.ydy

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Process
import android.webkit.WebView
import com.tortezo.ydy.api.module.NavItem
import com.tortezo.ydy.api.module.NavSetting
import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.task.AuthenticatorService
import com.tortezo.ydy.task.JSTask
import com.tortezo.ydy.task.SyncService
import com.tortezo.ydy.task.SyncWorker
import com.tortezo.ydy.ui.YDYActivity
import com.tortezo.ydy.ui.main
import com.tortezo.ydy.ui.applet.AppletFragment
import com.tortezo.ydy.ui.applet.JSResult
import com.tortezo.ydy.utils.AppError
import com.tortezo.ydy.utils.Config
import com.tortezo.ydy.utils.Http
import com.tortezo.ydy.utils.NetworkUtils
import com.tortezo.ydy.utils.errorLog
import com.tortezo.ydy.utils.getStoredValue
import com.danikula.videocache.HttpProxyCacheServer
import androidx.work.Configuration
import java.lang.ref.WeakReference
import java.net.URI
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.joda.time.DateTime

abstract class YDYApplication : Application(), CoroutineScope by MainScope(), Configuration.Provider {
    companion object {
        private lateinit var mInstance: YDYApplication
        var isMainProcess: Boolean = false

        /**
         * Double-checked under the companion's lock, so only the first instance is kept and later
         * calls leave it unchanged.
         */
        private fun setInstance(inst: YDYApplication) {
            if (!::mInstance.isInitialized) {
                synchronized(this) {
                    if (!::mInstance.isInitialized) {
                        mInstance = inst
                    }
                }
            }
        }

        /**
         * Reading this before onCreate has run throws, because mInstance is lateinit.
         */
        val instance: YDYApplication
            get() {
            return mInstance
        }
    }

    open val config: Config by lazy { Config(this) }

    /**
     * Set once, at construction, from the device locale; attachBaseContext falls back to it when
     * no language is stored.
     */
    open val defaultLanguage: String = Locale.getDefault().language ?: "zh"

    val videoProxy: HttpProxyCacheServer by lazy {
        HttpProxyCacheServer.Builder(this)
            .headerInjector {
                // Called for each proxied URL: the cookies Http holds for that URI go out as one
                // Cookie header, e.g. cookies a=1 and b=2 become "a=1;b=2".
                val url = URI.create(it)
                val cookies = Http.getAllCookies(url)
                mapOf("Cookie" to cookies.joinToString(";") { c -> "${c.name}=${c.value}" })
            }.build()
    }

    /**
     * Empty by default; a subclass overrides it to supply entries.
     */
    open val caList: Array<String>
        get() = arrayOf()

    open val im: IMHandler?
        get() = null

    open val protocolHandler: ((YDYActivity, Uri, (Any?)->Unit)->Boolean)?
        get() = null

    /**
     * Five page tabs; only the login entry passes the trailing true argument.
     */
    open val defaultNavSetting : NavSetting = NavSetting(
            -1, listOf(
                NavItem("page", "Login", "登录", "login", "hyydy-login", "login.html", true),
                NavItem("page", "Contacts", "云录", "contacts", "hyydy-contacts", "index.html"),
                NavItem("page", "Apps", "工作台", "apps", "hyydy", "index.html"),
                NavItem("page", "News", "资讯", "news", "hyydy", "news.html"),
                NavItem("page", "Mine", "我的", "user", "hyydy", "me.html")
            ), 0
        )

    /**
     * Does nothing here; a subclass overrides it to add its own JS methods.
     */
    open fun registerExtraJSModules(jsMethods: Map<String, suspend (String) -> JSResult>, appletFragment: WeakReference<AppletFragment>, appInfo: AppInfo) {}

    lateinit var lockScreen: YDYLockScreen

    var useWaterMarker: Boolean = false

    var lastCheckNavSettingTime: DateTime? = null

    override fun onCreate() {
        super.onCreate()
        // Set first, so code that runs later in onCreate can reach the instance.
        setInstance(this)
        // The sync schedule belongs to the main process, not to a service's own process.
        isMainProcess = (getSystemService(ACTIVITY_SERVICE) as ActivityManager).runningAppProcesses
            ?.find { it.pid == Process.myPid() }?.processName == packageName
        lockScreen = YDYLockScreen()
        // Registered before any activity starts, so the lock screen counts every start and stop.
        this.registerActivityLifecycleCallbacks(lockScreen)

        try {
            WebView.setWebContentsDebuggingEnabled(false)
        } catch (ex: Exception) {
            errorLog("enable WebView debug failed!", ex)
        }

        AppError.setupUnhandledExceptionHandler()

        Applet.unzipBuiltinApplets()

        NetworkUtils.startMonitor()

        try {
            // A failure here is only logged, so start-up goes on.
            AuthenticatorService.createSyncAccount(this)
        } catch (ex: Throwable) {
            errorLog("Create sync account failed!", ex)
        }

        JSTask.runOnEvent(JSTask.Event.APP_START, null)

        if (isMainProcess) {
            SyncWorker.createSyncTask(this)
            SyncService.requestSync(true)
        }
        // im is null unless a subclass overrides it, so by default these calls are skipped.
        im?.imInit()

        // Runs in the MainScope this class delegates to; onTerminate cancels that scope.
        launch {
            im?.imLogin()
            AppError.uploadCrashReport()
        }
    }

    /** WorkManager starts on first use (SyncWorker's schedule) with the default configuration. */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    override fun onTerminate() {
        im?.imDestroy()
        this.unregisterActivityLifecycleCallbacks(lockScreen)
        cancel()
        NetworkUtils.stopMonitor()
        super.onTerminate()
    }

    /**
     * language: language code such as zh or en
     */
    fun setAppLanguage(language: String?) {
        val oldLanguage = app.config.appLanguage
        app.config.appLanguage = language
        // The activity is recreated only when the value changes, e.g. setting "en" twice restarts
        // it once; finishing it and starting the same intent rebuilds it under the new setting.
        if (oldLanguage != language) {
            main.get()?.apply {
                val intent = this.intent
                finish()
                startActivity(intent)
            }
        }
    }

    fun setAppFontSize(size: Int?) {
        val oldFontSize = app.config.fontScale
        app.config.fontScale = size
        if (oldFontSize != size) {
            main.get()?.apply {
                val intent = this.intent
                finish()
                startActivity(intent)
            }
        }
    }

    val versionCode: Long
        get() {
            val pInfo = packageManager.getPackageInfo(packageName, 0)
            // longVersionCode exists from API 28; older versions give the int code widened to
            // Long.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                pInfo.longVersionCode
            } else {
                pInfo.versionCode.toLong()
            }
        }

    fun isDebugMode(): Boolean {
        return try {
            // Kotlin's infix and binds tighter than !=, so this tests whether the FLAG_DEBUGGABLE
            // bit is set.
            0 != applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE
        } catch (ex: Throwable) {
            false
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(newBase)
        } else {
            val defaultLang = this.defaultLanguage
            // Read through newBase because this Application's own base context is not attached
            // yet.
            val language = getStoredValue(newBase, "APP_LANGUAGE", String::class.java)
                ?: defaultLang

            // Only zh and en are mapped; any other code, e.g. fr, falls back to Chinese.
            val locale = if (language == "zh") {
                Locale.CHINESE
            } else if (language == "en") {
                Locale.ENGLISH
            } else {
                Locale.CHINESE
            }

            // A copy is changed, so newBase's own resources configuration stays as it was.
            val configuration = android.content.res.Configuration(newBase.resources.configuration)
            configuration.setLocale(locale)
            super.attachBaseContext(newBase.createConfigurationContext(configuration))
        }
    }
}
