package com.tortezo.ydy.media

import com.tortezo.ydy.app
import com.tortezo.ydy.provider.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** Files under the cache and files dirs are handed to other screens as content URIs. */
@RunWith(RobolectricTestRunner::class)
class FileProviderTest {
    @Test
    fun cacheFilesBecomeContentUris() {
        app.applicationInfo.processName = app.packageName // as on a device; Robolectric leaves it null
        val file = File(app.cacheDir, "appTemp/_/ocean-platform/capture.jpeg").apply { parentFile!!.mkdirs() }
        val uri = FileProvider.getUriForFile(app, file)
        assertEquals("content://com.tortezo.ydy.fileProvider/cache/appTemp/_/ocean-platform/capture.jpeg", uri.toString())
        app.contentResolver.openOutputStream(uri)!!.use { it.write("jpeg".toByteArray()) }
        assertEquals("jpeg", file.readText())

        assertThrows(IllegalArgumentException::class.java) { FileProvider.getUriForFile(app, File("/proc/version")) }
    }
}
