/*
 * Drives the offline issue (Lxbl) and return (Lxtl) screens and their lists. setUp reaches the
 * offline home through nologinBtn. open then taps a home tile and moves the ViewPager2 to a page;
 * in these tests page 0 is entry and page 1 is the list. Entry tests check what lands in
 * tLxBlDataDao or tLxTlDataDao, while list tests first seed rows through the DAO and then check
 * deletions through it.
 */
package com.data.cfdbl

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.widget.ListPopupWindow
import androidx.viewpager2.widget.ViewPager2
import com.data.cfdbl.Cfdbl.click
import com.data.cfdbl.Cfdbl.frag
import com.data.cfdbl.Cfdbl.idle
import com.data.cfdbl.Cfdbl.rows
import com.data.cfdbl.Cfdbl.type
import com.data.cfdbl.Cfdbl.v
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.LxData.TLxBlData
import com.data.cfdbl.dao.model.LxData.TLxTlData
import com.data.cfdbl.ui.home.LxblFragment
import com.data.cfdbl.ui.home.LxblListFragment
import com.data.cfdbl.ui.home.LxtlFragment
import com.data.cfdbl.ui.home.LxtlListFragment
import com.google.android.material.tabs.TabLayout
import com.huawei.hms.hmsscankit.ScanInputActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OfflineTest {
    private lateinit var main: MainActivity
    /**
     * A new DaoManager is built on each access.
     */
    private val dao get() = DaoManager(Cfdbl.app)

    @Before fun setUp() {
        Cfdbl.init()
        main = Cfdbl.startToMain()
        Cfdbl.click(main, R.id.nologinBtn)
    }

    private fun open(tile: Int, tab: Int = 0) {
        Cfdbl.click(main, tile)
        main.findViewById<ViewPager2>(R.id.viewPager2).currentItem = tab
        idle()
    }

    /** Person and warehouse as the entry screens take them: short name, OK, a warehouse from the list. */
    private fun person(f: androidx.fragment.app.Fragment, name: String) {
        // btnOk turns what was typed into the person id: the issue test types "zs" and then
        // expects "P01" in txtBlr.
        type(f, R.id.txtBlr, name)
        click(f, R.id.btnOk)
        // Index 0 is the placeholder entry, so index 1 picks the first warehouse, which is 1001
        // for P01.
        f.v<Spinner>(R.id.spCk).setSelection(1)
        idle()
    }

    private fun fill(f: androidx.fragment.app.Fragment) {
        // Overwrites any bin type and bin code typed earlier, so a test may type partial values
        // first.
        type(f, R.id.txtWlbm, "100000001")
        type(f, R.id.txtCwlx, "001")
        type(f, R.id.txtCwbm, "01-01-01")
        type(f, R.id.txtSl, "3")
    }

    /** The bin-code suggestion list of an entry screen. */
    private fun binPopup(f: androidx.fragment.app.Fragment) =
        f.javaClass.getDeclaredField("listCwbmPopupWindow").apply { isAccessible = true }.get(f) as ListPopupWindow

    private fun blRow(id: String) = TLxBlData(id).apply {
        // Both the SAP and Maximo statuses start at "0"; createTime is the field the list tests
        // change to order rows.
        blrId = "P01"; ckId = "1001"; wlbm = "100000001"; sl = "2"; cwlx = "001"; cwbm = "01-01-01"; createTime = "2026-01-01 08:00:00"
        sapBlStatus = "0"; sapBlStatusShow = "未提交"; maximoBlStatus = "0"; maximoBlStatusShow = "未提交"
    }

    private fun tlRow(id: String) = TLxTlData(id).apply {
        wlId = "20001"; blrId = "P01"; ckId = "1001"; wlbm = "100000001"; sl = "1"; cwlx = "001"; cwbm = "01-01-01"
        createTime = "2026-01-01 09:00:00"; sapTlStatus = "0"; sapTlStatusShow = "未提交"; maximoTlStatus = "0"; maximoTlStatusShow = "未提交"
    }

    @Test
    fun offlineIssueIsSavedWithBinSuggestionsUnderTheBinField() {
        open(R.id.homeLxBLA)
        assertEquals(R.id.navigation_lxblHome, Cfdbl.dest(main))
        val f = frag<LxblFragment>(main)
        person(f, "zs")
        assertEquals("P01", f.v<EditText>(R.id.txtBlr).text.toString())
        val ck = f.v<Spinner>(R.id.spCk)
        // The spinner lists the placeholder first, then P01's two warehouses.
        assertEquals(listOf("请选择仓库", "1001", "1002"), (0 until ck.adapter.count).map { ck.adapter.getItem(it) })
        assertEquals(View.VISIBLE, f.v<View>(R.id.llWlbm).visibility)
        // Bin type 001 with the partial bin 01-01 gives two suggestions, anchored under txtCwbm.
        type(f, R.id.txtCwlx, "001")
        type(f, R.id.txtCwbm, "01-01")
        // binPopup reads the private field listCwbmPopupWindow by reflection, so renaming that
        // field breaks this test and the return test.
        val bins = binPopup(f)
        assertSame(f.v<View>(R.id.txtCwbm), bins.anchorView)
        assertEquals(2, bins.listView!!.adapter.count)
        fill(f)
        click(f, R.id.btnTj)
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast())
        // the warehouse stays chosen, and its item fields are open for the next line
        assertEquals(View.VISIBLE, f.v<View>(R.id.llWlbm).visibility)
        // single fails unless the submit saved exactly one row; the quantity 3 and the bin values
        // come from fill.
        val row = dao.tLxBlDataDao.queryAll().single()
        assertEquals(listOf("P01", "1001", "100000001", "3", "001", "01-01-01", "0", "0"),
            listOf(row.blrId, row.ckId, row.wlbm, row.sl, row.cwlx, row.cwbm, row.sapBlStatus, row.maximoBlStatus))
    }

    @Test
    fun offlineIssueListDeletesTheChosenRow() {
        dao.tLxBlDataDao.insert(blRow("A"))
        // B gets the later createTime.
        dao.tLxBlDataDao.insert(blRow("B").apply { createTime = "2026-01-02 08:00:00" })
        open(R.id.homeLxBLA, 1)
        val list = frag<LxblListFragment>(main)
        val table = rows(list, R.id.TableCxlxbl)
        // The table holds the header plus two rows. Child 2 must be A, since deleting it leaves
        // only B, so the list shows the newer B first.
        assertEquals(3, table.childCount)
        table.getChildAt(2).performClick()
        click(list, R.id.btnSc)
        Cfdbl.sure()
        assertEquals(listOf("B"), dao.tLxBlDataDao.queryAll().map { it.id })
        // After the delete, only the header and B remain.
        assertEquals(2, rows(list, R.id.TableCxlxbl).childCount)
        // the deleted row's choice is gone: delete again asks nothing until a row is chosen
        click(list, R.id.btnSc)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun offlineReturnIsSavedWithItsIssueLine() {
        open(R.id.homeLxTLA)
        assertEquals(R.id.navigation_lxtlHome, Cfdbl.dest(main))
        val f = frag<LxtlFragment>(main)
        // The return screen takes the id P01 directly and, unlike issue, also needs the issue line
        // id in txtWlid.
        person(f, "P01")
        type(f, R.id.txtWlid, "20001")
        fill(f)
        assertSame(f.v<View>(R.id.txtCwbm), binPopup(f).anchorView)
        click(f, R.id.btnTj)
        val row = dao.tLxTlDataDao.queryAll().single()
        // wlId ties the saved return row to its issue line, and both statuses start at "0".
        assertEquals(listOf("20001", "P01", "1001", "100000001", "3", "0", "0"),
            listOf(row.wlId, row.blrId, row.ckId, row.wlbm, row.sl, row.sapTlStatus, row.maximoTlStatus))
    }

    @Test
    fun offlineReturnListDeletesTheChosenRow() {
        dao.tLxTlDataDao.insert(tlRow("T1"))
        open(R.id.homeLxTLA, 1)
        val list = frag<LxtlListFragment>(main)
        // Child 1 is the only data row below the header.
        rows(list, R.id.TableCxlxtl).getChildAt(1).performClick()
        click(list, R.id.btnSc)
        Cfdbl.sure()
        assertTrue(dao.tLxTlDataDao.queryAll().isEmpty())
    }

    @Test
    fun offlineQueryShowsBothLists() {
        dao.tLxBlDataDao.insert(blRow("A"))
        dao.tLxTlDataDao.insert(tlRow("T1"))
        open(R.id.homeCX)
        assertEquals(R.id.navigation_lxcxHome, Cfdbl.dest(main))
        val tabs = main.findViewById<TabLayout>(R.id.recordTabLayout)
        // The query screen shows two tabs, issue list first, and each list holds the header plus
        // its one seeded row.
        assertEquals(listOf("离线备料列表", "离线退料列表"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(2, rows(frag<LxblListFragment>(main), R.id.TableCxlxbl).childCount)
        // The return list sits on page 1 and is looked up only after the pager has moved there.
        main.findViewById<ViewPager2>(R.id.viewPager2).currentItem = 1
        idle()
        assertEquals(2, rows(frag<LxtlListFragment>(main), R.id.TableCxlxtl).childCount)
    }

    @Test
    fun scannedCodeFillsTheField() {
        open(R.id.homeLxBLA)
        val f = frag<LxblFragment>(main)
        click(f, R.id.btnBlrScan)
        // btnBlrScan starts ScanInputActivity for a result, and the test builds that activity from
        // the same intent.
        val scan = shadowOf(main).nextStartedActivityForResult
        assertEquals(ScanInputActivity::class.java.name, scan.intent.component!!.className)
        val camera = Robolectric.buildActivity(ScanInputActivity::class.java, scan.intent).setup().get()
        // The code entry view is the first child of the content view; it holds an EditText at
        // index 0 and a Button at index 1, and clicking the button sets the activity result.
        val code = (camera.window.decorView.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0) as android.view.ViewGroup
        (code.getChildAt(0) as EditText).setText("P02")
        (code.getChildAt(1) as Button).performClick()
        // The result is handed back to main by hand through receiveResult, with the started
        // intent, so LxblFragment can fill txtBlr.
        shadowOf(main).receiveResult(scan.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        idle()
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        assertEquals("P02", f.v<EditText>(R.id.txtBlr).text.toString())
    }

    @Test
    fun unknownOrEmptyPersonSavesNothing() {
        open(R.id.homeLxBLA)
        val f = frag<LxblFragment>(main)
        // An empty person gives the please-input toast.
        click(f, R.id.btnOk)
        assertEquals(main.getString(R.string.tips_please_input_blr_id), ShadowToast.getTextOfLatestToast())
        type(f, R.id.txtBlr, "XX")
        click(f, R.id.btnOk)
        // An unknown person leaves only the placeholder in the spinner, so submit stops at the
        // choose-warehouse toast and nothing is saved.
        assertEquals(1, f.v<Spinner>(R.id.spCk).adapter.count)
        click(f, R.id.btnTj)
        assertEquals("请选择仓库", ShadowToast.getTextOfLatestToast())
        assertTrue(dao.tLxBlDataDao.queryAll().isEmpty())
    }
}
