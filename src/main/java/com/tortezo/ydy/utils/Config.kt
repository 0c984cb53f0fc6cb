package com.tortezo.ydy.utils

import android.content.Context
import android.os.Build
import android.webkit.WebView
import com.tortezo.ydy.api.module.NavSetting
import com.tortezo.ydy.app
import com.tortezo.ydy.ui.splash.Splash

open class Config(val context: Context) {

    private var _loginSession: LoginSession? = null
    private var _loginList: List<LoginSession>? = null

    /**
     * Read once at construction. Later changes to the stored values are not seen.
     */
    val appId: String = getMetaValue(context, "YDY_APP_ID")
    val entryAppletId: String = getMetaValue(context, "YDY_MAIN_APPLET_ID")
    val appSecret: String = getMetaValue(context, "YDY_APP_SECRET")
    val baseURL: String = getMetaValue(context, "YDY_SERVER_URL")
    val tencentMapKey: String = getMetaValue(context, "YDY_TENCENT_MAP_KEY")

    /**
     * Must stay below appId, because initializers run in declaration order and appId would
     * otherwise still be unset here. browserVersion is "unknown" when no WebView package is
     * reported.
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

    fun getSplashInfo(): Splash? = getStoredValue(context, "SPLASH_INFO", Splash::class.java)

    fun setSplashInfo(info: Splash?) = setStoredValue(context, "SPLASH_INFO", info)

    /**
     * Cached after the first read. While nothing is stored, the value stays null and storage is
     * read again on each call.
     */
    fun getLoginSession(): LoginSession? {
        if (_loginSession == null) {
            _loginSession = getStoredValue(context, "LOGIN_SESSION", LoginSession::class.java)
        }
        return _loginSession
    }

    /**
     * Updates the cache and the stored value together so the two never diverge.
     */
    fun setLoginSession(session: LoginSession?) {
        _loginSession = session
        setStoredValue(context, "LOGIN_SESSION", session)
    }

    /**
     * A missing stored list becomes an empty list, which is cached, so storage is read only once.
     */
    fun getLoginList(): List<LoginSession> {
        if (_loginList == null) {
            _loginList = getStoredValue(context, "LOGIN_LIST", Serializer.makeListType(LoginSession::class.java))
                ?: emptyList()
        }
        return _loginList!!
    }

    fun setLoginList(list: List<LoginSession>) {
        _loginList = list
        setStoredValue(context, "LOGIN_LIST", list)
    }

    /**
     * Not cached, so each call reads storage. Returns an empty map when nothing is stored.
     */
    fun getLoginCookies(): Map<String, List<String>> {
        return getStoredValue(
            context,
            "LOGIN_COOKIES",
            Serializer.makeMapType(String::class.java, List::class.java)
        ) ?: emptyMap()
    }

    fun setLoginCookies(cookies: Map<String, List<String>>) = setStoredValue(context, "LOGIN_COOKIES", cookies)

    var navSetting: NavSetting?
        get() = getStoredValue(context, "NAV_SETTING", NavSetting::class.java)
        set(setting) = setStoredValue(context, "NAV_SETTING", setting)

    /**
     * Falls back to app.defaultNavSetting when nothing is stored. The fallback is not written
     * back.
     */
    var defaultNavSetting: NavSetting
        get() = getStoredValue(context, "DEFAULT_NAV_SETTING", NavSetting::class.java) ?:
        app.defaultNavSetting
        set(setting) = setStoredValue(context, "DEFAULT_NAV_SETTING", setting)

    /**
     * Follows setLoginSession, because it reads the cached session.
     */
    val lastLoginAccount: String? get() = getLoginSession()?.account

    fun getAppLanguage(): String? {
        val lang = getStoredValue(context, "APP_LANGUAGE", String::class.java)
        return lang
    }

    fun setAppLanguage(lang: String?) {
        setStoredValue(context, "APP_LANGUAGE", lang)
    }

    fun getFontScale(): Int? =
        getStoredValue(context, "APP_FONT_SCALE", Int::class.java)

    fun setFontScale(value: Int?) = setStoredValue(context, "APP_FONT_SCALE", value)

    companion object
}
