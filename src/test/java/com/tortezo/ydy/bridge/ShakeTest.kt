/*
 * Adds a fake accelerometer, feeds it readings and checks that a pending utils.waitingForShake is
 * answered true by a strong enough reading and false by utils.stopWaitingForShake, its sensor
 * listener removed both times.
 */
package com.tortezo.ydy.bridge

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import com.tortezo.ydy.app
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** Utils.waitingForShake answers true once the accelerometer reads a shake, false when stopped. */
@RunWith(RobolectricTestRunner::class)
class ShakeTest {
    @Test
    fun shakeEndsTheWait() {
        val sensors = shadowOf(app.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        val page = Page.launch().first()
        // Sends one reading with the given x, no y, and z near gravity.
        fun move(x: Float) = sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(x, 0f, 9.8f)).setTimestamp(1).build())

        // Listeners already registered are counted so the wait's own listener can be told apart.
        val others = sensors.listeners.size
        var key = page.ask("utils.waitingForShake")
        Page.waitFor { sensors.listeners.size > others }
        // A second wait while one is pending is answered false at once.
        assertEquals("""{"data":false}""", page.call("utils.waitingForShake"))
        move(5f)
        // An x of 5 is not a shake: no answer comes within 300 ms.
        assertNull(page.answer(key, 300))
        move(18f)
        assertEquals("""{"data":true}""", page.answer(key))
        // The listener count falls back to its value from before the wait.
        assertEquals(others, sensors.listeners.size)

        key = page.ask("utils.waitingForShake")
        page.call("utils.stopWaitingForShake")
        assertEquals("""{"data":false}""", page.answer(key))
        assertEquals(others, sensors.listeners.size)
    }
}
