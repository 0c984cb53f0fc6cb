/*
 * Wraps JSUtils.startLoading as a suspend (String) -> JSResult, passing the payload and result
 * straight through.
 */
package com.tortezo.ydy.ui.applet

import com.tortezo.ydy.ui.applet.module.JSUtils

internal class StartLoadingMethod(private val receiver: JSUtils) : suspend (String) -> JSResult {
    override suspend fun invoke(payload: String): JSResult = receiver.startLoading(payload)
}
