/*
 * Keeps one process-wide list of observers, each tagged with an appId and held through a weak
 * reference, and delivers events to them on the main looper. addObserver skips a handler that is
 * already registered. removeObserver also drops entries whose handler has been collected.
 * postNotify copies the list under the lock, so observers may register or unregister while they
 * are being called.
 */
package com.tortezo.ydy.utils

import android.os.Handler
import com.tortezo.ydy.app
import java.lang.ref.WeakReference

object EventBus {
  data class EventObserver(
    val appId: String,
    val handler: WeakReference<EventHandler>
  )

  /**
   * Bound to the main looper, so every onEvent call runs on the main thread, whichever thread
   * posted it.
   */
  private var mHandler: Handler = Handler(app.mainLooper)

  private val mObservers: MutableList<EventObserver> = mutableListOf()

  fun addObserver(
    appId: String,
    handler: EventHandler
  ) {
    synchronized(mObservers) {
      if (mObservers.find { it.handler.get() == handler } == null) {
        mObservers.add(EventObserver(appId, WeakReference(handler)))
      }
    }
  }

  fun removeObserver(
    handler: EventHandler
  ) {
    synchronized(mObservers) {
      mObservers.removeAll {
        it.handler.get() === handler || it.handler.get() == null
      }
    }
  }

  fun postNotify(
    eventType: EventType,
    eventName: String = "",
    appId: String? = null,
    data: Any? = null
  ) {
    mHandler.post(Runnable {
      val observers = synchronized(mObservers) { mObservers.toList() }
      observers.forEach {
        // A null appId reaches every observer; otherwise only observers registered with an equal
        // appId are called.
        if (appId != null && it.appId != appId) {
          return@forEach
        }
        it.handler.get()?.let { it1 ->
          it1.onEvent(eventType, eventName, data)
        }
      }
    })
  }
}
