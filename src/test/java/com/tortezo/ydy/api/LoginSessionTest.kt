/*
 * Drives the session lifecycle through the JavaScript bridge of the launched login page as one
 * ordered sequence, where each step uses the state the one before it left. The login reply's body
 * becomes the session handed to app.login. The cookies stored by that login are what saveLogin
 * records and restoreLogin puts back. Logout then clears the session, the saved list and the
 * cookies. Each step's completion is judged by the URLs loaded in the window's WebViews, polled
 * because the page switches happen asynchronously.
 */
package com.tortezo.ydy.api

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.app
import com.tortezo.ydy.utils.Http
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The login page signs in with http.fetch to app/auth/login (the app_token cookie is kept) and hands
 * the session to app.login, which opens the home tabs; saveLogin, getLoginList, restoreLogin and logout.
 */
@RunWith(RobolectricTestRunner::class)
class LoginSessionTest {
    /**
     * The two tab pages expected while a session is active, in tab order; both login and restore
     * must end with exactly this list.
     */
    private val home = listOf("tortezo-app://ocean-platform/index.html", "tortezo-app://ocean-platform/me.html")

    @Test
    fun loginSaveRestoreLogout() {
        val server = PlatformStart.serve()
        try {
            val activity = PlatformStart.launch().get()
            val window = activity.window.decorView
            val loginPage = YdyStart.appletFragments(activity.supportFragmentManager).single()
            val reply = JsonParser.parseString(PlatformStart.call(loginPage, "http.fetch",
                "{\"url\":\"app/auth/login\",\"method\":\"POST\",\"contentType\":\"application/json; charset=utf-8\"," +
                    "\"body\":\"{\\\"account\\\":\\\"admin\\\",\\\"password\\\":\\\"admin123\\\"}\"}")).asJsonObject["data"].asJsonObject
            assertEquals(200, reply["code"].asInt)
            val session = reply["data"].asString.let {
                // The fetch answer may carry its body base64-encoded, flagged by contentEncoding.
                // A missing or JSON null flag means plain text, so only the value base64 leads to
                // decoding.
                if (reply["contentEncoding"]?.takeUnless { e -> e.isJsonNull }?.asString == "base64") String(Base64.decode(it, Base64.DEFAULT)) else it
            }
            val server_ = URI(app.config.baseURL)
            assertTrue(Http.getAllCookies(server_).any { it.name == "app_token" })

            // An account containing a space fails app.login's validation, and the error comes back
            // as the callback's JSON.
            assertEquals("{\"error\":\"invalid parameters: invalid account format\"}",
                PlatformStart.call(loginPage, "app.login", "{\"session\":{\"account\":\"a b\",\"name\":\"A\"}}"))
            // No answer is awaited here; completion is detected by the home pages appearing.
            loginPage.scriptDelegate.execute("app.login", "l", "{\"session\":$session}")
            YdyStart.idleUntil { YdyStart.loadedPages(window) == home }
            assertEquals(home, YdyStart.loadedPages(window))
            assertEquals("admin", app.config.loginSession!!.account)

            val page = YdyStart.appletFragments(activity.supportFragmentManager).first()
            PlatformStart.call(page, "app.saveLogin", "null")
            assertTrue(app.config.loginCookies["admin"]!!.any { it.startsWith("app_token=") })
            val saved = JsonParser.parseString(PlatformStart.call(page, "app.getLoginList", "null")).asJsonObject["data"].asJsonArray
            assertEquals("admin", (saved.single() as JsonObject)["account"].asString)

            // Another account's cookies in place: restoring brings back the saved ones
            Http.clearCookies()
            // restoreLogin is called with an empty pin. The wait needs both the app_token cookie
            // back and the home pages loaded.
            page.scriptDelegate.execute("app.restoreLogin", "r", "{\"loginInfo\":${saved[0]},\"pin\":\"\"}")
            YdyStart.idleUntil { Http.getAllCookies(server_).any { it.name == "app_token" } && YdyStart.loadedPages(window) == home }
            assertEquals("admin", app.config.loginSession!!.account)

            YdyStart.appletFragments(activity.supportFragmentManager).first().scriptDelegate.execute("app.logout", "o", "null")
            YdyStart.idleUntil { YdyStart.loadedPages(window) == listOf("tortezo-app://hyydy-login-mu-nvc/login.html") }
            assertNull(app.config.loginSession)
            assertTrue(app.config.loginList.isEmpty())
            assertTrue(Http.getAllCookies(server_).isEmpty())
        } finally {
            server.stop()
        }
    }
}
