/*
 * Holds an applet's parsed manifest data. realServer fills the server placeholder with the
 * configured base URL, and website builds a restricted entry for a plain web page.
 */
package com.tortezo.ydy.model

import com.tortezo.ydy.app

data class AppInfo(
    val id: String,
    val name: String,
    val version: String,
    val shortName: String?,
    val description: String?,
    val main: String?,
    val server: String?,
    val debug: String?,
    val privilege: Privilege = Privilege.NORMAL,
    val safeZones: List<String>?,
    val pageSettings: Map<String, PageSetting>?,
    val tasks: Map<String, AppTask>?,
    var lockScreen: String? = null,
    val debugVersion: Boolean ?
) {
    fun realServer(): String? {
        // The escaped dollar makes the pattern the literal text ${YDY_SERVER}, so a server of
        // "${YDY_SERVER}/api" with base URL B becomes "B/api"; a null server stays null.
        return server?.replace("\${YDY_SERVER}", app.config.baseURL)
    }

    companion object {
        fun website(url: String): AppInfo {
            // The URL serves as the id, and name and version are empty, which makes Applet.update
            // return before checking for updates.
            return AppInfo(
                id = url,
                name = "",
                version = "",
                shortName = null,
                description = null,
                main = null,
                server = null,
                debug = null,
                privilege = Privilege.RESTRICTED,
                safeZones = listOf(),
                pageSettings = mapOf(
                    "index.html" to PageSetting().apply {
                        rightIcon = "menu"
                    }
                ),
                tasks = mapOf(),
                debugVersion = null
            )
        }
    }
}
