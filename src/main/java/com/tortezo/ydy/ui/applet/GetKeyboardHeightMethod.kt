/*
 * Wraps JSUtils.getKeyboardHeight as a suspend (String) -> JSResult, passing the payload straight
 * through to it.
 */
package com.tortezo.ydy.ui.applet

import com.tortezo.ydy.ui.applet.module.JSUtils

internal class GetKeyboardHeightMethod(private val receiver: JSUtils) : suspend (String) -> JSResult {
    override suspend fun invoke(payload: String): JSResult = receiver.getKeyboardHeight(payload)
}
