package com.tortezo.ydy.api

import com.tortezo.ydy.app
import com.tortezo.ydy.utils.AppError
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The crash reports of the last run are uploaded at the next start and deleted once the server has them. */
@RunWith(RobolectricTestRunner::class)
class CrashReportTest {
    @Test
    fun crashReportsAreUploaded() {
        val server = PlatformStart.serve()
        try {
            val report = "{\n  \"appId\": \"ocean\",\n  \"stack\": \"java.lang.IllegalStateException: boom\"\n}"
            val log = app.filesDir.resolve("logs/crash-report-2026-12-17T10:00:00.log")
            log.parentFile!!.mkdirs()
            log.writeText(report)
            // A new process: the once-per-process upload has not run yet
            AppError::class.java.getDeclaredField("crashReportUploaded").apply { isAccessible = true }.setBoolean(null, false)

            runBlocking { AppError.uploadCrashReport() }
            assertEquals(listOf(report), server.crashReports())
            assertFalse(log.exists())
        } finally {
            server.stop()
        }
    }
}
