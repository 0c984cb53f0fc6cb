/*
 * Holds the app's configuration: build-time values from the manifest's meta-data, a device
 * description built once, and user settings kept in the private SharedPreferences file "CONFIG".
 * Each setting property maps to one preferences key and goes through the top-level
 * getStoredValue/setStoredValue helpers. These store primitives natively and everything else as
 * JSON text through Serializer. All helpers lock on the Config companion object, so reads and
 * writes from different threads do not interleave. loginSession and loginList keep an in-memory
 * copy, so changes made by calling the helpers on their keys directly do not reach that copy.
 */
package com.tortezo.ydy.utils

import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.tortezo.ydy.api.module.NavSetting
import com.tortezo.ydy.app
import com.tortezo.ydy.ui.splash.Splash
import android.content.pm.PackageManager
import java.lang.reflect.Type

open class Config(val context: Context) {

    private var _loginSession: LoginSession? = null
    private var _loginList: List<LoginSession>? = null

    /**
     * Each getMetaValue call throws if its key is absent, so constructing a Config fails when any
     * of these five entries is missing from the manifest.
     */
    val appId: String = getMetaValue(context, "YDY_APP_ID")
    val entryAppletId: String = getMetaValue(context, "YDY_MAIN_APPLET_ID")
    val appSecret: String = getMetaValue(context, "YDY_APP_SECRET")
    val baseURL: String = getMetaValue(context, "YDY_SERVER_URL")
    val tencentMapKey: String = getMetaValue(context, "YDY_TENCENT_MAP_KEY")

    /**
     * Computed once, at construction. The browser version falls back to "unknown" when no WebView
     * package is reported, and the app version is this package's versionName.
     */
    val deviceInfo: DeviceInfo = run {
        val pm = context.packageManager
        val browserVersion = WebView.getCurrentWebViewPackage()?.versionName ?: "unknown"
        DeviceInfo(
            DeviceInfo.getId(context),
            "android",
            Build.VERSION.RELEASE,
            appId,
            pm.getPackageInfo(context.packageName, 0).versionName,
            browserVersion,
            Build.BRAND,
            Build.MODEL
        )
    }

    var splashInfo: Splash?
        get() = getStoredValue(context, "SPLASH_INFO", Splash::class.java)
        set(info) = setStoredValue(context, "SPLASH_INFO", info)

    /**
     * Only a non-null result is cached. While nothing is stored, every read goes back to the
     * preferences file.
     */
    var loginSession: LoginSession?
        get() {
        if (_loginSession == null) {
            _loginSession = getStoredValue(context, "LOGIN_SESSION", LoginSession::class.java)
        }
        return _loginSession
    }

        set(session) {
        _loginSession = session
        setStoredValue(context, "LOGIN_SESSION", session)
    }

    var loginList: List<LoginSession>
        get() {
        if (_loginList == null) {
            // A miss stores emptyList(), so _loginList is non-null after this, and later reads
            // skip the preferences file.
            _loginList = getStoredValue(context, "LOGIN_LIST", Serializer.makeListType(LoginSession::class.java))
                ?: emptyList()
        }
        return _loginList!!
    }

        set(list) {
        _loginList = list
        setStoredValue(context, "LOGIN_LIST", list)
    }

    /**
     * Not cached: every read parses the stored JSON again.
     */
    var loginCookies: Map<String, List<String>>
        get() {
        return getStoredValue(
            context,
            "LOGIN_COOKIES",
            Serializer.makeMapType(String::class.java, List::class.java)
        ) ?: emptyMap()
    }

        set(cookies) = setStoredValue(context, "LOGIN_COOKIES", cookies)

    var navSetting: NavSetting?
        get() = getStoredValue(context, "NAV_SETTING", NavSetting::class.java)
        set(setting) = setStoredValue(context, "NAV_SETTING", setting)

    /**
     * The fallback from app.defaultNavSetting is returned but not written back, so the key stays
     * absent until the setter is called.
     */
    var defaultNavSetting: NavSetting
        get() = getStoredValue(context, "DEFAULT_NAV_SETTING", NavSetting::class.java) ?:
        app.defaultNavSetting
        set(setting) = setStoredValue(context, "DEFAULT_NAV_SETTING", setting)

