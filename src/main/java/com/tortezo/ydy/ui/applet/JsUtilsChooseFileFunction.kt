/*
 * Binds a JSUtils instance's suspend chooseFile method as a suspend (String) -> JSResult function
 * value.
 */
package com.tortezo.ydy.ui.applet

import com.tortezo.ydy.ui.applet.module.JSUtils
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName")
internal class JsUtilsChooseFileFunction(
    receiver: Any?
) : FunctionReferenceImpl(
    2,
    receiver,
    JSUtils::class.java,
    "chooseFile",
    "chooseFile(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (String) -> JSResult {
    override suspend fun invoke(
        args: String
    ): JSResult {
        // The receiver must be a JSUtils, or this cast throws, and the argument string is passed
        // along unchanged.
        return (receiver as JSUtils).chooseFile(
            args
        )
    }
}
