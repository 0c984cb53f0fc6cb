/*
 * Writes two test applets, NORMAL and RESTRICTED, into the applet source dir, opens each from the
 * login page, and checks which commands answer the permission error and which still run.
 */
package com.tortezo.ydy.bridge

import com.tortezo.ydy.model.Applet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The bridge refuses a RESTRICTED applet its restricted commands and a non-SUPER applet the SUPER ones. */
@RunWith(RobolectricTestRunner::class)
class PrivilegeGateTest {
    private val denied = """{"error":"permission denied"}"""

    /**
     * Creates the applet's source dir with a manifest naming the id and privilege and an empty
     * index page, then opens it with window.open and returns the page that appears.
     */
    private fun open(login: Page, id: String, privilege: String): Page {
        File(Applet.getAppSourceDir(id)).apply { mkdirs() }.let {
            File(it, "manifest.json").writeText("""{"id":"$id","name":"$id","version":"1.0.0","main":"index.html","privilege":"$privilege"}""")
            File(it, "index.html").writeText("<html></html>")
        }
        val count = Page.pages(login.activity).size
        // Sent with ask, not call, since window.open answers only when the opened page closes; the
        // page count tells instead when it has opened.
        login.ask("window.open", """{"url":"tortezo-app://$id/index.html"}""")
        Page.waitFor { Page.pages(login.activity).size > count }
        return Page.pages(login.activity).last()
    }

    @Test
    fun gateRefusesByPrivilege() {
        val login = Page.launch().single()
        val normal = open(login, "demo-normal", "NORMAL")
        assertEquals(denied, normal.call("app.getAppSecret"))
        assertEquals(denied, normal.call("app.listApps"))
        assertEquals(denied, normal.call("window.setActivePage", """{"index":1}"""))
        assertEquals(denied, normal.call("app.setAppLanguage", """{"language":"en"}"""))
        // This command is not gated for a NORMAL applet and answers {} rather than the error.
        assertEquals("{}", normal.call("app.getAppLanguage"))

        val restricted = open(login, "demo-restricted", "RESTRICTED")
        assertEquals(denied, restricted.call("app.notify", """{"event":"e"}"""))
        assertEquals(denied, restricted.call("db.queryList", """{"sql":"select 1"}"""))
        // The synchronous path returns its answer directly and is refused in the same way.
        assertEquals(denied, restricted.fragment.scriptDelegate.executeSync("sharedStorage.get", """{"key":"k"}"""))
        assertEquals("""{"data":true}""", restricted.call("window.isPopup"))
    }
}
