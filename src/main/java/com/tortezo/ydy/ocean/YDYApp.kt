/*
 * Application subclass that, after the base class's startup, initialises DataAsyncApplication with
 * itself, and overrides two properties: a default navigation setting of three page NavItem entries
 * and a one-element CA file list.
 */
package com.tortezo.ydy.ocean

import com.tortezo.ydy.YDYApplication
import com.tortezo.ydy.api.module.NavItem
import com.tortezo.ydy.api.module.NavSetting
import com.data.cfdbl.DataAsyncApplication

open class YDYApp : YDYApplication() {
    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate(), so base setup is done first.
        DataAsyncApplication.init(this)
    }

    override val defaultNavSetting: NavSetting
        get() {
            // A new NavSetting is built on every read, because the getter has no backing field.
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
