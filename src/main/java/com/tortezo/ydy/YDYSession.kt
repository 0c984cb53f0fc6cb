/*
 * Manages who is signed in on the app object. It covers a fresh login, switching to a saved
 * account, logout, PIN checks and PIN changes, and it fetches nav settings. All state lives in
 * getApp().config (loginSession, loginList, loginCookies, navSetting), and lists and maps there
 * are replaced with new copies instead of edited in place. login and restoreLogin run the same
 * steps in order: set the session, reset the Applet caches and unpack the built-in applets, log in
 * to im, reopen the main page, fire USER_LOGIN, then close the lock screen to main. restoreLogin
 * only works for an account that saveLogin has put in loginList.
 */
package com.tortezo.ydy

import com.tortezo.ydy.api.Api
import com.tortezo.ydy.api.module.NavSetting
import com.tortezo.ydy.api.module.getNavSetting
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.task.JSTask
import com.tortezo.ydy.ui.YDYMainActivity
import com.tortezo.ydy.ui.getMain
import com.tortezo.ydy.utils.Encryptor
import com.tortezo.ydy.utils.Http
import com.tortezo.ydy.utils.LoginSession
import com.tortezo.ydy.utils.NetworkUtils
import com.tortezo.ydy.utils.debugLog
import java.net.HttpCookie
import java.net.URI
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.gotev.cookiestore.toSetCookieString
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

suspend fun getNavSetting() : NavSetting? =
    withContext(Dispatchers.IO) {

        // When offline it returns null before stamping lastCheckNavSettingTime, so that time only
        // records attempts made with a network.
        if (!NetworkUtils.isNetworkConnected()) {
            return@withContext null
        }

        // The time is stamped before the request, so a failed request still counts as a check.
        getApp().lastCheckNavSettingTime = DateTime()
        try {
            Api.common.getNavSetting(getApp().config.appId)
        } catch (ex : Throwable) {
            debugLog("getNavSetting() failed: ${ex.message}")
            null
        }
    }

/**
 * Current local time in ISO 8601 with its zone offset and no milliseconds.
 */
private fun isoTimeString(): String {
    return DateTime.now().toString(ISODateTimeFormat.dateTimeNoMillis())
}

// store the current session and its cookies in the saved login list
suspend fun YDYApplication.saveLogin() {
    withContext(Dispatchers.IO) {

        val session = getApp().config.loginSession

        // With nobody logged in, the only thing kept is the current nav setting, saved as the
        // default.
        if (session == null) {
            getApp().config.navSetting?.let { getApp().config.defaultNavSetting = it }
            return@withContext
        }

        val thisLoginSession = LoginSession(
            session.account,
            session.name,
            session.encKey,
            session.extras,
            session.loginTime,
            session.pin,
            getApp().config.navSetting)

        // Filtering and then appending replaces any older entry for this account and moves it to
        // the end, so one account never has two entries.
        getApp().config.loginList =
            getApp().config.loginList
                .filter { it.account != session.account }
                .plus(thisLoginSession)

        // Cookies for baseURL are read on the Main dispatcher and stored as Set-Cookie strings,
        // which restoreLogin parses back.
        val cookies = withContext(Dispatchers.Main) {
            Http.getAllCookies(URI.create(getApp().config.baseURL))
                .map { it.toSetCookieString() }
        }

        // A copy with this account's entry put in is assigned back, overwriting any cookies saved
        // earlier for it.
        getApp().config.loginCookies =
            HashMap(getApp().config.loginCookies)
                .apply { put(thisLoginSession.account, cookies) }
    }
}

