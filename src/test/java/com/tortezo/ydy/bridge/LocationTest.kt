/*
 * Asks a page for the current location three times, answering each permission request in between,
 * and checks the error with no known fix, the fix chosen from two providers, and the error on
 * denial.
 */
package com.tortezo.ydy.bridge

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.tortezo.ydy.app
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Utils.getCurrentGeoLocation answers the most accurate last fix, once location is permitted. */
@RunWith(RobolectricTestRunner::class)
class LocationTest {
    /**
     * Builds a last known fix for one provider; a smaller accuracy value means a tighter fix.
     */
    private fun fix(provider: String, lat: Double, lon: Double, accuracy: Float) =
        Location(provider).apply { latitude = lat; longitude = lon; this.accuracy = accuracy }

    @Test
    fun answersTheMostAccurateFix() {
        val page = Page.launch().first()
        var key = page.ask("utils.getCurrentGeoLocation")
        page.permit(true)
        // Permission is granted but no provider has a last fix yet, so the answer is an error.
        assertEquals("""{"error":"Cannot obtain geo location currently"}""", page.answer(key))

        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(LocationManager.NETWORK_PROVIDER, 30.1, 120.1, 40f))
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(LocationManager.GPS_PROVIDER, 30.5, 120.5, 8f))
        key = page.ask("utils.getCurrentGeoLocation")
        page.permit(true)
        // GPS reports 8 against the network's 40, so its coordinates win; the exact string also
        // fixes longitude before latitude.
        assertEquals("""{"data":{"longitude":120.5,"latitude":30.5}}""", page.answer(key))

        key = page.ask("utils.getCurrentGeoLocation")
        page.permit(false)
        assertEquals("""{"error":"Permission denied"}""", page.answer(key))
    }
}
