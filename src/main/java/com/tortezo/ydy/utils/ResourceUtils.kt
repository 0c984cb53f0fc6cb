/*
 * Thin wrappers over Context resource and asset access. Drawables and colors go through
 * ContextCompat so they resolve the same way on older API levels.
 */
package com.tortezo.ydy.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import java.io.InputStream

object ResourceUtils {
    fun getString(context: Context, id: Int, vararg args: Any?): String = context.getString(id, *args)

    fun getDrawable(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)

    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    fun getDimensionPixelSize(context: Context, id: Int): Int = context.resources.getDimensionPixelSize(id)

    fun openAssetsStream(context: Context, path: String): InputStream = context.assets.open(path)

    /**
     * Reads the whole asset into memory, decodes it as UTF-8, and closes the stream even when
     * reading fails.
     */
    fun getAssetsText(context: Context, path: String): String =
        openAssetsStream(context, path).use { String(it.readBytes(), Charsets.UTF_8) }
}