suspend fun YDYApplication.restoreLogin(session : LoginSession, pin : String?) {
    // NonCancellable: openMain removes the calling page and cancels its scope; the rest still runs.
    withContext(Dispatchers.IO + NonCancellable) {

        // A null pin gives a null hash.
        val pinHash = pin?.let { Encryptor.sha256Base64(it.toByteArray()) }
        val savedSession =
            getApp().config.loginList
                .firstOrNull { it.account == session.account }
                ?: throw Error("restore login failed: no session saved for account '${session.account}'")

        // A saved session without a PIN accepts any pin. With a PIN set, a null or wrong pin
        // throws.
        if (savedSession.pin != null && savedSession.pin != pinHash)
            throw Error("restore login failed: PIN code is invalid!")

        // Cookies are cleared before the saved ones load, so none from the previous account
        // remain.
        Http.clearCookies()

        // The saved PIN hash is kept, not the caller's. If loginTime is missing, the current time
        // is used.
        val thisLoginSession = LoginSession(
            session.account,
            session.name,
            session.encKey,
            session.extras,
            session.loginTime ?: isoTimeString(),
            savedSession.pin,
            null)    // always null

        val cookies = getApp().config.loginCookies[thisLoginSession.account]
        if (cookies != null) {
            val uri = URI.create(getApp().config.baseURL)
            // One stored string can parse into several HttpCookie objects.
            Http.setCookies(uri, cookies.flatMap { HttpCookie.parse(it) })
        }

        getApp().config.loginSession = thisLoginSession
        getApp().config.navSetting = savedSession.navSetting

        Applet.clearDownloadInfo()
        Applet.clearAppInfoCache()
        Applet.unzipBuiltinApplets()
        im?.imLogin(true)

        // If the main page is absent or not a YDYMainActivity, reopening is skipped.
        val nav = (getMain().get() as? YDYMainActivity)
        nav?.openMain()

        JSTask.runOnEvent(JSTask.Event.USER_LOGIN, null)
        getApp().lockScreen.closeToMain()
    }
}

suspend fun YDYApplication.login(session : LoginSession, pin : String?) {
    // NonCancellable: openMain removes the calling page and cancels its scope; the rest still runs.
    withContext(Dispatchers.IO + NonCancellable) {

        val pinHash = pin?.let { Encryptor.sha256Base64(it.toByteArray()) }
        // The account is trimmed and lowercased, so " Bob " becomes "bob", and the removal below
        // matches that form.
        val thisLoginSession = LoginSession(
            session.account.trim().lowercase(),
            session.name,
            session.encKey,
            session.extras,
            isoTimeString(),
            pinHash,
            null)

        // Any saved entry for this account is dropped, so restoring it fails until saveLogin runs
        // again.
        getApp().config.loginList =
            getApp().config.loginList.filter { it.account != thisLoginSession.account }

        getApp().config.loginSession = thisLoginSession
        Applet.clearDownloadInfo()
        Applet.clearAppInfoCache()
        Applet.unzipBuiltinApplets()
        im?.imLogin(true)

        val nav = (getMain().get() as? YDYMainActivity)
        nav?.openMain()

        JSTask.runOnEvent(JSTask.Event.USER_LOGIN, null)
        getApp().lockScreen.closeToMain()
    }
}

suspend fun YDYApplication.logout() {
    withContext(Dispatchers.Main) {
        // The account is taken from lastLoginAccount. If it is null, logout does nothing.
        val account = getApp().config.lastLoginAccount ?: return@withContext
        // The logout tasks run to the end while the session is still the one logging out.
        withContext(Dispatchers.IO) { JSTask.runOnEventSync(JSTask.Event.USER_LOGOUT, null) }
        getApp().config.loginList =
            getApp().config.loginList.filter { it.account != account }
        getApp().config.loginSession = null
        getApp().config.navSetting = null
        getApp().config.loginCookies =
            HashMap(getApp().config.loginCookies)
                .apply { remove(account) }

        im?.imLogout()

        Http.clearCookies()
        val nav = (getMain().get() as? YDYMainActivity)
        nav?.openMain()

        getApp().lockScreen.closeToMain()
    }
}

fun YDYApplication.doLogout() {
    // Launched on the application's own scope, so callers need not be inside a coroutine.
    launch { logout() }
}

// return true if the PIN is changed
suspend fun YDYApplication.changePin(oldPin : String?, newPin : String?) : Boolean =
    withContext(Dispatchers.Main) {

        val session = getApp().config.loginSession ?: return@withContext false
        // Returns false only when a PIN is set and the hash of oldPin differs. For example, if a
        // PIN is set and oldPin is null, the hashes differ, so the result is false.
        session.pin != null && session.pin != oldPin?.let { Encryptor.sha256Base64(it.toByteArray()) } && (return@withContext false)

        // A null newPin removes the PIN. The rebuilt session also carries a null navSetting.
        val newPINHash = newPin?.let { Encryptor.sha256Base64(it.toByteArray()) }
        getApp().config.loginSession = LoginSession(
            session.account,
            session.name,
            session.encKey,
            session.extras,
            session.loginTime,
            newPINHash,
            null)

        true
    }

suspend fun YDYApplication.verifyPin(pin : String?) : Boolean =
    withContext(Dispatchers.Main) {
        val session = getApp().config.loginSession ?: return@withContext false
        // Same check as changePin: a session without a PIN verifies any input as true.
        session.pin != null && session.pin != pin?.let { Encryptor.sha256Base64(it.toByteArray()) } && (return@withContext false)
        true
    }
