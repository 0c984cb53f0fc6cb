package com.data.cfdbl

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import androidx.work.WorkInfo
import com.data.cfdbl.Cfdbl.click
import com.data.cfdbl.Cfdbl.frag
import com.data.cfdbl.Cfdbl.idle
import com.data.cfdbl.Cfdbl.type
import com.data.cfdbl.Cfdbl.v
import com.data.cfdbl.Online.table
import com.data.cfdbl.Online.until
import com.data.cfdbl.dao.model.ZxData.TZxTlData
import com.data.cfdbl.ui.home.BlaFragment
import com.data.cfdbl.ui.home.BlbFragment
import com.data.cfdbl.ui.home.TlaFragment
import com.data.cfdbl.ui.home.TlbFragment
import com.data.cfdbl.ui.home.ZxtlListFragment
import com.data.cfdbl.ui.home.ZxtlaFragment
import com.data.cfdbl.ui.home.ZxtlbFragment
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Online return (Tl) and its Zx variant against the services' stand-in, which holds issue line 20001:
 * 2 EA of 100000001 issued to P01 from 1001 001/01-01-01, waiting in Z05/TEMP.
 */
@RunWith(RobolectricTestRunner::class)
class OnlineReturnTest {
    /**
     * Online.start launches a new server in every test, so it is stopped after each one; the
     * services-down test also stops it earlier.
     */
    @After fun stop() = Online.stop()

    private val issued = listOf("20001", "100000001", "2", "EA", "01-01-01", "001", "1001")

    /** Queries the person's issue lines of the bearing and picks line 20001 ([left] of it open) with quantity [qty]. */
    private fun pick(f: Fragment, qty: String, left: String = "2") {
        type(f, R.id.txtWlbm, "100000001")
        click(f, R.id.btnCx)
        until { f.v<TextView>(R.id.lblWlms).text.isNotEmpty() }
        assertEquals("轴承 6205-2RS", f.v<TextView>(R.id.lblWlms).text)
        // Row 0 is the header, hence drop(1). With left = "1" the expected row is 20001,
        // 100000001, 1, EA, 01-01-01, 001, 1001.
        assertEquals(listOf(issued.toMutableList().apply { set(2, left) }), table(f, R.id.TableCxwl).drop(1))
        // Child 1 is the first data row. Clicking it selects the line so that the typed quantity
        // and btnTl apply to it.
        Cfdbl.rows(f, R.id.TableCxwl).getChildAt(1).performClick()
        type(f, R.id.txtTlsl, qty)
        click(f, R.id.btnTl)
    }

    @Test
    fun directReturnFindsThePersonInMaximo() {
        val main = Online.start()
        Online.person<TlaFragment>(main, R.id.homeTLA)
        // After the person lookup the app moves on to the entry screen, which holds the person's
        // id and the comma-joined warehouse list.
        assertEquals(R.id.navigation_tlb, Cfdbl.dest(main))
        assertEquals(listOf("P01", "1001,1002"), frag<TlbFragment>(main).let { listOf(it.blrId, it.blrCk) })
    }

    @Test
    fun directReturnMovesStockBackAndConsumesTheIssueLine() {
        val main = Online.start()
        Online.person<TlaFragment>(main, R.id.homeTLA)
        val f = frag<TlbFragment>(main)
        pick(f, "3")
        // Asking for 3 when only 2 are open raises this toast.
        assertEquals("退料数量不能大于备料数量!", ShadowToast.getTextOfLatestToast())
        click(f, R.id.btnTj)
        // takeIf yields null until the header's second cell names the Maximo column and the first
        // data row has a status. Until then, until keeps idling the looper.
        val done = until { table(f, R.id.TableTl).takeIf { it[0][1] == "保存到Maximo" && it[1][1] != "" } }
        // Both status cells show success, and the line carries the 2 EA of the issue line, not the
        // 3 that was refused.
        assertEquals(listOf("100000001", "成功", "成功", "2", "EA", "01-01-01", "001", "1001", "Z05", "TEMP"), done[1])
        // Bin 001/01-01-01 holds 22 and Z05/TEMP is gone, so both units moved back. Compare the Zx
        // test, where returning 1 leaves 21 in the bin and 1 in Z05/TEMP.
        assertEquals(mapOf("001/01-01-01" to "22"), Online.stock("1001", "100000001"))
        type(f, R.id.txtWlbm, "100000001")
        click(f, R.id.btnCx)
        // A new query only yields this toast, because the return has used up the issue line.
        until { ShadowToast.getTextOfLatestToast() == "物资SAP没有库存" }
    }

