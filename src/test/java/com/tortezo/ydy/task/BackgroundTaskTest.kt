package com.tortezo.ydy.task

import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.app
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.model.getRealPath
import com.tortezo.ydy.utils.Http
import com.tortezo.ydy.utils.IO
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A built-in applet's task runs at the start, through app.runTask and on login and logout, with console, db, http and io. */
@RunWith(RobolectricTestRunner::class)
class BackgroundTaskTest {
    companion object {
        @BeforeClass @JvmStatic fun up() = TaskServer.start()
        @AfterClass @JvmStatic fun down() = TaskServer.stop()
    }

    @Test
    fun startAndRunTaskWriteThroughConsoleDbHttpAndFiles() {
        // the start: ocean-platform's task for app-start, and for the sync that the start requests
        assertTrue(YdyStart.idleUntil { TaskServer.syncLog().map { it.first }.containsAll(listOf("app-start", "sync")) })
        assertTrue(TaskServer.taskLogs().containsAll(listOf("sync task app-start", "sync task sync")))
        val file = File(IO.getRealPath("ocean-platform", "nav-setting.json", true))
        assertEquals(TaskServer.NAV_SETTING, file.readText())
        file.delete()
        val calls = TaskServer.hits.count { it == "/app/nav/setting" } // the task's calls (the app's own carry ?appId=)

        // app.runTask from an ocean-platform page; the task answers through YDY.callback
        val activity = YdyStart.launch().get()
        activity.openApplet("ocean-platform", callback = null)
        YdyStart.idleUntil { YdyStart.appletFragments(activity.supportFragmentManager).size == 2 }
        val page = YdyStart.appletFragments(activity.supportFragmentManager).last()
        Http.clearCache() // the start's fetches are cached for 15 s
        page.scriptDelegate.execute("app.runTask", "k1", """{"task":"sync","data":{},"callback":"synced"}""")
        val webView = shadowOf(page.webView!!)
        assertTrue(YdyStart.idleUntil { webView.lastEvaluatedJavascript?.contains("'synced'") == true })
        assertTrue(webView.lastEvaluatedJavascript!!.contains("\"event\":\"runTask\""))
        assertTrue(TaskServer.syncLog().contains("runTask" to 200))
        assertEquals(calls + 1, TaskServer.hits.count { it == "/app/nav/setting" })
        assertEquals(TaskServer.NAV_SETTING, file.readText())
        assertTrue(TaskServer.taskLogs().contains("sync task runTask"))
    }

    @Test
    fun loginAndLogoutTasksRunForTheAccount() {
        // alice's ocean-platform task runs on login and logout, and only with a session
        YdyStart.saveLogin()
        File(Applet.getAppSourceDir("ocean-platform"), "manifest.json").apply {
            writeText(readText().replace(""""event": ["app-start", "sync"], "needLogin": false""", """"event": ["user-login", "user-logout"], "needLogin": true"""))
        }
        app.config.loginSession = null
        val activity = YdyStart.launch().get()
        val window = activity.window.decorView
        YdyStart.appletFragments(activity.supportFragmentManager).single()
            .scriptDelegate.execute("app.login", "l", """{"session":{"account":"alice","name":"Alice","extras":{}}}""")
        assertTrue(YdyStart.idleUntil { TaskServer.syncLog().contains("user-login" to 200) })
        assertTrue(TaskServer.taskLogs().contains("sync task user-login"))
        assertEquals(listOf("tortezo-app://ocean-platform/index.html", "tortezo-app://ocean-platform/me.html"), YdyStart.loadedPages(window))

        // the logout task logs its run in alice's database, not in the logged-out one
        val database = Applet.getAppDatabaseDir("ocean-platform")
        YdyStart.appletFragments(activity.supportFragmentManager).first().scriptDelegate.execute("app.logout", "o", "null")
        assertTrue(YdyStart.idleUntil { TaskServer.syncLog(database).contains("user-logout" to 200) })
        assertTrue(YdyStart.idleUntil { app.config.loginSession == null })
    }
}
