/*
 * Worker that runs the SYNC event through JSTask.runOnEventSync and reports success whenever that
 * call returns, plus a helper that schedules it as one unique periodic job named "sync".
 */
package com.tortezo.ydy.task

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.tortezo.ydy.utils.debugLog
import java.time.Duration

class SyncWorker(appContext: Context, workerParams: WorkerParameters) : Worker(appContext, workerParams) {
    override fun doWork(): Result {
        debugLog("sync worker started!")
        JSTask.runOnEventSync(JSTask.Event.SYNC, null)
        debugLog("sync worker stopped!")
        return Result.success()
    }

    companion object {
        fun createSyncTask(context: Context) {
            val constrains = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .setRequiresDeviceIdle(true)
                .build()

            // Fifteen minutes is the shortest period WorkManager allows; the job also waits for a
            // connected network, battery not low and an idle device.
            val workRequest = PeriodicWorkRequest.Builder(SyncWorker::class.java, Duration.ofMinutes(15))
                .setConstraints(constrains)
                .build()
            val instance = WorkManager.getInstance(context)
            // get() blocks until the existing work infos are available; they are only logged.
            instance.getWorkInfosForUniqueWork("sync").get().forEach {
                debugLog("existing worker info: ${it.id} : ${it.state}")
            }
            // REPLACE cancels any existing "sync" work and enqueues this request in its place.
            instance.enqueueUniquePeriodicWork("sync", ExistingPeriodicWorkPolicy.REPLACE, workRequest)
        }
    }
}
