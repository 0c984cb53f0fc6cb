/*
 * An abstract base activity that keeps its own stack of fragments in one container, launches
 * activities and permission requests with one-shot callbacks, and opens applets and websites as
 * pushed fragments. It also checks for app upgrades and applies the app's chosen locale and font
 * scale to its context. push adds a fragment to pushedFragments, hides the ones below it and
 * registers a back handler that pops it. pop shows the previous entry at once and removes the
 * popped fragments only after the animation delay. Coroutines run in the MainScope the class
 * delegates to, and onDestroy cancels them.
 */
package com.tortezo.ydy.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.provider.Settings
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.tortezo.ydy.R
import com.tortezo.ydy.app
import com.tortezo.ydy.api.Api
import com.tortezo.ydy.api.module.replaceUrlToken
import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.ui.applet.AppletFragment
import com.tortezo.ydy.ui.dialog.UpgradeDialog
import com.tortezo.ydy.utils.KeyboardMonitor
import com.tortezo.ydy.utils.Serializer
import com.tortezo.ydy.utils.UI
import com.tortezo.ydy.utils.debugLog
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class YDYActivity : AppCompatActivity(), CoroutineScope by MainScope() {

    /**
     * Stack order, with the top entry last; index 0 is the root, which pop never removes.
     */
    protected val pushedFragments = mutableListOf<Fragment>()

    abstract val containerId: Int

    private lateinit var mKeyboardMonitor: KeyboardMonitor

    /**
     * Reading this before onCreate has assigned the monitor throws an Error instead of a lateinit
     * exception.
     */
    val keyboardMonitor: KeyboardMonitor
        get() {
            if (!::mKeyboardMonitor.isInitialized) {
                throw Error("keyboard monitor should be used after activity initialized")
            }
            return mKeyboardMonitor
        }

    /**
     * Only one permission callback is stored, so a second request before the first answers
     * replaces the first callback.
     */
    fun requestPermissions(permissions: Array<String>, callback: (Boolean, Array<String>) -> Unit) {
        val request = PermissionRequest(permissions)
        mPermissionCallback = callback
        mPermissionLauncher.launch(request)
    }

    /**
     * As with permissions, a newer call replaces a pending callback; entries in param become
     * intent extras before launch.
     */
    fun openActivity(intent: Intent, param: Map<String, Any>? = null, callback: ((ActivityResult) -> Unit)? = null) {
        mCallback = callback
        param?.let { Serializer.setIntentExtraByMap(intent, it) }
        mLauncher.launch(intent)
    }

    fun <T : Activity> openActivity(
        clazz: Class<T>,
        param: Map<String, Any>? = null,
        callback: ((ActivityResult) -> Unit)? = null
    ) {
        openActivity(Intent(this, clazz), param, callback)
    }

    fun push(fragment: Fragment, animation: Boolean = true, closeFragment: Fragment? = null) {
        val transaction = supportFragmentManager.beginTransaction()
        if (animation) {
            transaction.setCustomAnimations(
                R.animator.ydy_right_in,
                R.animator.ydy_left_out,
                R.animator.ydy_left_in,
                R.animator.ydy_right_out
            )
        }
        // hide current pushed fragments
        pushedFragments.forEach {
            transaction.hide(it)
        }
        // push new one
        transaction.add(containerId, fragment)
        transaction.setPrimaryNavigationFragment(fragment)
        pushedFragments.add(fragment)


        // commit current transition
        transaction.commitAllowingStateLoss()

        // After the add, closeFragment and every entry above it are removed, except the new
        // fragment. Example: with stack [A,B,C], pushing D and closing B gives [A,B,C,D]; the loop
        // finds index 1 and removes B and C; the while loop then removes index 1 twice, leaving
        // [A,D]. If closeFragment is not in the stack, nothing is removed.
        if (closeFragment != null) {
            // Runs the add now, so it is applied before the removal transaction below.
            supportFragmentManager.executePendingTransactions()
            launch(Dispatchers.Main) {
                if (animation) {
                    // Waits for the push animation to finish before the closed fragments
                    // disappear.
                    delay(app.resources.getInteger(R.integer.ydy_navigation_animation_duration).toLong())
                }
                val trans = supportFragmentManager.beginTransaction()

                var index: Int? = null
                pushedFragments.forEachIndexed { i, f ->
                    if (f == closeFragment) {
                        index = i
                    }
                    // Once index is set, closeFragment and every later entry is marked for
                    // removal, except the newly pushed one.
                    index?.let {
                        if (f != fragment) {
                            trans.remove(f)
                        }
                    }
                }

                index?.let {
                    while (pushedFragments.size > it + 1) {
                        pushedFragments.removeAt(it)
                    }
                }
                trans.commitAllowingStateLoss()
            }
        }

        // The callback is tied to the fragment's lifecycle, and the most recently added callback
        // handles back first, so the top fragment receives back. A YDYFragment that is not
        // closable gets onPressBack instead of being popped.
        onBackPressedDispatcher.addCallback(fragment) {
            if (fragment !is YDYFragment || fragment.closable) {
                pop(fragment, animation)
            } else {
                fragment.onPressBack()
            }
        }
    }

    /**
     * Pops the entry directly above fragment, which also drops everything above that entry, using
     * that entry's own animated flag. Does nothing when fragment is the top or is absent.
     */
    fun popNext(fragment: Fragment) {
        val index = pushedFragments.indexOf(fragment)
        if (index >= 0 && index + 1 <= pushedFragments.size - 1) {
            val next = pushedFragments[index + 1]
            val animation = if (next is YDYFragment) next.animated else true
            pop(next, animation)
        }
    }

    open fun pop(fragment: Fragment, animation: Boolean) {
        val index = pushedFragments.indexOf(fragment)
        // -1 (absent) and 0 (root) both return without changes.
        if (index < 1) return
        val trans = supportFragmentManager.beginTransaction()
        if (animation) {
            trans.setCustomAnimations(
                R.animator.ydy_left_in,
                R.animator.ydy_right_out,
                R.animator.ydy_right_in,
                R.animator.ydy_left_out
            )
        }
        val prevFragment = pushedFragments[index - 1]
        // Hides every fragment the manager holds, not only stacked ones, so that only prevFragment
        // stays visible.
        supportFragmentManager.fragments.forEach {
            trans.hide(it)
        }
        // show previous
        trans.show(prevFragment)
        trans.setPrimaryNavigationFragment(prevFragment)

        // commit transition
        trans.commitNowAllowingStateLoss()

        // notify the fragments being removed
        for (i in index until pushedFragments.size) {
            val f = pushedFragments[i]
            if (f is YDYFragment) {
                f.onRemove()
            }
        }
        // A copy, so fragments pushed during the delay are not part of the later removal.
        val removed = pushedFragments.subList(index, pushedFragments.size).toList()
        launch(Dispatchers.Main) {
            // delay commit transactions
            if (animation) {
                delay(app.resources.getInteger(R.integer.ydy_navigation_animation_duration).toLong())
            }
            val transaction = supportFragmentManager.beginTransaction()
            for (f in removed) {
                transaction.remove(f)
            }
            // The popped entries stay in pushedFragments until the delay ends.
            pushedFragments.removeAll(removed)
            transaction.commitAllowingStateLoss()
        }
    }

    fun openApplet(
        appId: String,
        startPage: String? = null,
        title: String? = null,
        extra: Any? = null,
        animation: Boolean = true,
        closeFragment: Fragment? = null,
        callback: ((Any?) -> Unit)?
    ) = launch {
        // The returned applet info may be null, which is handled below.
        val appInfo = AppletFragment.prepare(this@YDYActivity, appId)

        // Missing applet info shows a toast, answers null and opens nothing.
        if (appInfo == null) {
            runOnUiThread {
                UI.toast(app, app.getString(R.string.ydy_load_applet_failed))
                callback?.invoke(null)
            }
            return@launch
        }

        withContext(Dispatchers.Main) {
            push(
                AppletFragment.create(appInfo, startPage, title, extra, false, callback).apply {
                    // Stored on the fragment so popNext later reverses it with the same animation
                    // setting.
                    this.animated = animation
                },
                animation,
                closeFragment
            )
        }
    }

    fun openWebsite(
        url: String,
        title: String? = null,
        extra: Any? = null,
        animation: Boolean = true,
        closeFragment: Fragment? = null,
        callback: ((Any?) -> Unit)?
    ) = launch {
        withContext(Dispatchers.Main) {
            // A failure while building the website info shows a toast, answers null and skips the push.
            val appInfo = try {
                // The auth token is substituted into the url before the website info is built.
                AppInfo.website(Api.auth.replaceUrlToken(url))
            } catch (err: Throwable) {
                UI.toast(app, app.getString(R.string.ydy_open_website_failed))
                callback?.invoke(null)
                return@withContext
            }
            push(
                AppletFragment.create(appInfo, null, title, extra, false, callback).apply {
                    this.animated = animation
                },
                animation,
                closeFragment
            )
        }
    }

    /**
     * Callbacks are keyed by request code; registering the same code again replaces the earlier
     * callback.
     */
    fun setRequestCallback(requestCode: Int, callback: (request: Int, result: Int, data: Intent?) -> Unit) {
        mRequestCallbacks[requestCode] = callback
    }

    private var mRequestCallbacks = mutableMapOf<Int, ((Int, Int, Intent?) -> Unit)>()

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A registered callback runs once and is removed even if it throws; codes without one fall
        // through to super.
        val callback = mRequestCallbacks[requestCode]
        if (callback != null) {
            try {
                callback(requestCode, resultCode, data)
            } finally {
                mRequestCallbacks.remove(requestCode)
            }
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun upgrade(silence: Boolean) = launch {
        val appVersion = app.config.deviceInfo.appVersion

        // Runs the update query on the IO dispatcher; a null result means no update is available.
        suspend fun checkUpdate() = withContext(Dispatchers.IO) {
            debugLog("upgrade: App check update version ....")
            Api.update.query(app.config.appId, "android", appVersion)
        }

        // A failed check is logged and shows nothing. When no update is found, the toast appears
        // even in silent mode.
        val updateInfo = try {
            if (silence) {
                checkUpdate()
            } else {
                // The loading indicator appears only in non-silent mode, and use closes it when
                // the check ends or throws.
                UI.loading(this@YDYActivity).use {
                    checkUpdate()
                }
            }
        } catch (err: CancellationException) {
            // Rethrown so that cancellation stops the coroutine instead of being logged as a
            // failed check.
            throw err
        } catch (err: Throwable) {
            debugLog("upgrade: App check update failed: $err")
            return@launch
        }

        if (updateInfo != null) {
            UpgradeDialog.showUpgrade(supportFragmentManager, updateInfo)
        } else {
            runOnUiThread {
                UI.toast(this@YDYActivity, app.getString(R.string.ydy_no_available_upgrade_found))
            }
        }
    }

    private var mCallback: ((ActivityResult) -> Unit)? = null
    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. The callback is cleared before it runs, so each result reaches it at most
     * once.
     */
    private val mLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val callback = mCallback
        if (callback != null) {
            mCallback = null
            callback(result)
        }
    }

    private var mPermissionCallback: ((Boolean, Array<String>) -> Unit)? = null
    /**
     * Same one-shot pattern; the contract's result supplies the success flag and the permissions
     * that were not granted.
     */
    private val mPermissionLauncher =
        registerForActivityResult(YDYRequestMultiplePermissionsContract()) { success ->
            val callback = mPermissionCallback
            if (callback != null) {
                mPermissionCallback = null
                callback(success.success, success.lackedPermissions)
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UI.setActivityTransparentStatusBar(this)
        // Created here, which is what makes keyboardMonitor usable; init runs on each resume and
        // dismiss runs on destroy.
        mKeyboardMonitor = KeyboardMonitor(this)
    }

    override fun onResume() {
        super.onResume()
        mKeyboardMonitor.init()
    }

    override fun onDestroy() {
        // Cancels the MainScope, so pending delayed fragment removals and upgrade checks stop with
        // the activity.
        cancel()
        mKeyboardMonitor.dismiss()
        super.onDestroy()
    }

    /**
     * super writes into a fresh Bundle that is thrown away, so the state it would save never
     * reaches outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // don't save state
        super.onSaveInstanceState(Bundle())
    }

    /**
     * Rebuilds the context configuration from app settings before the activity uses its resources.
     * Language "zh" or any unknown value gives Chinese, and "en" gives English.
     */
    override fun attachBaseContext(newBase: Context?) {
        if (newBase == null) {
            super.attachBaseContext(newBase)
            return
        }
        debugLog("Locale default language: ${app.defaultLanguage}")
        val config = Configuration(newBase.resources.configuration)
        val appLang = app.config.appLanguage ?: app.defaultLanguage
        config.setLocale(
            when (appLang) {
                "zh" -> Locale.CHINESE
                "en" -> Locale.ENGLISH
                else -> Locale.CHINESE
            }
        )
        // Settings 1 to 5 map to 0.8 to 1.4; for example, 4 gives 1.2. Null, 0 or any other value
        // reads the system font_scale setting, falling back to the current configuration's scale.
        val fontScale = app.config.fontScale ?: 0
        config.fontScale = when (fontScale) {
            1 -> 0.8F
            2 -> 0.9F
            3 -> 1.0F
            4 -> 1.2F
            5 -> 1.4F
            else -> Settings.System.getFloat(app.contentResolver, "font_scale", config.fontScale)
        }
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }
}
