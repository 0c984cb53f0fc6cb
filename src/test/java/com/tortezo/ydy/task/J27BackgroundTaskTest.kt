package com.tortezo.ydy.task

import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.model.getRealPath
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

/** J27: a built-in applet's task runs at the start and through app.runTask, with console, db, http and io. */
@RunWith(RobolectricTestRunner::class)
class J27BackgroundTaskTest {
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
        val calls = TaskServer.hits.size

        // app.runTask from an ocean-platform page; the task answers through YDY.callback
        val activity = YdyStart.launch().get()
        activity.openApplet("ocean-platform", callback = null)
        YdyStart.idleUntil { YdyStart.appletFragments(activity.supportFragmentManager).size == 2 }
        val page = YdyStart.appletFragments(activity.supportFragmentManager).last()
        page.scriptDelegate.execute("app.runTask", "k1", """{"task":"sync","data":{},"callback":"synced"}""")
        val webView = shadowOf(page.webView!!)
        assertTrue(YdyStart.idleUntil { webView.lastEvaluatedJavascript?.contains("'synced'") == true })
        assertTrue(webView.lastEvaluatedJavascript!!.contains("\"event\":\"runTask\""))
        assertTrue(TaskServer.syncLog().contains("runTask" to 200))
        assertEquals(calls + 1, TaskServer.hits.size)
        assertEquals(TaskServer.NAV_SETTING, file.readText())
        assertTrue(TaskServer.taskLogs().contains("sync task runTask"))
    }
}
