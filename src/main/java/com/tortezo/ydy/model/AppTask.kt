package com.tortezo.ydy.model

import com.tortezo.ydy.task.JSTask

/** A background script of an applet: its entry file, the events that run it, and whether it needs a login. */
data class AppTask(val entry: String, val event: List<JSTask.Event>?, val needLogin: Boolean)
