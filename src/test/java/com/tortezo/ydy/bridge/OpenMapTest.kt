/*
 * Fakes installed map apps by package name and checks what utils.openMap starts: nothing with none
 * installed, a direct intent with one, and a chooser with two.
 */
package com.tortezo.ydy.bridge

import android.content.Intent
import android.content.pm.PackageInfo
import com.tortezo.ydy.app
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Utils.openMap starts the installed map app on the place, or a chooser among several. */
@RunWith(RobolectricTestRunner::class)
class OpenMapTest {
    private fun install(name: String) = shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })

    @Test
    fun opensTheInstalledMapApp() {
        app.applicationInfo.processName = app.packageName // as on a device; Robolectric leaves it null
        val page = Page.launch().first()
        val started = shadowOf(page.activity)
        // No map package is installed yet, so the answer is false and nothing starts.
        assertEquals("""{"data":false}""", page.call("utils.openMap", """{"address":"Pier 3"}"""))

        install("com.autonavi.minimap")
        assertEquals("""{"data":true}""", page.call("utils.openMap", """{"address":"Pier 3"}"""))
        val amap = started.nextStartedActivity
        assertEquals("com.autonavi.minimap", amap.`package`)
        // The address is URL-encoded into the query, its space becoming "+", and the app's package
        // is passed as the source.
        assertEquals("androidamap://poi?sourceApplication=com.tortezo.ydy&keywords=Pier+3", amap.dataString)

        install("com.tencent.map")
        page.call("utils.openMap", """{"geoLocation":{"longitude":120.5,"latitude":30.5}}""")
        val chooser = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // With two installed, the chooser's main intent keeps the first package's scheme and the
        // other package's intent is its single initial intent.
        assertEquals("androidamap", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.data!!.scheme)
        val other = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)!!.single() as Intent
        // The coordinates go in latitude first, the reverse of the request's field order, followed
        // by the configured key.
        assertEquals("qqmap://map/geocoder?coord=30.5,120.5&referer=" + app.config.tencentMapKey, other.dataString)
    }
}
