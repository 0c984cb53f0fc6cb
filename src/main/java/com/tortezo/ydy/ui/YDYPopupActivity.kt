/*
 * Activity that shows a single applet or web page in its own window and hands the page's result
 * back to the caller. The companion launchers put the options into intent extras and store the
 * caller's callback in callbackMap under a fresh UUID. onCreate reads the extras, builds the
 * AppInfo in a coroutine and adds one AppletFragment to the container. When the fragment reports a
 * result, the activity finishes, and onDestroy passes result to the stored callback and removes
 * the map entry.
 */
package com.tortezo.ydy.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import com.tortezo.ydy.R
import com.tortezo.ydy.app
import com.tortezo.ydy.api.Api
import com.tortezo.ydy.api.module.replaceUrlToken
import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.ui.applet.AppletFragment
import com.tortezo.ydy.utils.UI
import com.tortezo.ydy.utils.debugLog
import com.tortezo.ydy.utils.Serializer
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class YDYPopupActivity : YDYActivity() {
    private var aniClose = true
    private var lockOrientation = true
    private lateinit var callbackId: String
    private lateinit var fragmentContainer: FragmentContainerView
    private var disableBackPress = false
    /**
     * This must equal the id given to fragmentContainer in onCreate, because fragments are added
     * and looked up by this id.
     */
    override val containerId: Int
        get() = 1

    /**
     * 本次容器 fragment 用户操作返回值
     */
    var result: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        debugLog("popup activity created!")
        val appId = intent.getStringExtra("appId")
        val url = intent.getStringExtra("url")
        val pageId = intent.getStringExtra("startPage")
        val title = intent.getStringExtra("title")
        val data = intent.getStringExtra("data")
            ?.let { dataStr -> Serializer.fromJson(dataStr) }
        // Both companion launchers always set this extra; an intent without it makes onCreate
        // throw.
        callbackId = intent.getStringExtra("callbackId")!!

        aniClose = intent.getBooleanExtra("aniClose", true)
        lockOrientation = intent.getBooleanExtra("lockOrientation", true)
        if (lockOrientation) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        disableBackPress = intent.getBooleanExtra("disableBackPress", false)
        // The view id 1 matches containerId, so the transaction below can target it.
        fragmentContainer = FragmentContainerView(applicationContext).apply {
            id = 1
        }
        setContentView(fragmentContainer)
        launch {
            val appInfo =
                when {
                    appId != null -> {
                        // A null from prepare means the applet could not be loaded. The activity
                        // finishes and shows a toast on the main dispatcher, and the coroutine
                        // returns before any fragment is created.
                        AppletFragment.prepare(this@YDYPopupActivity, appId) ?: run {
                            withContext(Dispatchers.Main) {
                                finish()
                                UI.toast(app, app.getString(R.string.ydy_load_applet_failed))
                            }
                            return@launch
                        }
                    }

                    // A plain URL with no appId is wrapped as a website AppInfo.
                    url != null -> {
                        AppInfo.website(url)
                    }

                    else -> {
                        // Neither appId nor url was supplied, so nothing can be shown.
                        finish()
                        UI.toast(app, app.getString(R.string.ydy_load_applet_failed))
                        return@launch
                    }
                }
            val fragment =
                AppletFragment.create(
                    appInfo = appInfo,
                    startPage = pageId,
                    title = title,
                    extra = data,
                    callback = {
                        result = it
                        finish()
                    },
                )
            supportFragmentManager.beginTransaction().apply {
                // Any fragment already in the container is removed first, so only one page sits at
                // containerId.
                supportFragmentManager.fragments.filter { it.id == containerId }.forEach { remove(it) }
                add(containerId, fragment, null)
                show(fragment)
                // Recording the fragment lets pop find it at index 0.
                pushedFragments.add(fragment)
                // The coroutine may finish after state has been saved, so the commit allows state
                // loss instead of throwing.
                commitAllowingStateLoss()
            }
        }
    }

    private fun onCloseLastFragment() {
        finish()
        if (!aniClose) {
            // When aniClose is false, passing 0, 0 turns off the close transition.
            overridePendingTransition(0, 0)
        }
    }

    override fun pop(
        fragment: Fragment,
        animation: Boolean,
    ) {
        val index = pushedFragments.indexOf(fragment)
        // Popping the first pushed fragment closes the whole activity; deeper fragments use the
        // normal pop.
        if (index == 0) {
            onCloseLastFragment()
        } else {
            super.pop(fragment, animation)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A configuration change destroys the activity without ending the flow, so the callback is
        // kept until the real destroy.
        if (isChangingConfigurations) return
        val callback = callbackMap[callbackId] as ((result: Any?) -> Unit)?
        callback?.invoke(result)
        // The entry is removed after the call, so each callback fires at most once.
        callbackMap.remove(callbackId)
    }

    override fun onBackPressed() {
        // Registered back callbacks take precedence. Only without them does disableBackPress send
        // the task to the background instead of closing.
        if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            super.onBackPressed()
        } else {
            if (disableBackPress) {
                moveTaskToBack(true)
            } else super.onBackPressed()
        }
    }

    companion object {
        /**
         * 打开并运行小程序，可传入启动页面 id 与相关数据
         */
        fun openApplet(
            context: Context,
            appId: String,
            option: OpenAppletOption?,
        ) {
            // These extras are the ones onCreate reads. Defaults of true for aniClose and
            // lockOrientation and false for disableBackPress match the defaults used there.
            val intent = Intent()
            intent.putExtra("appId", appId)
            option?.startPage?.let { intent.putExtra("startPage", it) }
            intent.component = ComponentName(app, YDYPopupActivity::class.java)
            option?.title?.let { intent.putExtra("title", it) }
            option?.extra?.let { intent.putExtra("data", Serializer.toJsonString(it)) }
            intent.putExtra("aniClose", option?.aniClose ?: true)
            intent.putExtra("disableBackPress", option?.disableBackPress ?: false)
            intent.putExtra("lockOrientation", option?.lockOrientation ?: true)
            // A fresh UUID keys the callback in callbackMap. The id is passed even without a
            // callback, because onCreate requires it.
            val callbackId = UUID.randomUUID().toString()
            intent.putExtra("callbackId", callbackId)
            option?.callback?.let { callbackMap[callbackId] = it }
            context.startActivity(intent)
            // Skipping the open animation only works when the caller is an Activity.
            if (option?.aniOpen == false && context is Activity) {
                context.overridePendingTransition(0, 0)
            }
        }

        suspend fun openWebSite(
            context: Context,
            url: String,
            option: OpenAppletOption?,
        ) {
            // The token in the URL is replaced using the current authorization before launch. No
            // startPage is passed for websites.
            val authorization = Api.auth
            val finalUrl = authorization.replaceUrlToken(url)

            val intent = Intent()
            intent.putExtra("url", finalUrl)
            intent.component = ComponentName(app, YDYPopupActivity::class.java)
            option?.title?.let { intent.putExtra("title", it) }
            option?.extra?.let { intent.putExtra("data", Serializer.toJsonString(it)) }
            intent.putExtra("aniClose", option?.aniClose ?: true)
            intent.putExtra("disableBackPress", option?.disableBackPress ?: false)
            intent.putExtra("lockOrientation", option?.lockOrientation ?: true)
            val callbackId = UUID.randomUUID().toString()
            intent.putExtra("callbackId", callbackId)
            option?.callback?.let { callbackMap[callbackId] = it }
            context.startActivity(intent)
            if (option?.aniOpen == false && context is Activity) {
                context.overridePendingTransition(0, 0)
            }
        }
    }
}
