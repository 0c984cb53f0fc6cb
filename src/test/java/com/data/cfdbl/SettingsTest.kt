/*
 * Checks the settings screens reached from the main home screen and from the login screen. Their
 * values are read from and written to confSz.txt and the login file, and the person file is
 * recreated when it is missing. Cfdbl.init gives each test a new app, and isLogin decides whether
 * startToMain lands on the main screen or the login screen.
 */
package com.data.cfdbl

import android.widget.EditText
import com.data.cfdbl.Cfdbl.click
import com.data.cfdbl.Cfdbl.frag
import com.data.cfdbl.Cfdbl.type
import com.data.cfdbl.Cfdbl.v
import com.data.cfdbl.ui.home.DlszFragment
import com.data.cfdbl.ui.home.DlyhFragment
import com.data.cfdbl.ui.home.SzFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * This is a getter, so the directory is fetched only after init has set up the app.
     */
    private val dir get() = Cfdbl.app.getExternalFilesDir(null)

    @Before fun setUp() = Cfdbl.init()

    @Test
    fun systemSettingsAreShownAndRewritten() {
        Cfdbl.sp.isLogin = true
        val main = Cfdbl.startToMain()
        Cfdbl.click(main, R.id.homeSZ)
        val sz = frag<SzFragment>(main)
        // These values come from the confSz.txt that the first start copies out.
        assertEquals(listOf("127.0.0.1", "1001", "127.0.0.1:18081", "127.0.0.1:18081"),
            listOf(R.id.txtPrint, R.id.txtBlck, R.id.txtMaximo, R.id.txtSap).map { sz.v<EditText>(it).text.toString() })
        type(sz, R.id.txtPrint, "127.0.0.2")
        click(sz, R.id.btnSave)
        assertEquals("数据保存成功", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.navigation_home, Cfdbl.dest(main))
        // Saving rewrites the file with the edited PRINT line.
        assertTrue(File(dir, "confSz.txt").readLines().contains("PRINT=127.0.0.2"))

        // the settings copy reached from the login screen reads the same file
        Cfdbl.sp.isLogin = false
        // With isLogin false the start ends on the login screen, whose btnSet leads to a second
        // copy of the settings screens.
        val login = Cfdbl.startToMain()
        Cfdbl.click(login, R.id.btnSet)
        Cfdbl.click(login, R.id.homePZ)
        assertEquals("127.0.0.2", frag<DlszFragment>(login).v<EditText>(R.id.txtPrint).text.toString())
    }

    @Test
    fun defaultLoginIsSavedAndReadAtTheNextStart() {
        // isLogin is left false here, so this is the login screen.
        val main = Cfdbl.startToMain()
        Cfdbl.click(main, R.id.btnSet)
        Cfdbl.click(main, R.id.homeDLSZ)
        val dlyh = frag<DlyhFragment>(main)
        assertEquals("P01", dlyh.v<EditText>(R.id.txtUser).text.toString())
        type(dlyh, R.id.txtUser, "P02")
        click(dlyh, R.id.btnSave)
        assertEquals(R.id.navigation_sethome, Cfdbl.dest(main))
        // Restarting reads the saved login file back into sp.
        Cfdbl.startToMain()
        assertEquals("P02", Cfdbl.sp.dlyhId)
    }

    @Test
    fun personFileIsRestored() {
        val main = Cfdbl.startToMain()
        val llr = File(dir, "confllr.txt")
        // delete returns true only if the file existed, so this also shows that the start created
        // it.
        assertTrue(llr.delete())
        Cfdbl.click(main, R.id.btnSet)
        Cfdbl.click(main, R.id.homeLLR)
        assertEquals(R.id.navigation_llr, Cfdbl.dest(main))
        // Opening the person screen writes the three default entries back.
        assertEquals(listOf("ZS=P01", "LS=P02", "WW=P03"), llr.readLines())
        Cfdbl.click(main, R.id.btnClose)
        assertEquals(R.id.navigation_sethome, Cfdbl.dest(main))
    }
}
