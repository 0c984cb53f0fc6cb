/*
 * Checks the sync setup that exists after launch, then a sync run driven directly through
 * SyncAdapter. It first asserts three things: an account named sync of the package's type exists,
 * it syncs automatically for the package's provider authority, and unique work "sync" is enqueued.
 * It then installs a bad-task applet whose sync script calls a missing module and calls
 * onPerformSync. TaskServer's readers must show a second sync run logged by ocean-platform and a
 * script error for bad-task. A second onPerformSync made right after must be dropped as too
 * frequent.
 */
package com.tortezo.ydy.task

import android.accounts.Account
import android.accounts.AccountManager
import android.content.ContentResolver
import android.content.SyncResult
import android.os.Bundle
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.app
import com.tortezo.ydy.model.Applet
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start sets up the sync account and the periodic work; a sync runs every applet's sync task. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    companion object {
        @BeforeClass @JvmStatic fun up() = TaskServer.start()
        @AfterClass @JvmStatic fun down() = TaskServer.stop()
    }

    @Test
    fun syncRunsTheAppletsSyncTasksAndReportsScriptErrors() {
        val account = Account("sync", app.packageName)
        val authority = app.packageName + ".provider"
        assertTrue(AccountManager.get(app).getAccountsByType(app.packageName).contains(account))
        assertTrue(ContentResolver.getSyncAutomatically(account, authority))
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync").get().single().state)
        assertTrue(YdyStart.idleUntil { TaskServer.syncLog().map { it.first }.containsAll(listOf("app-start", "sync")) })

        // an installed applet whose sync task fails: reported, and the other applets' tasks still run
        File(Applet.getAppSourceDir("bad-task")).apply {
            mkdirs()
            resolve("manifest.json").writeText("""{"id":"bad-task","name":"bad","version":"1.0.0",
                "tasks":{"sync":{"entry":"sync.js","event":["sync"],"needLogin":false}}}""")
            resolve("sync.js").writeText("YDY.noSuchModule.run();")
        }
        // Setting lastSyncTime to 0 lets this onPerformSync pass the frequency check that the next
        // call, made right after it, fails.
        lastSyncTime = 0
        SyncAdapter(app, true).onPerformSync(account, Bundle(), authority, null, SyncResult())
        // Two sync rows are expected, one from launch and one from this run, so ocean-platform's
        // task still ran after bad-task failed.
        assertTrue(YdyStart.idleUntil { TaskServer.syncLog().count { it.first == "sync" } == 2 })
        assertTrue(YdyStart.idleUntil { TaskServer.ydyLogs().any { it.startsWith("runOnEvent script error") && it.endsWith("bad-task::sync by event: sync") } })

        // another request within 30 s is dropped
        SyncAdapter(app, true).onPerformSync(account, Bundle(), authority, null, SyncResult())
        assertTrue(TaskServer.ydyLogs().contains("onPerformSync: sync operation are too frequently, ignore this time"))
    }
}
