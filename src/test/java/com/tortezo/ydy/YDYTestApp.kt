package com.tortezo.ydy

import com.tortezo.ydy.api.module.NavItem
import com.tortezo.ydy.api.module.NavSetting

/**
 * The application the tests start (robolectric.properties): a test-only copy of
 * com.tortezo.ydy.ocean.YDYApp's overrides without its DataAsyncApplication.init call, until
 * com.data.cfdbl is in the build. The integrator swaps it for YDYApp after the merge.
 */
class YDYTestApp : YDYApplication() {
    override fun onCreate() {
        // Each Robolectric test starts a new application in the same JVM, where a device would start
        // a new process; YDYApplication keeps only the first instance, so the old one is let go here.
        YDYApplication::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        super.onCreate()
    }

    override val defaultNavSetting: NavSetting
        get() {
            return NavSetting(
                -1,
                listOf(
                    NavItem(
                        "page", "Login", "登录",
                        "login", "hyydy-login-mu-nvc", "login.html", true
                    ),
                    NavItem(
                        "page", "Home", "首页",
                        "home", "ocean-platform", "index.html"
                    ),
                    NavItem(
                        "page", "Mine", "我的",
                        "user", "ocean-platform", "me.html"
                    )
                ),
                0
            )
        }

    override val caList
        get() = arrayOf("csp-cet-tortezo-com-cn.pem")
}
