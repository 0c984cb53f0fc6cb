/*
 * Runs JavaScript tasks declared by apps, each in its own V8 runtime, either because an event
 * fired or because a task was requested by id. The public entry points pick the apps, choose the
 * matching tasks and call runScript for each task in turn. The async variants only launch the same
 * work with Dispatchers.IO through getApp(). A task that throws is logged and does not stop the
 * tasks after it.
 */
package com.tortezo.ydy.task

import com.tortezo.ydy.getApp
import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.model.AppTask
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.task.module.createConsole
import com.tortezo.ydy.task.module.createTaskRoot
import com.tortezo.ydy.utils.AppError
import com.tortezo.ydy.utils.debugLog
import com.eclipsesource.v8.V8
import com.google.gson.annotations.SerializedName
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JSTask {
    data class Task(val task: String, val data: Any, val callback: String?)

    companion object {
        private const val GLOBAL_NAMESPACE = "global"

        private fun runScript(appInfo: AppInfo, task: RunTask) {
            // The script is read before the runtime is created, so a missing or unreadable file
            // throws without opening a runtime.
            val script = loadScript(appInfo.id, task.task.entry)
            // Nested use blocks close in reverse order: the closeable set first, then the memory
            // manager, then the runtime. Objects registered in the set are therefore released
            // while the runtime still exists.
            V8.createV8Runtime(GLOBAL_NAMESPACE).use { runtime ->
                JSTaskUtils.V8MemoryManager(runtime).use {
                    JSTaskUtils.CloseableSet().use { closeableSet ->
                        val env = V8Env(runtime, closeableSet, appInfo, task)
                        // Console and task-root bindings are installed before the script runs, so
                        // its top-level code can already use them.
                        createConsole(env)
                        createTaskRoot(env)
                        // The entry path is passed as the script name, with line offset 0.
                        runtime.executeVoidScript(script, task.task.entry, 0)
                    }
                }
            }
        }

        private fun loadApps(appId: String?): List<AppInfo> {
            if (appId != null) {
                // an explicitly requested app that fails to load yields no apps
                val targetApps: List<AppInfo> = try {
                    listOf(Applet.loadAppInfo(appId))
                } catch (e: Throwable) {
                    emptyList()
                }
                return targetApps
            }
            // With no id, every entry under the shared source root is treated as an app id.
            val sourceDir = File(Applet.getAppSourceDir(""))
            // list() gives null when the directory cannot be listed, which yields no apps; entries
            // that fail to load are dropped.
            return sourceDir.list()?.mapNotNull {
                try {
                    Applet.loadAppInfo(it)
                } catch (e: Throwable) {
                    null
                }
            } ?: emptyList()
        }

        private fun loadScript(appId: String, path: String): String {
            val file = File(Applet.getAppSourceDir(appId)).resolve(path)
            if (!file.isFile) {
                throw AppError.unexpected("script file not exist")
            }
            if (!Files.isReadable(file.toPath())) {
                throw AppError.unexpected("invalid script file: not a readable file")
            }
            // The whole file is read into memory and decoded as UTF-8.
            return String(Files.readAllBytes(file.toPath()), Charsets.UTF_8)
        }

        fun runOnEventSync(event: Event, appId: String?) {
            loadApps(appId).forEach { app ->
                app.tasks?.filter {
                    // A task runs only if its event list contains this event. A null list fails
                    // the == true check. If needLogin is set, a login session must also exist.
                    it.value.event?.contains(event) == true && (!it.value.needLogin || getApp().config.loginSession != null)
                }?.forEach { task ->
                    try {
                        debugLog("script start: ${app.id}::${task.key} by event: $event")
                        // Event-triggered runs carry the event but no data or callback.
                        runScript(app, RunTask(task.key, task.value, event, null, null))
                        debugLog("script stopped: ${app.id}::${task.key} by event: $event")
                    } catch (e: Throwable) {
                        e.printStackTrace(System.err)
                        debugLog("runOnEvent script error: ${e.localizedMessage ?: e.message ?: e.toString()}: ${app.id}::${task.key} by event: $event")
                    }
                }
            }
        }

        fun runOnEvent(event: Event, appId: String?) {
            getApp().launch(context = Dispatchers.IO) {
                runOnEventSync(event, appId)
            }
        }

        fun runTaskSync(taskId: String, appId: String?, callback: String?, data: Any? = null) {
            loadApps(appId).forEach {
                // When appId is null, every app that has a task under this key runs it.
                it.tasks?.get(taskId)?.let { task ->
                    try {
                        debugLog("script start: ${it.id}::${taskId} by runTask: $taskId")
                        // Requested runs have no event but pass the caller's data and callback.
                        runScript(it, RunTask(taskId, task, null, data, callback))
                        debugLog("script stopped: ${it.id}::${taskId} by runTask: $taskId")
                    } catch (e: Throwable) {
                        e.printStackTrace(System.err)
                        debugLog("runTask script error: ${e.localizedMessage ?: e.message ?: e.toString()}: ${it.id}::${taskId} by runTask")
                    }
                }
            }
        }

        fun runTask(taskId: String, appId: String?, callback: String?, data: Any? = null) {
            getApp().launch(context = Dispatchers.IO) {
                runTaskSync(taskId, appId, callback, data)
            }
        }
    }

    enum class Event(val value: String) {
        /**
         * Gson reads and writes these hyphenated names, and toString returns the same text for the
         * log lines.
         */
        @SerializedName("app-start")
        APP_START("app-start"),
        @SerializedName("sync")
        SYNC("sync"),
        @SerializedName("network-on")
        NETWORK_ON("network-on"),
        @SerializedName("network-off")
        NETWORK_OFF("network-off"),
        @SerializedName("user-login")
        USER_LOGIN("user-login"),
        @SerializedName("user-logout")
        USER_LOGOUT("user-logout");

        override fun toString(): String {
            return value
        }
    }

    data class RunTask(
        val name: String,
        // invoke task
        val task: AppTask,
        // invoke trigger event
        val event: Event?,
        // invoke data
        val data: Any?,
        val callback: String?
    )

    /**
     * Bundle handed to createConsole and createTaskRoot so the bindings can reach the runtime, the
     * closeable set, the app and the task being run.
     */
    data class V8Env(
        val v8: V8,
        val closeableSet: JSTaskUtils.CloseableSet,
        val appInfo: AppInfo,
        val runTask: RunTask
    )
}
