/*
 * Each capture command is sent without waiting for its answer. The permission request is then
 * granted or denied, and the activity the page started is answered through the activity's shadow.
 * A successful result answers the file's temp URL under the applet's image or audio folder, with a
 * 17-digit stamp in the name. A cancelled capture or a denied permission answers an empty object.
 */
package com.tortezo.ydy.bridge

import android.app.Activity
import com.tortezo.hyydy.media.CameraActivity
import com.tortezo.hyydy.media.VoiceRecorderActivity
import com.tortezo.ydy.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Capture calls start the camera or the recorder and answer the captured file's URL. */
@RunWith(RobolectricTestRunner::class)
class CaptureTest {
    @Test
    fun capturesAnswerTheFile() {
        app.applicationInfo.processName = app.packageName // as on a device; Robolectric leaves it null
        val page = Page.launch().first()
        val shadow = shadowOf(page.activity)

        var key = page.ask("utils.captureImage")
        page.permit(true)
        var request = page.started()
        assertEquals(CameraActivity::class.java.name, request.component!!.className)
        assertTrue(request.getStringExtra("output")!!.startsWith("content://"))
        shadow.receiveResult(request, Activity.RESULT_OK, null)
        assertTrue(page.answer(key)!!.matches(Regex("""\{"data":"tortezo-temp://hyydy-login-mu-nvc/image/pic-\d{17}\.jpeg"}""")))

        key = page.ask("utils.captureAudio", """{"maxDuration":30}""")
        page.permit(true)
        request = page.started()
        assertEquals(VoiceRecorderActivity::class.java.name, request.component!!.className)
        // maxDuration is given in seconds and passed to the activity in milliseconds, so 30
        // becomes 30000.
        assertEquals(30000, request.getIntExtra("duration", 0))
        shadow.receiveResult(request, Activity.RESULT_OK, null)
        assertTrue(page.answer(key)!!.matches(Regex("""\{"data":"tortezo-temp://hyydy-login-mu-nvc/audio/snd-\d{17}\.mp3"}""")))

        key = page.ask("utils.captureVideo", """{"maxDuration":10}""")
        page.permit(true)
        request = page.started()
        assertEquals("video", request.getStringExtra("mode"))
        assertEquals(10000, request.getIntExtra("duration", 0))
        // A cancelled result answers an empty object, not an error.
        shadow.receiveResult(request, Activity.RESULT_CANCELED, null)
        assertEquals("{}", page.answer(key))

        key = page.ask("utils.captureImage")
        page.permit(false)
        assertEquals("{}", page.answer(key))
        // A denied permission is shown in a toast that names the permission.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("android.permission.CAMERA"))
    }
}
