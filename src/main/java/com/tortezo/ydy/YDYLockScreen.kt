/*
 * Watches every activity's lifecycle to decide when to show a lock applet. A count of started
 * activities marks the app as in the background when it drops to zero. The next start then shows
 * the lock if more than 30 seconds have passed since the last stop. init must be called and a
 * login session must exist before any lock appears. The class also keeps the created, not yet
 * destroyed activities, so closeToMain can finish all but the main one.
 */
package com.tortezo.ydy

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.ui.OpenAppletOption
import com.tortezo.ydy.ui.YDYMainActivity
import com.tortezo.ydy.ui.YDYPopupActivity
import com.tortezo.ydy.utils.debugLog
import com.tortezo.ydy.utils.errorLog
import java.lang.ref.WeakReference

class YDYLockScreen : Application.ActivityLifecycleCallbacks  {
    private var inBackground = false
    /**
     * Started minus stopped activities; zero means none is visible.
     */
    private var activityCount = 0
    private var showLocking = false
    private var lastActiveTime: Long? = null

    /**
     * Holds strong references from creation until destruction.
     */
    private val activeActivities = HashSet<Activity>()

    private var initialized = false

    var lastActivity: WeakReference<Activity> = WeakReference(null)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activeActivities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        lastActivity = WeakReference(activity)
        activityCount += 1
        // Only the first start after going to the background shows the lock, on that starting
        // activity.
        if (activityCount == 1 && inBackground) {
            inBackground = false
            show(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {
        activityCount -= 1
        // Updated on every stop, so the 30-second interval counts from the most recent stop.
        lastActiveTime = SystemClock.elapsedRealtime()
        if (activityCount == 0) {
            inBackground = true
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activeActivities.remove(activity)
    }

    fun init() {
        initialized = true
    }

    private fun exceedTimeInterval(): Boolean {
        lastActiveTime?.also {
            // E.g. last stop at 100000 ms and now 125000 ms gives 25000, so no lock; at 140000 ms
            // it gives 40000, so the lock shows. With no stop recorded, it returns true.
            return (SystemClock.elapsedRealtime() - it) > 30_000
        } ?: return true
    }

    fun show(activity: Activity, closeCallback: (()->Unit)? = null) {
        // showLocking blocks a second lock applet while one is open, and onClose clears it. When
        // no lock is needed, closeCallback runs at once.
        if (showLocking) {
            return
        } else if (!initialized || app.config.loginSession == null || !this.exceedTimeInterval()) {
            closeCallback?.invoke()
            return
        }

        try {
            showLocking = true
            // The lock applet's id comes from the entry applet's app info; without one, nothing is
            // opened.
            val appInfo = Applet.loadAppInfo(app.config.entryAppletId)
            val lockAppId = appInfo.lockScreen
            if (lockAppId != null) {
                YDYPopupActivity.openApplet(
                    activity,
                    app.config.entryAppletId,
                    OpenAppletOption(
                        lockAppId,
                        forNewTask = true,
                        replaceExist = false,
                        priority = true,
                        callback = {
                            showLocking = false
                            debugLog("locker closed: $it")
                            closeCallback?.invoke()
                        }
                    )
                )
            } else {
                showLocking = false
                closeCallback?.invoke()
            }
        } catch (ex: Throwable) {
            // The flag is cleared and the callback still runs, so a caller waiting on it is not
            // left hanging.
            showLocking = false
            closeCallback?.invoke()
            errorLog("start activity failed!", ex)
        }
    }

    fun closeToMain() {
        // remove through the iterator so the set can be changed while walking it
        val iterator = activeActivities.iterator()
        while (iterator.hasNext()) {
            val activity = iterator.next()
            // Only an activity whose class is exactly YDYMainActivity stays; any other, including
            // a subclass, is finished.
            if (activity.javaClass != YDYMainActivity::class.java) {
                if (!activity.isFinishing) {
                    activity.finish()
                }
                // Removed now rather than on onActivityDestroyed, whose later remove then does
                // nothing.
                iterator.remove()
            }
        }
    }
}
