package com.tortezo.ydy.ui

/** How YDYPopupActivity opens an applet: start page, title, extra data and the close callback. */
class OpenAppletOption(
    val startPage: String? = null,
    val title: String? = null,
    val extra: Any? = null,
    val callback: ((Any?) -> Unit)? = null,
    val aniOpen: Boolean? = null,
    val aniClose: Boolean? = null,
    val disableBackPress: Boolean? = null,
    val lockOrientation: Boolean? = null,
    val forNewTask: Boolean = false,
    val replaceExist: Boolean = false,
    val priority: Boolean = false,
)
