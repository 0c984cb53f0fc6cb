/*
 * Hosts the app's screens in one fragment container built in code. A splash fragment is shown
 * first, and when it finishes, openMain builds the main UI from the nav setting, then the lock
 * screen is shown and the launching intent is handled. openMain keeps the apps that match the
 * login state, prepares each applet, and shows either a single applet fragment or a tabbed
 * MainFragment in place of all pushed fragments. After the activity has been stopped once, each
 * start runs a throttled nav-setting check that rebuilds the UI when the version changes.
 */
package com.tortezo.ydy.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.tortezo.ydy.R
import com.tortezo.ydy.api.Api
import com.tortezo.ydy.api.module.NavItem
import com.tortezo.ydy.api.module.getNavSetting
import com.tortezo.ydy.getApp
import com.tortezo.ydy.getNavSetting
import com.tortezo.ydy.handlerTortezoUrl
import com.tortezo.ydy.ui.applet.AppletFragment
import com.tortezo.ydy.ui.main.MainFragment
import com.tortezo.ydy.ui.splash.SplashFragment
import com.tortezo.ydy.utils.NetworkUtils
import com.tortezo.ydy.utils.UI
import com.tortezo.ydy.utils.debugLog
import com.tortezo.ydy.utils.errorLog
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.Seconds
import kotlin.system.exitProcess

class YDYMainActivity : YDYActivity() {

    /**
     * The same fixed id is the container view's id and the target of every fragment transaction,
     * so both must stay in step.
     */
    override val containerId: Int
        get() = 1

    private lateinit var fragmentContainer: FragmentContainerView

    /**
     * Set by onStop and never cleared, so after the first stop every onStart runs the nav-setting
     * check, which throttles itself.
     */
    private var onceInBackground = false

    /**
     * Assigned only when several apps are shown as tabs; the badge and tab forwards below do
     * nothing while it is null.
     */
    private var mainFragment: MainFragment? = null

    var availableApps: List<NavItem> = listOf()

    @SuppressLint("CommitTransaction")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        debugLog("main activity created!")
        fragmentContainer = FragmentContainerView(applicationContext).apply {
            id = containerId
        }

        val splashFragment = SplashFragment()
        // Order matters: the main UI is built first, then the lock screen is set up and shown, and
        // the intent is handled only from the lock screen's callback.
        splashFragment.finishCallback = {
            debugLog("close splash ....")
            launch {
                openMain()
                getApp().lockScreen.init()
                getApp().lockScreen.show(this@YDYMainActivity) {
                    processIntent(intent)
                }
            }
        }
        // The splash is queued before setContentView; the container's id was set above so the
        // transaction can find it.
        supportFragmentManager.beginTransaction().apply {
            add(this@YDYMainActivity.containerId, splashFragment)
            show(splashFragment)
            commit()
        }

