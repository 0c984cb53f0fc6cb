/*
 * Drives the bridge's information commands through one launched applet page and checks each
 * answer, parsing with Gson where only part of the payload is fixed and comparing whole strings
 * where all of it is.
 */
package com.tortezo.ydy.bridge

import com.google.gson.JsonParser
import com.tortezo.ydy.YdyStart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Information calls describe the system, the applets, the login and the page. */
@RunWith(RobolectricTestRunner::class)
class InformationTest {
    /**
     * Parses an answer string and takes its "data" member, which is null when the answer is "{}".
     */
    private fun data(json: String?) = JsonParser.parseString(json).asJsonObject.get("data")

    @Test
    fun informationCallsAnswer() {
        YdyStart.saveLogin("alice", "Alice")
        val page = Page.launch().first()
        val sys = data(page.call("app.getSysInfo")).asJsonObject
        assertEquals("ocean-platform", sys["appInfo"].asJsonObject["id"].asString)
        assertEquals("http://127.0.0.1:18080/", sys["server"].asString)
        assertTrue(sys.has("deviceInfo") && sys.has("network") && sys.has("language") && sys.has("nightMode"))

        // The ids are sorted before comparing, so the order listApps gives them in does not
        // matter.
        assertEquals(listOf("hyydy-login-mu-nvc", "ocean-platform"), data(page.call("app.listApps")).asJsonArray.map { it.asJsonObject["id"].asString }.sorted())
        val login = data(page.call("app.getLoginInfo")).asJsonObject
        assertEquals("alice", login["account"].asString)
        assertEquals("warehouse", login["extras"].asJsonObject["dept"].asString)
        assertEquals("""{"data":[]}""", page.call("app.getLoginList"))
        // Only the value's type is checked, not whether the network is ready.
        assertTrue(data(page.call("utils.isNetWorkReady")).asJsonPrimitive.isBoolean)
        assertTrue(data(page.call("utils.uuid")).asString.matches(Regex("[0-9a-f-]{36}")))
        // The extension here is upper case, yet the PDF type is expected, so the lookup does not
        // depend on case.
        assertEquals("""{"data":"application/pdf"}""", page.call("utils.getMimeType", """{"uri":"tortezo-file://ocean-platform/a/report.PDF"}"""))
        assertEquals("""{"data":0}""", page.call("utils.getKeyboardHeight"))
        val safe = data(page.call("utils.getSafeAreaInfo")).asJsonObject
        // Only the four key names are fixed; their values are not checked.
        assertEquals(listOf("bottom", "left", "right", "top"), safe.keySet().sorted())
    }
}
