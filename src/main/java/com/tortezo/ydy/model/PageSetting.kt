package com.tortezo.ydy.model

/** A page's settings from the applet's manifest.json (pageSettings[path] or pageSettings["*"]). */
class PageSetting {
    var title: String? = null
    var orientation: String? = null
    var closable: Boolean? = null
    var lightStatusColor: Boolean? = null
    var hasToolbar: Boolean? = null
    var toolbarBackColor: String? = null
    var toolbarTextColor: String? = null
    var rightIcon: String? = null
}
