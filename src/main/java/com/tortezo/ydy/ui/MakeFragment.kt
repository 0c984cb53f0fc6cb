package com.tortezo.ydy.ui

import androidx.fragment.app.Fragment
import com.tortezo.ydy.api.module.NavItem
import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.ui.applet.AppletFragment

/** The fragment that shows a nav item's page of the applet. */
fun makeFragment(appInfo: AppInfo, navItem: NavItem, isEmbedded: Boolean): Fragment =
    AppletFragment.create(appInfo, navItem.page, navItem.title, null, isEmbedded)
