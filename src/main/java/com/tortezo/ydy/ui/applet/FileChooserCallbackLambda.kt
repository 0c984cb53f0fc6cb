/*
 * Adapts a one-argument Uri function to WebView's ValueCallback: a non-null uri becomes a
 * single-element array, and null becomes a cancel.
 */
package com.tortezo.ydy.ui.applet

import android.net.Uri
import android.webkit.ValueCallback
import kotlin.jvm.internal.Lambda

@Suppress("FunctionName")
internal class FileChooserCallbackLambda(
    private val filePathCallback: ValueCallback<Array<Uri>>
) : Lambda<Unit>(1), Function1<Uri?, Unit> {
    override fun invoke(
        uri: Uri?
    ) {
        filePathCallback.onReceiveValue(
            if (uri != null)
                arrayOf(uri)
            else
                null
        )
    }
}
