/*
 * Runs VoiceRecorderActivity and CameraActivity under Robolectric. The recorder gets a
 * FileProvider content URI for a file under the cache dir and a 500 ms limit. The test taps OK to
 * start, then advances the looper in 50 ms steps until the undo button hides and shows again. It
 * taps OK to accept and checks the result intent and the written file. The camera test opens video
 * mode with no camera and checks that OK leaves the screen open while cancel finishes it with
 * RESULT_CANCELED.
 */
package com.tortezo.ydy.media

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import com.tortezo.hyydy.media.CameraActivity
import com.tortezo.hyydy.media.R
import com.tortezo.hyydy.media.VoiceRecorderActivity
import com.tortezo.ydy.YdyStart
import com.tortezo.ydy.app
import com.tortezo.ydy.provider.FileProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/** The voice recorder records until its limit (in ms) and returns the file; the camera opens without a camera. */
@RunWith(RobolectricTestRunner::class)
class MediaCaptureTest {
    @Test
    fun recorderStopsAtItsLimitAndReturnsTheFile() {
        app.applicationInfo.processName = app.packageName // as on a device; Robolectric leaves it null
        val out = File(app.cacheDir, "appTemp/_/ocean-platform/voice.mp3").apply { parentFile!!.mkdirs() }
        val uri = FileProvider.getUriForFile(app, out)
        // setClass targets the recorder directly; MAX_DURATION is in ms.
        val intent = Intent(VoiceRecorderActivity.ACTION_AUDIO_CAPTURE).setClass(app, VoiceRecorderActivity::class.java)
            .putExtra(VoiceRecorderActivity.OUTPUT_URI, uri.toString()).putExtra(VoiceRecorderActivity.MAX_DURATION, 500)
        val recorder = Robolectric.buildActivity(VoiceRecorderActivity::class.java, intent).setup().get()
        val ok = recorder.findViewById<View>(R.id.ydy_ok)
        // The first OK starts the recording.
        ok.performClick()
        val looper = shadowOf(Looper.getMainLooper())
        // The limit is 500 ms: the recording stops by itself and the screen turns to review.
        val undo = recorder.findViewById<View>(R.id.ydy_undo)
        // Each pass moves the looper clock 50 ms, so the 500 ms limit runs out on the simulated
        // clock; undo is hidden while recording.
        assertTrue(YdyStart.idleUntil { looper.idleFor(Duration.ofMillis(50)); undo.visibility == View.GONE })
        // Undo shows again once the recording has stopped by itself, which marks the review state.
        assertTrue(YdyStart.idleUntil { looper.idleFor(Duration.ofMillis(50)); undo.visibility == View.VISIBLE })
        // The second OK accepts the recording and finishes with the result.
        ok.performClick()
        assertTrue(recorder.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).resultCode)
        // The result carries back the same URI that was passed in.
        assertEquals(uri, shadowOf(recorder).resultIntent.data)
        assertEquals("audio", shadowOf(recorder).resultIntent.getStringExtra("fileType"))
        assertTrue(out.length() > 0)
    }

    @Test
    fun cameraOpensWithoutACameraAndCancels() {
        val camera = Robolectric.buildActivity(CameraActivity::class.java,
            Intent(app, CameraActivity::class.java).putExtra(CameraActivity.MODE, CameraActivity.VIDEO)).setup().get()
        // The condition is never true, so this only runs the looper until idleUntil gives up at
        // 500, letting the camera screen settle.
        YdyStart.idleUntil(500) { false }
        // No video was taken: OK keeps the screen open; cancel returns RESULT_CANCELED.
        camera.findViewById<View>(R.id.ydy_ok).performClick()
        assertFalse(camera.isFinishing)
        camera.findViewById<View>(R.id.ydy_cancel).performClick()
        assertTrue(camera.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).resultCode)
    }
}
