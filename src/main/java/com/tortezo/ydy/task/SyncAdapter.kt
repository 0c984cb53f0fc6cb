/*
 * Sync adapter that turns each accepted sync run into a JSTask SYNC event, skipping runs that
 * arrive too soon after the previous one.
 */
package com.tortezo.ydy.task

import android.accounts.Account
import android.content.AbstractThreadedSyncAdapter
import android.content.ContentProviderClient
import android.content.ContentResolver
import android.content.Context
import android.content.SyncResult
import android.os.Bundle
import com.tortezo.ydy.utils.debugLog
import org.joda.time.DateTime

class SyncAdapter(context: Context, autoInitialize: Boolean, allowParallelSyncs: Boolean = false)
    : AbstractThreadedSyncAdapter(context, autoInitialize, allowParallelSyncs) {

    override fun onPerformSync(account: Account?, extras: Bundle?, authority: String?, provider: ContentProviderClient?, syncResult: SyncResult?) {
        debugLog("onPerformSync invoked ...")
        val currentTime = DateTime.now().millis
        // Runs within 30 s of the last accepted one are skipped unless expedited, e.g. last at
        // 100000 ms and now 120000 ms gives 20000 < 30000, so it returns; a manual request alone
        // is still throttled.
        if (currentTime - lastSyncTime < 30 * 1000 && extras?.getBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED) != true) {
            debugLog("onPerformSync: sync operation are too frequently, ignore this time")
            return
        }
        lastSyncTime = currentTime
        debugLog("onPerformSync: start sync data task ...")
        JSTask.runOnEvent(JSTask.Event.SYNC, null)
        debugLog("onPerformSync: sync data task finished!")
    }
}
