/*
 * Subclasses the AndroidX FileProvider and adds a static helper for building content Uris for
 * files.
 */
package com.tortezo.ydy.provider

import android.content.Context
import android.net.Uri
import com.tortezo.ydy.app
import java.io.File

class FileProvider : androidx.core.content.FileProvider() {

    companion object{
        fun getUriForFile(context: Context, file: File): Uri {
            // The authority is the app's process name plus ".fileProvider", and it must match the
            // authority this provider is registered under.
            return androidx.core.content.FileProvider.getUriForFile(
                context,
                app.applicationInfo.processName + ".fileProvider",
                file
            )
        }
    }
}
