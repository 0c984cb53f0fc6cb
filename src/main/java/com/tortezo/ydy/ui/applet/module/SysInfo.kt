package com.tortezo.ydy.ui.applet.module

import com.tortezo.ydy.model.AppInfo
import com.tortezo.ydy.utils.DeviceInfo
import com.tortezo.ydy.utils.NetworkUtils

/** The answer of app.getSysInfo. */
data class SysInfo(
    val nightMode: Boolean,
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val language: String,
    val network: NetworkUtils.NetworkInfo,
    val server: String,
)
