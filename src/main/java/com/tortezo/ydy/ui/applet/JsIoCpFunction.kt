/*
 * Binds a JSIO instance's suspend cp method as a suspend (String) -> JSResult function value.
 */
package com.tortezo.ydy.ui.applet

import com.tortezo.ydy.ui.applet.module.JSIO
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName")
internal class JsIoCpFunction(
    receiver: Any?
) : FunctionReferenceImpl(
    2,
    receiver,
    JSIO::class.java,
    "cp",
    "cp(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (String) -> JSResult {
    override suspend fun invoke(
        args: String
    ): JSResult {
        // The receiver must be a JSIO, or this cast throws, and the argument string is forwarded
        // unchanged.
        return (receiver as JSIO).cp(
            args
        )
    }
}
