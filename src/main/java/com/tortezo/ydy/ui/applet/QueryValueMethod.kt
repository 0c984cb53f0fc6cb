/*
 * Exposes JSDb.queryValue as a suspend function object, forwarding the payload and returning its
 * JSResult.
 */
package com.tortezo.ydy.ui.applet

import com.tortezo.ydy.ui.applet.module.JSDb

internal class QueryValueMethod(private val receiver: JSDb) : suspend (String) -> JSResult {
    override suspend fun invoke(payload: String): JSResult = receiver.queryValue(payload)
}
