/*
 * Binds a JSSharedStorage instance's suspend has method as a suspend (String) -> JSResult function
 * value.
 */
package com.tortezo.ydy.ui.applet

import com.tortezo.ydy.ui.applet.module.JSSharedStorage
import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("FunctionName")
internal class JsSharedStorageHasFunction(
    receiver: Any?
) : FunctionReferenceImpl(
    2,
    receiver,
    JSSharedStorage::class.java,
    "has",
    "has(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (String) -> JSResult {
    override suspend fun invoke(
        args: String
    ): JSResult {
        // The receiver must be a JSSharedStorage, or this cast throws, and the argument string
        // passes through as is.
        return (receiver as JSSharedStorage).has(
            args
        )
    }
}
