/*
 * Exposes JSUtils.vibrate as a suspend function object, forwarding the string payload and
 * returning its result.
 */
package com.tortezo.ydy.ui.applet

import com.tortezo.ydy.ui.applet.module.JSUtils

internal class VibrateMethod(private val receiver: JSUtils) : suspend (String) -> JSResult {
    override suspend fun invoke(payload: String): JSResult = receiver.vibrate(payload)
}