    val lastLoginAccount: String? get() = loginSession?.account

    /**
     * The type is nullable, so both accessors resolve to the generic JSON overloads, not the plain
     * String ones. The value is stored as JSON text, and reads of this key must stay on the
     * generic getter.
     */
    var appLanguage: String?
        get() {
        val lang = getStoredValue(context, "APP_LANGUAGE", String::class.java)
        return lang
    }
        set(lang) {
        setStoredValue(context, "APP_LANGUAGE", lang)
    }

    /**
     * Also goes through the JSON overloads. The value is kept as a string, so reading this key
     * with the Int overload would make SharedPreferences throw ClassCastException.
     */
    var fontScale: Int?
        get() =
        getStoredValue(context, "APP_FONT_SCALE", Int::class.java)
        set(value) = setStoredValue(context, "APP_FONT_SCALE", value)

    /**
     * Empty, but it serves as the lock object that every synchronized(Config) block below shares.
     */
    companion object
}

/**
 * The value is converted with toString, so numeric meta-data such as 123 comes back as the text
 * "123".
 */
fun getMetaValue(context: Context, key: String): String {
    val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
    return info.metaData.get(key)?.toString() ?: throw RuntimeException("meta-data key:'$key' not found in AndroidManifest.xml")
}

/**
 * The primitive getters return defaultValue when the key is absent. They throw ClassCastException
 * when the key holds a value of another type.
 */
fun getStoredValue(context: Context, key: String, defaultValue: Boolean): Boolean = synchronized(Config) {
    context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getBoolean(key, defaultValue)
}

fun getStoredValue(context: Context, key: String, defaultValue: Int): Int = synchronized(Config) {
    context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getInt(key, defaultValue)
}

fun getStoredValue(context: Context, key: String, defaultValue: Long): Long = synchronized(Config) {
    context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getLong(key, defaultValue)
}

fun getStoredValue(context: Context, key: String, defaultValue: Float): Float = synchronized(Config) {
    context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getFloat(key, defaultValue)
}

/**
 * getString can return null when null was stored as the default, hence the extra fallback.
 */
fun getStoredValue(context: Context, key: String, defaultValue: String): String = synchronized(Config) {
    val sp = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE)
    sp.getString(key, defaultValue) ?: defaultValue
}

/**
 * Returns null when the key is absent; otherwise it decodes the stored JSON into clazz.
 */
fun <T> getStoredValue(context: Context, key: String, clazz: Class<T>): T? = synchronized(Config) {
    val json = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getString(key, null)
    if (json != null) Serializer.fromJson(json, clazz) else null
}

/**
 * Takes a reflective Type for generic containers, e.g. the List<LoginSession> type built for
 * loginList, which a plain Class cannot describe.
 */
fun <T> getStoredValue(context: Context, key: String, type: Type): T? = synchronized(Config) {
    val json = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getString(key, null)
    if (json != null) Serializer.fromJson<T>(json, type) else null
}

fun setStoredValue(context: Context, key: String, value: Boolean) {
    synchronized(Config) {
        val editor = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
        editor.putBoolean(key, value)
        // commit writes to disk synchronously and blocks the caller until it finishes; its success
        // result is not checked.
        editor.commit()
    }
}

fun setStoredValue(context: Context, key: String, value: Int) {
    synchronized(Config) {
        val editor = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
        editor.putInt(key, value)
        editor.commit()
    }
}

fun setStoredValue(context: Context, key: String, value: Long) {
    synchronized(Config) {
        val editor = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
        editor.putLong(key, value)
        editor.commit()
    }
}

fun setStoredValue(context: Context, key: String, value: Float) {
    synchronized(Config) {
        val editor = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
        editor.putFloat(key, value)
        editor.commit()
    }
}

fun setStoredValue(context: Context, key: String, value: String) {
    synchronized(Config) {
        val editor = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
        editor.putString(key, value)
        editor.commit()
    }
}

/**
 * Encodes any value to JSON text first, which is how nullable and object settings end up as
 * strings in the file.
 */
fun <T> setStoredValue(context: Context, key: String, value: T) {
    synchronized(Config) {
        val json = Serializer.toJsonString(value)
        val editor = context.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).edit()
        editor.putString(key, json)
        editor.commit()
    }
}
