/*
 * Drives window.* commands from launched pages: opening an applet page, a native screen, a website
 * and a file viewer, closing pages with and without a result, and reading and switching the main
 * tabs. After each open or close the test waits on the number of pages held by the activity's
 * fragment manager.
 */
package com.tortezo.ydy.bridge

import android.content.pm.ActivityInfo
import android.net.Uri
import com.google.gson.JsonParser
import com.tortezo.ydy.YdyStart
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Pages open applets, websites and native screens, and steer their window and the main tabs. */
@RunWith(RobolectricTestRunner::class)
class WindowsTest {
    @Test
    fun openedPageAnswersItsOpener() {
        val login = Page.launch().single()
        val activity = login.activity
        // The key is kept: window.open answers the opener only when the opened page closes, with
        // the result that page passes.
        val opened = login.ask("window.open", """{"url":"tortezo-app://ocean-platform/me.html?x=1","title":"Me","data":{"n":"7"}}""")
        Page.waitFor { Page.pages(activity).size == 2 }
        val me = Page.pages(activity).last()
        assertEquals("tortezo-app://ocean-platform/me.html?x=1", shadowOf(me.fragment.webView!!).lastLoadedUrl)
        // The data given to window.open comes back to the opened page as its extra data.
        assertEquals("""{"data":{"n":"7"}}""", me.call("window.getExtraData"))
        assertEquals("""{"data":true}""", me.call("window.isPopup"))
        me.call("window.setOrientation", """{"orientation":"landscape"}""")
        // The orientation lands on the activity that holds all the pages.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        me.call("window.setShareAddr", """{"url":"https://example.com/s"}""")
        assertEquals("https://example.com/s", me.fragment.shareAddr)
        me.call("window.reload")
        assertEquals(1, shadowOf(me.fragment.webView!!).reloadInvocations)

        assertEquals("{}", me.call("window.open", """{"url":"native://com.data.cfdbl.StartActivity?from=me","title":"仓库"}"""))
        val native = shadowOf(activity).nextStartedActivity
        assertEquals("com.data.cfdbl.StartActivity", native.component!!.className)
        assertEquals("仓库", native.getStringExtra("title"))

        me.ask("window.open", """{"url":"https://example.com/a"}""")
        Page.waitFor { Page.pages(activity).size == 3 }
        assertEquals("https://example.com/a", shadowOf(Page.pages(activity).last().fragment.webView!!).lastLoadedUrl)
        // closeChildren removes the website page opened from me, leaving the login page and me.
        me.call("window.closeChildren")
        Page.waitFor { Page.pages(activity).size == 2 }
        assertEquals(2, Page.pages(activity).size)

        me.ask("window.close", """{"result":{"ok":true}}""")
        // Closing with a result answers the opener's pending key with that result as data.
        assertEquals("""{"data":{"ok":true}}""", login.answer(opened))
        assertEquals(1, Page.pages(activity).size)
    }

    @Test
    fun openAnswersEvenWhenItFailsAndCloseNeedsNoArgument() {
        val login = Page.launch().single()
        val activity = login.activity
        // An applet that does not exist still answers, with {}.
        assertEquals("{}", login.call("window.open", """{"url":"tortezo-app://no-such-applet/index.html"}"""))
        assertEquals("{}", login.call("window.open", """{"url":"file:///sdcard/manual.pdf","mime":"application/pdf","data":{"page":3}}"""))
        val view = shadowOf(activity).nextStartedActivity
        assertEquals(Uri.parse("file:///sdcard/manual.pdf"), view.data)
        assertEquals("application/pdf", view.type)
        // The file URL becomes the view's data, the mime its type, and each field of data an
        // extra.
        assertEquals(3, view.getIntExtra("page", 0))

        login.ask("window.open", """{"url":"tortezo-app://ocean-platform/me.html"}""")
        Page.waitFor { Page.pages(activity).size == 2 }
        Page.pages(activity).last().ask("window.close")
        Page.waitFor { Page.pages(activity).size == 1 }
        assertEquals(1, Page.pages(activity).size)
    }

    @Test
    fun superAppletSteersTheTabs() {
        YdyStart.saveLogin()
        val home = Page.launch().first()
        val items = JsonParser.parseString(home.call("window.getNavPageList")).asJsonObject["data"].asJsonArray
        assertEquals(listOf("index.html", "me.html"), items.map { it.asJsonObject["page"].asString })
        // The first tab is active on launch; after setActivePage the index reads back as 1.
        assertEquals("""{"data":0}""", home.call("window.getActivePage"))
        home.call("window.setActivePage", """{"index":1}""")
        assertEquals("""{"data":1}""", home.call("window.getActivePage"))
    }
}