        setContentView(fragmentContainer)
        // A weak reference lets the activity be collected even while it is registered.
        setMain(WeakReference(this))
    }

    override fun onPause() {
        super.onPause()
        debugLog("invoke activity onPause()")

    }

    override fun onStop() {
        super.onStop()
        onceInBackground = true
        debugLog("invoke activity onStop()")
    }

    override fun onResume() {
        super.onResume()
        debugLog("invoke activity onResume()")


    }

    override fun onStart() {
        super.onStart()
        debugLog("invoke onStart()")
        // The first start after creation skips the check, because nothing has been in the
        // background yet.
        if (onceInBackground) {
            launch {
                checkNavSettingUpdate()
            }
        }
    }

    /**
     * Moves the task to the background when no back callback is enabled.
     */
    @Deprecated("Deprecated in Java", ReplaceWith("if (onBackPressedDispatcher.hasEnabledCallbacks()) { super.onBackPressed() } else {moveTaskToBack(false)}"))
    override fun onBackPressed() {
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
        } else {
            moveTaskToBack(false)
        }
    }

    @SuppressLint("CommitTransaction")
    suspend fun openMain() {
        withContext(Dispatchers.Main) {
            val app = getApp()

            // A non-null loaded setting replaces navSetting, and while logged out it also becomes
            // the default fallback.
            val loaded = getNavSetting()
            if (loaded != null) {
                app.config.navSetting = loaded
                if (app.config.loginSession == null) {
                    app.config.defaultNavSetting = loaded
                }
            }
            val setting = app.config.navSetting ?: app.config.defaultNavSetting
            // While logged out, loginSession is null, so only items with logout == true are kept;
            // while logged in, only items with logout == false are kept.
            availableApps = setting.apps.filter { it.logout == (app.config.loginSession == null) }

            // Prepares the apps one after another; the first failure ends the process.
            val infos = availableApps.map {
                // Items without an appId fall back to the entry applet, so several items can
                // resolve to the same applet.
                val appId = it.appId ?: app.config.entryAppletId
                AppletFragment.prepare(this@YDYMainActivity, appId) ?: run {
                    errorLog("prepare applet failed: $appId")
                    UI.toast(app, getApp().getString(R.string.ydy_load_applet_failed) + "($appId)")
                    delay(3000)
                    exitProcess(0)
                }
            }

            // The empty case is checked after mapping, because mapping an empty list prepares
            // nothing and does not fail.
            if (availableApps.isEmpty()) {
                errorLog("load applet failed: availableApps.isEmpty()")
                UI.toast(app, getApp().getString(R.string.ydy_load_applet_failed))
                delay(3000)
                exitProcess(0)
            } else if (availableApps.size == 1) {
                val navItem = availableApps[0]
                val appId = navItem.appId ?: app.config.entryAppletId
                // The prepared info is found again by id, because infos does not keep a link back
                // to its nav item.
                val appInfo = infos.firstOrNull { it.id == appId }
                if (appInfo == null) {
                    errorLog("prepare applet failed: ${appId}")
                    UI.toast(app, getApp().getString(R.string.ydy_load_applet_failed) + "($appId)")
                    delay(3000)
                    exitProcess(0)
                }
                val next = makeFragment(appInfo, navItem, true)
                supportFragmentManager.beginTransaction().apply {
                    // Every pushed fragment is removed and the list is reset to the new root, so
                    // afterwards it holds exactly one entry.
                    pushedFragments.forEach { remove(it) }
                    replace(containerId, next)
                    setPrimaryNavigationFragment(next)
                    // The commit runs at once and is allowed after the state is saved, because
                    // this can run from the background refresh.
                    commitNowAllowingStateLoss()
                }
                pushedFragments.clear()
                pushedFragments.add(next)
            } else {
                val transaction = supportFragmentManager.beginTransaction()
                val next = MainFragment.create(
                    infos,
                    availableApps,
                    setting.showIndex
                )

                mainFragment = next
                transaction.apply {
                    pushedFragments.forEach { remove(it) }
                    replace(containerId, next)
                    setPrimaryNavigationFragment(next)
                    // Runs after the commit, so MainFragment is attached when the counts are
                    // updated.
                    runOnCommit {
                        updateNewMessageCount()
                    }
                    commitNowAllowingStateLoss()
                }
                pushedFragments.clear()
                pushedFragments.add(next)
            }

            window.setBackgroundDrawableResource(R.drawable.ydy_drawable_window_background)
        }
    }

    fun setBadge(idx: Int, number: Int) {
        mainFragment?.setBadge(idx, number)
    }


    fun setBadge(fragment: Fragment, number: Int) {
        mainFragment?.setBadge(fragment, number)
    }


    fun showTab(index: Int) {
        mainFragment?.showTab(index)
    }


    /**
     * Reports tab 0 when no tabbed main fragment exists.
     */
    val activeTab: Int
        get() {
            return mainFragment?.activeTab ?: 0
        }


    fun updateNewMessageCount() {
        mainFragment?.updateNewMessageCount()
    }

    // Reloads the nav setting on first check, then at most once every 300 seconds.
    private suspend fun checkNavSettingUpdate() {
        val doCheck: suspend () -> Unit = {
            withContext(Dispatchers.IO) {
                // The time is stamped before the request, so a failed request also starts the
                // 300-second window.
                getApp().lastCheckNavSettingTime = DateTime()
                try {
                    val setting =
                        Api.common.getNavSetting(getApp().config.appId)
                    // With no current setting, the version compares against -1, so any fetched
                    // setting with another version replaces it and rebuilds the UI.
                    if (setting != null && setting.version != (getApp().config.navSetting?.version ?: -1)) {
                        getApp().config.navSetting = setting
                        withContext(Dispatchers.Main) {
                            openMain()
                        }
                    }
                } catch (ex: Throwable) {
                    errorLog("Update navSetting failed!", ex)
                }
            }
        }

        if (NetworkUtils.isNetworkConnected()) {
            val lastCheckNavSettingTime = getApp().lastCheckNavSettingTime
            if (lastCheckNavSettingTime == null) {
                doCheck()
            } else if (Seconds.secondsBetween(lastCheckNavSettingTime, DateTime.now()).seconds > 300) {
                if (NetworkUtils.isNetworkConnected()) {
                    doCheck()
                }
            }
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        processIntent(intent)
    }

    fun processIntent(intent: Intent?) {

        if (Intent.ACTION_VIEW == intent?.action) {
            // Only tortezo URIs that handlerTortezoUrl returns false for are passed to
            // protocolHandler; other schemes are ignored.
            intent.data?.takeIf {
                // The URI is forwarded only if it uses the tortezo scheme and handlerTortezoUrl
                // returns false for it.
                it.scheme == "tortezo" && !handlerTortezoUrl(this, it) { }
            }?.let { uri ->

                getApp().protocolHandler?.invoke(this, uri) { }
            }
        }
    }
}
