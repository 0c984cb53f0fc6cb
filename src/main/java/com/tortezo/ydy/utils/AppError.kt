/*
 * Defines the app's error type and its crash handling. Shared AppError instances name common
 * failure kinds. A process-wide uncaught-exception handler saves each crash as a JSON report under
 * filesDir/logs and then ends the process. uploadCrashReport later sends every .log file in that
 * folder to the server and deletes the ones that were accepted. Because the crashing process
 * exits, its report can only be uploaded by a later launch. A companion flag lets one upload run
 * proceed at a time, and stops further runs in the process after one completes.
 */
package com.tortezo.ydy.utils

import com.tortezo.ydy.api.Api
import com.tortezo.ydy.app
import com.google.gson.stream.JsonWriter
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.asRequestBody
import org.joda.time.DateTime
import kotlin.system.exitProcess

/**
 * Extends Error, not Exception, so a catch (e: Exception) block does not catch it; only a catch of
 * Error or Throwable does.
 */
class AppError(error: String) : Error(error) {
    /**
     * Gives the bare message, e.g. "notExist" instead of the class-qualified form
     * Throwable.toString produces.
     */
    override fun toString(): String = super.message ?: super.toString()

    companion object {

        // Set under the companion lock when a run starts. It is cleared only when there is no
        // network or an outer failure occurs, so those runs can be retried.
        private var crashReportUploaded = false

        // These are single shared instances, so they can be compared by identity. Their stack
        // traces are filled once, when the companion is first initialized, not where they are
        // thrown.
        val ignore = AppError("ignore")
        val notExist = AppError("notExist")
        val fileNotExist = AppError("fileNotExist")
        val noPrivileges = AppError("noPrivileges")
        val invalidFormat = AppError("invalidFormat")
        val invalidParameters = AppError("invalidParameters")
        val resourceNotFound = AppError("resourceNotFound")

        fun unexpected(msg: String): AppError {
            return AppError(msg)
        }

        // Replaces the default handler for every thread without keeping the previous one, so the
        // platform's own crash handling does not run.
        fun setupUnhandledExceptionHandler() {
            Thread.setDefaultUncaughtExceptionHandler { _, e ->
                errorLog("Unexpected exception: ", e)
                try {
                    val logDir = app.filesDir.resolve("logs")
                    logDir.mkdirs()
                    // The same timestamp string goes into the file name and into reportTime, so
                    // each file and its contents match.
                    val now = DateTime.now().toString()
                    val file = logDir.resolve("crash-report-${now}.log")
                    val mi = SysInfoUtils.getMemoryInfo()
                    val is_ = SysInfoUtils.getInternalStorageInfo()
                    val es_ = SysInfoUtils.getExternalStorageInfo()
                    val ss = SysInfoUtils.getPhysicalScreenSize(app)
                    val rs = SysInfoUtils.getRealScreenSize(app)
                    val stringWriter = StringWriter()
                    // printStackTrace also writes any "Caused by" chains, so nested causes end up
                    // in the report.
                    PrintWriter(stringWriter).use { e.printStackTrace(it) }
                    val stack = stringWriter.toString()
                    // Crash report is written as an indented JSON document
                    FileOutputStream(file).writer().use { osw ->
                        JsonWriter(osw).use { w ->
                            w.setIndent("  ")
                            w.setHtmlSafe(false)
                            val info = app.config.deviceInfo
                            // loginUser falls back to "none". encKey is recorded only as
                            // "redacted" or "none", so the key itself never reaches the file.
                            w.beginObject()
                                .name("reportTime").value(now)
                                .name("deviceId").value(info.udid)
                                .name("osType").value(info.osType)
                                .name("osVersion").value(info.osVersion)
                                .name("deviceVendor").value(info.vendor)
                                .name("deviceModel").value(info.model)
                                .name("browserVersion").value(info.browserVersion)
                                .name("appId").value(app.config.appId)
                                .name("appVersion").value(info.appVersion)
                                .name("loginUser").value(app.config.loginSession?.account ?: "none")
                                .name("encKey").value(if (app.config.loginSession?.encKey != null) "redacted" else "none")
                                .name("cpuCount").value(SysInfoUtils.getCpuNumbers())
                                .name("totalMemory").value(mi.totalSize)
                                .name("availableMemory").value(mi.availableSize)
                                .name("totalInternalStorageSize").value(is_.totalSize)
                                .name("availableInternalStorageSize").value(is_.availableSize)
                                .name("isExternalStorageEmulated").value(SysInfoUtils.isExternalStorageEmulated())
                                .name("totalExternalStorageSize").value(es_.totalSize)
                                .name("availableExternalStorageSize").value(es_.availableSize)
                                .name("physicalScreenSize").value("$ss")
                                .name("realScreenSize").value("$rs")
                                .name("stack").value(stack)
                            w.endObject()
                        }
                    }
                } catch (exn: Throwable) {
                    // Failures here are only logged, so the process still exits. A file that was
                    // created but only partly written stays in logs and matches the upload filter.
                    errorLog("UncaughtExceptionHandler: ", exn)
                }
                // Waits 500 ms, then ends the process with status 1; the handler never returns.
                Thread.sleep(500)
                exitProcess(1)
            }
        }

        // Runs on the IO dispatcher, since it lists files and sends them over the network.
        suspend fun uploadCrashReport() = withContext(Dispatchers.IO) {
            // Test-and-set under the lock: a second caller arriving while the flag is true returns
            // at once.
            synchronized(this@Companion) {
                if (!crashReportUploaded) {
                    crashReportUploaded = true
                } else {
                    return@withContext
                }
            }
            // Clears the flag before returning, so a later call can try again once a network is
            // available.
            if (!NetworkUtils.isNetworkConnected()) {
                synchronized(this@Companion) {
                    crashReportUploaded = false
                }
                return@withContext
            }
            try {
                debugLog("uploadCrashReport() task begin ....")
                val logDir = app.filesDir.resolve("logs")
                // Matches any name ending in ".log", not only crash reports. listFiles returns
                // null when the folder does not exist, which the check below treats like an empty
                // folder.
                val files = logDir.listFiles { file: File -> Regex("^.*\\.log$").matches(file.name) }
                if (!files.isNullOrEmpty()) {
                    for (file in files) {
                        try {
                            val body = file.asRequestBody("application/json".toMediaTypeOrNull())
                            Api.common.uploadCrashReport(body)
                            // The file is deleted only after the upload call returns without
                            // throwing. A failed file stays on disk, and the loop moves on to the
                            // next one.
                            file.delete()
                            debugLog("upload crash report $file success!")
                        } catch (exn: Throwable) {
                            errorLog("upload crash report $file failed: ${exn.message}")
                        }
                    }
                }
                debugLog("uploadCrashReport() task end ....")
            } catch (exn: Throwable) {
                // An error outside the per-file handling clears the flag, so the whole run can be
                // repeated.
                synchronized(this@Companion) {
                    crashReportUploaded = false
                }
            }
        }
    }
}
