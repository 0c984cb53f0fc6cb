package com.tortezo.ydy.model

/** URL schemes served to applet pages: res files, the applet's source, data, temp and cache dirs. */
enum class YdyScheme(val value: String) {
    RES("tortezo-res"),
    APP("tortezo-app"),
    APP_FILE("tortezo-file"),
    APP_TEMP("tortezo-temp"),
    APP_CACHE("tortezo-cache");

    override fun toString(): String = value
}
