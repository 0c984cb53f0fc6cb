package com.data.cfdbl.work_manager

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import java.util.concurrent.atomic.AtomicInteger

/**
 * The requests that a sync work sends: the work ends when the last one is answered, and is retried
 * when a service could not be reached, so that its rows are sent again.
 */
class SyncRequests(private val completer: CallbackToFutureAdapter.Completer<ListenableWorker.Result>) {
    // startWork holds one until it has sent every request
    private val pending = AtomicInteger(1)
    @Volatile private var anyUnreached = false

    fun sent() { pending.incrementAndGet() }

    fun unreached() { anyUnreached = true }

    fun answered() {
        if (pending.decrementAndGet() == 0) {
            completer.set(if (anyUnreached) ListenableWorker.Result.retry() else ListenableWorker.Result.success())
        }
    }
}
