/*
 * Runs utils.scanCode through the permission request, the scanner activity and its result,
 * covering a code read, a cancelled scan and a refused camera.
 */
package com.tortezo.ydy.bridge

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import com.huawei.hms.hmsscankit.ScanInputActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Utils.scanCode opens the scanner once the camera is permitted and answers the code read. */
@RunWith(RobolectricTestRunner::class)
class ScanTest {
    @Test
    fun answersTheScannedCode() {
        val page = Page.launch().first()
        var key = page.ask("utils.scanCode", """{"type":"qr"}""")
        page.permit(true)
        // started() skips the permission screen's own intent to reach the scanner request.
        val request = page.started()
        assertEquals(ScanInputActivity::class.java.name, request.component!!.className)

        val scanner = Robolectric.buildActivity(ScanInputActivity::class.java, request).setup().get()
        Page.views<EditText>(scanner.window.decorView).single().setText("6901234567892")
        Page.views<Button>(scanner.window.decorView).single().performClick()
        // The scanner's result is handed back to the page's activity by hand, as the system would
        // on return.
        shadowOf(page.activity).receiveResult(request, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        // The requested type qr comes back as the format QR_CODE.
        assertEquals("""{"data":{"code":"6901234567892","format":"QR_CODE"}}""", page.answer(key))

        key = page.ask("utils.scanCode", """{"type":"bar"}""")
        page.permit(true)
        shadowOf(page.activity).receiveResult(page.started(), Activity.RESULT_CANCELED, null)
        // A cancelled scan answers an empty object, not an error.
        assertEquals("{}", page.answer(key))

        key = page.ask("utils.scanCode")
        page.permit(false)
        // A refused camera gives this error, without the scanner being started.
        assertEquals("""{"error":"permission denied"}""", page.answer(key))
    }
}
