package com.tortezo.ydy.ui.applet

import com.tortezo.ydy.utils.UI
import java.util.Timer

/** The payload of a "notify" event. */
data class NotifyData(val appId: String?, val event: String, val data: Any?)

/** The payload of a "keyboardSizeWillChange" event: height in dp, duration in s, easing. */
data class KeyboardHeight(val height: Float, val duration: Double, val easing: String)

/** The screen orientation of a page ("portrait", "landscape" or "auto"). */
enum class Orientation {
    PORTRAIT, LANDSCAPE, AUTO;

    companion object {
        fun byStr(s: String?): Orientation = when (s?.lowercase()) {
            "landscape" -> LANDSCAPE
            "auto" -> AUTO
            else -> PORTRAIT
        }
    }
}

interface AppletWebViewEventListener {
    fun onLoadFinished()
    fun onWebViewCrashed()
}

/** The progress dialog and timer of a running DownloadManager download. */
data class ProgressHandler(val progress: UI.ProgressListener, val timer: Timer)
