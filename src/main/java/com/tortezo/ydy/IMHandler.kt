package com.tortezo.ydy

import android.app.Activity

/** Instant messaging hooks an application may hand in through YDYApplication.im. */
interface IMHandler {
    fun imInit()
    suspend fun imLogin(force: Boolean = false)
    fun imLogout()
    fun imDestroy()
    fun imSendMeeting(activity: Activity, id: String, title: String?, time: String?, uri: String)
    fun imSendShare(activity: Activity, msg: String, url: String)
}