    @Test
    fun returnWhileTheServicesAreDownMarksTheLineFailedAndFreesTheButtons() {
        val main = Online.start()
        Online.person<TlaFragment>(main, R.id.homeTLA)
        val f = frag<TlbFragment>(main)
        pick(f, "1")
        // With the server stopped, every call made by the submit fails.
        Online.stop()
        click(f, R.id.btnTj)
        val done = until { table(f, R.id.TableTl).takeIf { it[0][1] == "保存到Maximo" && it[1][1] != "" } }
        // Columns 1 and 2 are the two status cells, and both show failure.
        assertEquals(listOf("失败", "失败"), done[1].subList(1, 3))
        // An enabled btnClose shows that a failed submit does not leave the screen locked.
        assertTrue(f.v<View>(R.id.btnClose).isEnabled)
    }

    @Test
    fun returnAfterAnAcceptedOneIsANewLineThatIsSent() {
        val main = Online.start()
        Online.person<TlaFragment>(main, R.id.homeTLA)
        val f = frag<TlbFragment>(main)
        pick(f, "1")
        click(f, R.id.btnTj)
        until { table(f, R.id.TableTl).takeIf { it[0][1] == "保存到Maximo" && it[1][1] != "" } }
        // The first return of 1 left 1 open, so the query row now shows 1.
        pick(f, "1", left = "1")
        click(f, R.id.btnTj)
        // Three rows mean the header plus two lines, so the second return is added as a new row
        // and does not replace the first.
        val done = until { table(f, R.id.TableTl).takeIf { it.size == 3 && it[0][1] == "保存到Maximo" } }
        assertEquals(listOf("成功", "成功", "1"), done[2].subList(1, 4))
        // The bin holds 20 + 1 + 1 = 22, so both returns reached the services.
        assertEquals(mapOf("001/01-01-01" to "22"), Online.stock("1001", "100000001"))
    }

    /** Issues 2 BOX and then 40 PC of the bolt (both into Z05/TEMP), then returns the 40 PC. */
    @Test
    fun linesInTwoUnitsStaySeparateInTheBin() {
        val main = Online.start()
        Online.person<BlaFragment>(main, R.id.homeBLA)
        val blb = frag<BlbFragment>(main)
        // Each pass issues from the bin found in column 2, so the two lines come from different
        // bins.
        for ((bin, qty) in listOf("01-01-00" to "2", "01-01-02" to "40")) {
            type(blb, R.id.txtWlbm, "100000002")
            click(blb, R.id.btnCx)
            until { blb.v<TextView>(R.id.lblWlms).text.isNotEmpty() }
            // indexOfFirst runs over the whole table, header included, so its index matches the
            // child index in rows.
            Cfdbl.rows(blb, R.id.TableCxwl).getChildAt(table(blb, R.id.TableCxwl).indexOfFirst { it[2] == bin }).performClick()
            type(blb, R.id.txtBlsl, qty)
            click(blb, R.id.btnBl)
            click(blb, R.id.btnTj)
            // The loop waits for each submit to finish before the next issue starts.
            until { table(blb, R.id.TableBl)[0][1] == "保存到Maximo" }
        }
        // Closing the issue screen lets the return tile open from the home screen.
        click(blb, R.id.btnClose)
        Online.person<TlaFragment>(main, R.id.homeTLA)
        val f = frag<TlbFragment>(main)
        type(f, R.id.txtWlbm, "100000002")
        click(f, R.id.btnCx)
        until { f.v<TextView>(R.id.lblWlms).text.isNotEmpty() }
        // Column 3 is the unit. Picking the PC line makes the 40 count against the pieces line,
        // not the boxes.
        Cfdbl.rows(f, R.id.TableCxwl).getChildAt(table(f, R.id.TableCxwl).indexOfFirst { it[3] == "PC" }).performClick()
        type(f, R.id.txtTlsl, "40")
        click(f, R.id.btnTl)
        click(f, R.id.btnTj)
        val done = until { table(f, R.id.TableTl).takeIf { it[0][1] == "保存到Maximo" && it[1][2] != "" } }
        assertEquals(listOf("成功", "成功", "40", "PC"), done[1].subList(1, 5))
        // In the upload test this bin falls from 100 to 97 after 3 are issued, so its base is 100.
        // Issuing 40 and returning 40 brings it back to 100, which means the pieces went back to
        // their own bin.
        assertEquals("100", Online.stock("1001", "100000002")["001/01-01-02"])
    }

