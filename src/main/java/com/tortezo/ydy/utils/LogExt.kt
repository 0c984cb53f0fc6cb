package com.tortezo.ydy.utils

/** The log calls in the extension form some callers use. */
fun String.debugLog() = debugLog(this)

fun String.errorLog(t: Throwable? = null) = errorLog(this, t)
