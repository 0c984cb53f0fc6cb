/*
 * Starts the app through StartActivity and checks what a start leaves behind. This covers the
 * offline tables seeded on the first start, the config files copied out and read into sp, and a
 * login file moved out of external storage. It also covers the dialogs shown when permissions are
 * refused. Cfdbl.init gives each test a new application.
 */
package com.data.cfdbl

import android.content.pm.PackageManager
import com.data.cfdbl.dao.DaoManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartActivityTest {
    @Before fun setUp() = Cfdbl.init()

    @Test
    fun firstStartSeedsTheOfflineTablesOnce() {
        Cfdbl.startToMain()
        val dao = DaoManager(Cfdbl.app)
        // Person P01 is given warehouses 1001 and 1002.
        assertEquals("1001,1002", dao.tUserCkDao.queryUserWithUserId("P01").userCK)
        // The result is sorted because the query's order is not part of the check.
        assertEquals(listOf("01-01-01", "01-01-02"), dao.tLxCkDao.queryLxckWithCwbm("1001", "001", "01").sorted())
        assertEquals(listOf("100000001"), dao.tLxwlDao.queryLxwlWithwlbm("1002", "1000"))
        assertEquals("3110", dao.tLxCkpzDao.queryLxckpzWithCkh("1002").first().gch)
        // isFirst is cleared after seeding, so a later start does not seed again.
        assertFalse(Cfdbl.sp.isFirst)
    }

    @Test
    fun configFilesAreCopiedAndRead() {
        Cfdbl.startToMain()
        val dir = Cfdbl.app.getExternalFilesDir(null)
        for (name in listOf("confllr.txt", "confck.txt", "confSz.txt")) assertTrue(name, File(dir, name).exists())
        // the login settings hold a password: internal storage only
        assertTrue(File(Cfdbl.app.filesDir, "confDlyhsz.txt").exists())
        assertFalse(File(dir, "confDlyhsz.txt").exists())
        // This name differs from confSz.txt only in case, and no lower-case copy may appear.
        assertFalse(File(dir, "confsz.txt").exists())
        assertEquals("127.0.0.1:18081", Cfdbl.sp.maximoIp)
        assertEquals("P01", Cfdbl.sp.dlyhId)
        assertEquals("123456", Cfdbl.sp.dlyhPass)
    }

    @Test
    fun loginSettingsLeftInExternalStorageMoveToInternalStorage() {
        // An existing external login file is read into sp and then deleted.
        val old = File(Cfdbl.app.getExternalFilesDir(null), "confDlyhsz.txt").apply { writeText("SZ=SZ\nUSER=P09\nUSERPASS=pw9") }
        Cfdbl.startToMain()
        assertEquals("P09" to "pw9", Cfdbl.sp.dlyhId to Cfdbl.sp.dlyhPass)
        assertFalse(old.exists())
    }

    @Test
    fun refusedPermissionsOfferRetryAndExit() {
        shadowOf(Cfdbl.app).denyPermissions(*Cfdbl.PERMISSIONS)
        // With isFirst false the seeding is skipped, so only the permission path runs.
        Cfdbl.sp.isFirst = false
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        Cfdbl.idle()
        val asked = shadowOf(start).lastRequestedPermission
        // Every requested permission is answered with denied.
        start.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        Cfdbl.idle()
        val refuse = ShadowDialog.getLatestDialog()
        assertTrue(refuse.isShowing)
        Cfdbl.click(refuse, R.id.agreePermissionAgain)
        // The retry must make a new request, which is a different object from the first.
        assertTrue(shadowOf(start).lastRequestedPermission !== asked)
        Cfdbl.click(ShadowDialog.getLatestDialog(), R.id.exitApp)
        assertTrue(start.isFinishing)
        // This drains every started intent, and none of them may open MainActivity after exit.
        val started = generateSequence { shadowOf(start).nextStartedActivity }.toList()
        assertTrue(started.none { it.component?.className == MainActivity::class.java.name })
    }
}
