/*
 * Sends debug and error messages to Android's Log under the shared YDY tag.
 */
package com.tortezo.ydy.utils

import android.util.Log

private const val TAG = "YDY"

fun debugLog(msg: String) {
    Log.d(TAG, msg)
}

fun errorLog(msg: String, t: Throwable? = null) {
    Log.e(TAG, msg, t)
}
