/*
 * Checks what the application leaves behind at start, with no activity launched. It checks that
 * the built-in applets are unpacked under a path ending lib/applets/_, and that ocean-platform's
 * manifest gives SUPER privilege. It also checks the configured base URL and entry applet, and
 * that an account named sync exists under the package's own account type.
 */
package com.tortezo.ydy

import android.accounts.AccountManager
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.model.Privilege
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The application's start unpacks the built-in applets, reads its settings and creates the sync account. */
@RunWith(RobolectricTestRunner::class)
class BootstrapTest {
    @Test
    fun startPreparesAppletsSettingsAndSyncAccount() {
        val source = File(Applet.appSourceDir)
        assertTrue(source.path.endsWith("lib/applets/_"))
        // Exactly these two applet directories, with nothing else beside them.
        assertEquals(setOf("hyydy-login-mu-nvc", "ocean-platform"), source.list()!!.toSet())
        assertEquals(Privilege.SUPER, Applet.loadAppInfo("ocean-platform").privilege)
        assertEquals("http://127.0.0.1:18080/", app.config.baseURL)
        assertEquals("ocean-platform", app.config.entryAppletId)
        val accounts = AccountManager.get(app).getAccountsByType(app.packageName)
        assertTrue(accounts.any { it.name == "sync" })
    }
}
