/*
 * Both tests go through start and differ only in whether a login is saved first. The output files
 * are therefore logged-out.png and logged-in.png. The 360x640dp xhdpi qualifier, at a factor of 2,
 * gives a 720 by 1280 pixel screen, and NATIVE graphics mode makes draw produce real pixels.
 */
package com.tortezo.ydy

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Starting the program: YDYMainActivity launched under Robolectric (YdyStart.launch, which reports
 * the loaded pages finished as a device's WebView does), logged out and with a saved login. Prints
 * the view tree and the page each WebView loaded, and writes a screenshot of each
 * (-Dscreenshot.dir=..., default target/screenshots).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchScreenshotTest {
    @Test
    fun loggedOut() = start("logged-out")

    @Test
    fun loggedIn() {
        // Runs before launch, so the activity finds the saved session when it starts.
        YdyStart.saveLogin()
        start("logged-in")
    }

    private fun start(name: String) {
        val activity = YdyStart.launch().get()
        val root = activity.window.decorView
        println("=== $name: view tree of ${activity.javaClass.simpleName} ===")
        dump(root, 0)
        println("=== $name: pages loaded ===")
        YdyStart.loadedPages(root).forEach { println("  $it") }
        // The screenshot.dir property overrides the default, and mkdirs creates any missing
        // directories.
        val dir = File(System.getProperty("screenshot.dir", "target/screenshots")).apply { mkdirs() }
        val file = File(dir, "$name.png")
        // The bitmap takes the size the decor view was laid out at, and draw paints the whole view
        // tree into it.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The quality value of 100 has no effect on PNG, which is lossless.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot ${root.width}x${root.height}: ${file.absolutePath}")
        // Only checks that a non-empty file was written, and the image is not compared with
        // anything.
        assertTrue(file.length() > 0)
    }

    private fun dump(view: View, depth: Int) {
        // Ids set in code have no resource entry, so getResourceEntryName throws and the raw
        // number is printed instead.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrElse { view.id.toString() } else null
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        val shown = if (view.visibility == View.VISIBLE) "" else " (not visible)"
        // Indents two spaces per level of depth, so depth 2 gives four spaces. Each line then
        // shows the class, #id, any text, and the position and size in pixels.
        println("  ".repeat(depth) + view.javaClass.name + (id?.let { " #$it" } ?: "") + text +
            " [${view.left},${view.top} ${view.width}x${view.height}]" + shown)
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), depth + 1)
    }
}
