package com.tortezo.ydy.api.module

import com.tortezo.ydy.utils.DeviceInfo

/** The server's navigation setting: the pages of the main window's tabs. */
data class NavSetting(val version: Int, val apps: List<NavItem>, val showIndex: Int)

/** One tab: an applet page (appId, or the entry applet when null) shown while logged out or in. */
data class NavItem(
    val type: String,
    val name: String,
    val title: String?,
    val icon: String?,
    val appId: String?,
    val page: String?,
    val logout: Boolean = false,
)

data class UpdateInfo(val version: String, val description: String?, val enforce: Boolean)

data class AccessTicketQuery(val responseFormat: String? = null)

data class AccessTicket(val ticket: String)

data class PwdLoginInfo(val appId: String, val pwd: String, val deviceInfo: DeviceInfo)

data class Credential(val appId: String, val account: String, val password: String)

data class CredentialSimple(val appId: String, val account: String)

typealias LoginSession = com.tortezo.ydy.utils.LoginSession
