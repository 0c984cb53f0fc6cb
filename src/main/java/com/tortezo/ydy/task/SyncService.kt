/*
 * Bound service that gives the Android sync framework the binder of one process-wide SyncAdapter,
 * with companion helpers that enable and trigger syncs. initSyncSetting must run before a
 * non-forced requestSync because it sets the lateinit account; otherwise that access throws and
 * the catch only logs it.
 */
package com.tortezo.ydy.task

import android.accounts.Account
import android.app.Service
import android.content.ContentResolver
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import com.tortezo.ydy.app
import com.tortezo.ydy.utils.NetworkUtils
import com.tortezo.ydy.utils.debugLog
import com.tortezo.ydy.utils.errorLog

class SyncService: Service() {

    companion object {
        private lateinit var mAccount: Account

        fun initSyncSetting(account: Account) {
            mAccount = account
            ContentResolver.setSyncAutomatically(mAccount, authority, true)
        }

        /**
         * Does nothing while offline. With enforce, the SYNC event is run directly, bypassing the
         * adapter's 30 s throttle; otherwise a manual sync request is queued with the framework.
         */
        fun requestSync(enforce: Boolean = false) {
            if (!NetworkUtils.isNetworkConnected()) {
                return
            }

            try {
                if (enforce) {
                    debugLog("requestSync(enforce): start sync data task ...")
                    JSTask.runOnEvent(JSTask.Event.SYNC, null)
                    debugLog("requestSync(enforce): sync data task finished!")
                } else {
                    val settingsBundle = Bundle()
                    settingsBundle.putBoolean(
                        ContentResolver.SYNC_EXTRAS_MANUAL, true
                    )
                    ContentResolver.requestSync(
                        mAccount, authority, settingsBundle
                    )
                }
            } catch (throwable: Throwable) {
                errorLog("requestSync() failed!", throwable)
            }
        }

        // Storage for the sync adapter instance
        private var syncAdapter: SyncAdapter? = null
        // Object to use as a thread-safe lock
        private val syncAdapterLock = Any()

        /**
         * The authority is the app package name plus ".provider".
         */
        private val authority = app.packageName + ".provider"
    }

    override fun onCreate() {
        // Create the sync adapter as a singleton.
        // Set the sync adapter as syncable
        // Disallow parallel syncs
        debugLog("on create sync service...")
        // The adapter lives in the companion, so it is created once per process and reused if the
        // service is recreated; the lock stops concurrent creations from making two.
        synchronized(syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = SyncAdapter(applicationContext, true)
            }
        }
    }

    override fun onBind(intent: Intent): IBinder {
        debugLog("on bind sync service ...")
        // Relies on onCreate having set syncAdapter, which Android calls before onBind.
        return syncAdapter!!.syncAdapterBinder
    }
}
