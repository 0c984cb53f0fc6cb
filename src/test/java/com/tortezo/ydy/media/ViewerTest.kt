package com.tortezo.ydy.media

import server.PlatformServer
import android.content.Intent
import android.os.Looper
import android.view.View
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.app
import com.tortezo.ydy.model.Applet
import com.tortezo.ydy.ui.PDFActivity
import com.tortezo.ydy.utils.Encryptor
import com.tortezo.ydy.utils.IO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import java.time.Duration
import javax.imageio.ImageIO
import javax.sound.sampled.AudioFileFormat
import javax.sound.sampled.AudioFormat
import javax.sound.sampled.AudioInputStream
import javax.sound.sampled.AudioSystem

/** The viewer downloads a remote file once through the platform server and shows it, and plays a local one. */
@RunWith(RobolectricTestRunner::class)
class ViewerTest {
    private lateinit var server: PlatformServer

    @Before
    fun startServer() {
        val data = Files.createTempDirectory("viewer")
        ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", data.resolve("photo.png").toFile())
        Files.writeString(data.resolve("note.txt"), "Issue 12 pumps to bay 4")
        server = PlatformServer.start(0, data)
    }

    @After
    fun stopServer() = server.stop()

    private fun open(url: String, type: String) = Robolectric.buildActivity(PDFActivity::class.java,
        Intent(app, PDFActivity::class.java).putExtra("url", url).putExtra("type", type).putExtra("title", "Doc")).setup().get()

    @Test
    fun remoteFilesAreShown() {
        val imageUrl = server.baseUrl() + "app/file/forward?url=photo.png"
        val photo = open(imageUrl, "image")
        assertTrue(YdyStart.idleUntil { photo.viewBinding.ydyPhotoView.visibility == View.VISIBLE })
        assertNotNull(photo.viewBinding.ydyPhotoView.drawable)
        val cached = File(IO.appCachePath, "pdfCache/${Applet.userAccount}/image/${Encryptor.md5String(imageUrl.toByteArray())}.image")
        assertTrue(cached.isFile)
        assertTrue(File(cached.parent, cached.nameWithoutExtension + ".json").isFile)

        // Pdfium has no native library on the JVM, so its decoding task is held back, else its error
        // races the check below; the downloaded PDF is handed to the PDF view.
        ShadowPausedAsyncTask.overrideExecutor { }
        val pdfUrl = server.baseUrl() + "app/pdf/convert?url=note.txt"
        val pdf = open(pdfUrl, "pdf")
        assertTrue(YdyStart.idleUntil { pdf.viewBinding.ydyLoading.visibility == View.GONE })
        assertEquals(View.VISIBLE, pdf.viewBinding.ydyPdfview.visibility)
        assertTrue(File(IO.appCachePath, "pdfCache/${Applet.userAccount}/pdf/${Encryptor.md5String(pdfUrl.toByteArray())}.pdf").readText().startsWith("%PDF"))

        // A file the server does not have: the download fails and the viewer says so.
        val missing = open(server.baseUrl() + "app/file/forward?url=gone.png", "image")
        assertTrue(YdyStart.idleUntil { missing.viewBinding.ydyErrorMsg.visibility == View.VISIBLE })
        assertEquals("附件打开报错，请检查网络或文件格式后重试", missing.viewBinding.ydyErrorMsg.text.toString())
    }

    @Test
    fun localAudioPlays() {
        // one second of a WAV in the applet's files, as a tortezo://preview?type=audio&file= link opens it
        val wav = File(Applet.getAppDataDir("ocean-platform"), "clip.wav").apply { parentFile!!.mkdirs() }
        AudioSystem.write(AudioInputStream(ByteArray(16000).inputStream(), AudioFormat(8000f, 16, 1, true, false), 8000),
            AudioFileFormat.Type.WAVE, wav)
        val viewer = Robolectric.buildActivity(PDFActivity::class.java,
            Intent(app, PDFActivity::class.java).putExtra("file", wav.path).putExtra("type", "audio")).setup().get()
        // the viewer's and the player's timers run on the looper clock
        val player = { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); viewer.viewBinding.ydyPlayerView.player }
        assertTrue(YdyStart.idleUntil { player().let { it != null && (it.duration > 0 || it.playerError != null) } })
        assertNull(player()!!.playerError)
        assertEquals(1000, player()!!.duration)
    }
}