    @Test
    fun zxReturnFindsThePersonAndOpensEntryAndList() {
        val main = Online.start()
        Online.person<ZxtlaFragment>(main, R.id.homeZXTLA)
        // A Zx return opens its own home screen, which holds the entry and list pages.
        assertEquals(R.id.navigation_zxtlhome, Cfdbl.dest(main))
        assertEquals("P01", frag<ZxtlbFragment>(main).blrId)
    }

    @Test
    fun zxReturnIsSavedForThePersonAndSyncedByItsWorker() {
        val main = Online.start()
        Online.person<ZxtlaFragment>(main, R.id.homeZXTLA)
        val f = frag<ZxtlbFragment>(main)
        // pick also works here because the Zx entry fragment uses the same view ids.
        pick(f, "1")
        click(f, R.id.btnTj)
        // Submitting saves the row locally and shows the toast at once, without waiting for the
        // services.
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast())
        val row = Online.dao.tZxTlDataDao.queryAll().single()
        // sl is the typed 1, and the bin and storage type come from the picked line.
        assertEquals(listOf("20001", "P01", "1001", "100000001", "1", "EA", "001", "01-01-01"),
            listOf(row.wlId, row.blrId, row.ckId, row.wlbm, row.sl, row.dw, row.cwlx, row.cwbm))
        // The unique work Save_Zx_Tl_data uploads the row. Its CONNECTED constraint is met by the
        // network that Online.start sets up.
        until { Online.work("Save_Zx_Tl_data") == WorkInfo.State.SUCCEEDED }
        // The work can report success before the row's Maximo status reads "1", so the test waits
        // for each separately.
        until { Online.dao.tZxTlDataDao.queryAll().single().maximoTlStatus == "1" }
        assertEquals("成功", Online.dao.tZxTlDataDao.queryAll().single().sapTlStatusShow)
        // Only 1 of the 2 went back, leaving 21 in the bin and 1 in Z05/TEMP.
        assertEquals(mapOf("001/01-01-01" to "21", "Z05/TEMP" to "1"), Online.stock("1001", "100000001"))
    }

    @Test
    fun zxReturnListUploadsPendingRowsOnceAndShowsTheirStatus() {
        val main = Online.start()
        // T1 waits for SAP and Maximo, T2 (one of the two issued) for Maximo only
        Online.dao.tZxTlDataDao.insertAll(listOf("T1" to "0", "T2" to "1").map { (id, sap) -> TZxTlData(id).apply {
            wlId = "20001"; blrId = "P01"; ckId = "1001"; wlbm = "100000001"; sl = "1"; dw = "EA"; cwlx = "001"; cwbm = "01-01-01"
            createTime = "2026-01-01 08:0$sap:00"; sapTlStatus = sap; sapTlStatusShow = "未提交"; maximoTlStatus = "0"; maximoTlStatusShow = "未提交"
        } })
        Online.person<ZxtlaFragment>(main, R.id.homeZXTLA)
        // Page 1 is the list. idle lets ViewPager2 create its fragment before frag looks it up.
        main.findViewById<ViewPager2>(R.id.viewPager2).currentItem = 1
        idle()
        val list = frag<ZxtlListFragment>(main)
        // The first data row shows both statuses still pending.
        assertEquals(listOf("P01", "100000001", "未提交", "未提交", "20001"), table(list, R.id.TableCxzxtl)[1].take(5))
        // The upload button is checked only after the main looper has advanced 20 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(View.VISIBLE, list.v<View>(R.id.btnTj).visibility)
        click(list, R.id.btnTj)
        // The test waits until every row has finished its Maximo part.
        until { Online.dao.tZxTlDataDao.queryAll().all { it.maximoTlStatus == "1" } }
        click(list, R.id.btnSx)
        // After refresh, row 2 shows success for both systems.
        assertEquals(listOf("P01", "100000001", "成功", "成功", "20001"), table(list, R.id.TableCxzxtl)[2].take(5))
        // Stock moves by 1, not 2, because T2's SAP part is not sent again. That is the "once" in
        // the test name.
        assertEquals(mapOf("001/01-01-01" to "21", "Z05/TEMP" to "1"), Online.stock("1001", "100000001"))
    }
}
