/*
 * Calls utils.vibrate with no argument and with a duration, and reads the vibrator's shadow for
 * how long it ran.
 */
package com.tortezo.ydy.bridge

import android.content.Context
import android.os.VibratorManager
import com.tortezo.ydy.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Utils.vibrate runs the device's vibrator for the given time, 400 ms unless told. */
@RunWith(RobolectricTestRunner::class)
class VibrateTest {
    @Test
    fun vibratesForTheGivenTime() {
        val page = Page.launch().first()
        val vibrator = shadowOf((app.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator)
        // The call answers an empty object when it succeeds.
        assertEquals("{}", page.call("utils.vibrate"))
        assertTrue(vibrator.isVibrating)
        assertEquals(400, vibrator.milliseconds)
        page.call("utils.vibrate", """{"duration":150}""")
        // The second call replaces the recorded time with the 150 ms it was given.
        assertEquals(150, vibrator.milliseconds)
    }
}
