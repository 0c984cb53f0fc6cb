/*
 * Uploads offline issue and return rows, inserted straight into the DAO, from the pending-list
 * pages. It then checks the row statuses, the stock on the services and the uploaded-list pages.
 * It also covers the person's issued-material query and the label print. Online.start runs in each
 * test, and the server is stopped afterwards.
 */
package com.data.cfdbl

import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.data.cfdbl.Cfdbl.click
import com.data.cfdbl.Cfdbl.frag
import com.data.cfdbl.Cfdbl.idle
import com.data.cfdbl.Cfdbl.type
import com.data.cfdbl.Cfdbl.v
import com.data.cfdbl.Online.table
import com.data.cfdbl.Online.until
import com.data.cfdbl.dao.model.LxData.TLxBlData
import com.data.cfdbl.dao.model.LxData.TLxTlData
import com.data.cfdbl.ui.home.CxFragment
import com.data.cfdbl.ui.home.DyFragment
import com.data.cfdbl.ui.home.LxbltjaListFragment
import com.data.cfdbl.ui.home.LxbltjbListFragment
import com.data.cfdbl.ui.home.LxtltjaListFragment
import com.data.cfdbl.ui.home.LxtltjbListFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** Uploading offline issues and returns, the issued-material query and the person label, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class UploadQueryPrintTest {
    @After fun stop() = Online.stop()

    /**
     * Opens a tile and moves its ViewPager2 to page. idle lets that page's fragment get created
     * before frag looks it up.
     */
    private fun tab(main: MainActivity, tile: Int, page: Int) {
        click(main, tile)
        main.findViewById<ViewPager2>(R.id.viewPager2).currentItem = page
        idle()
    }

    @Test
    fun offlineIssuesAreUploadedWithTheUnitOfTheirStockLine() {
        val main = Online.start()
        // 100000002 lies in 1001 001/01-01-00 in boxes before 001/01-01-02 in pieces; 100000001 has no stock in 002/02-01-01
        for ((id, wlbm, bin) in listOf(Triple("A", "100000002", "001/01-01-02"), Triple("B", "100000001", "002/02-01-01"))) {
            Online.dao.tLxBlDataDao.insert(TLxBlData(id).apply {
                // The bin string is split at the slash, so "001/01-01-02" gives cwlx 001 and cwbm
                // 01-01-02.
                blrId = "P01"; ckId = "1001"; this.wlbm = wlbm; sl = "3"; cwlx = bin.substringBefore("/"); cwbm = bin.substringAfter("/")
                createTime = "2026-01-01 08:00:00"; sapBlStatus = "0"; sapBlStatusShow = "未提交"; maximoBlStatus = "0"; maximoBlStatusShow = "未提交"
            })
        }
        tab(main, R.id.homeLXBLA, 0)
        val list = frag<LxbltjaListFragment>(main)
        // Column 2 of each data row is the SAP status.
        assertEquals(listOf("未提交", "未提交"), table(list, R.id.TableCxlxbl).drop(1).map { it[2] })
        click(list, R.id.btnTj)
        // Row B fails and never counts as a success, so the test waits for at least one success
        // and for no row still pending at SAP.
        until { Online.dao.tLxBlDataDao.queryAllTjSucess().isNotEmpty() && Online.dao.tLxBlDataDao.queryAll().none { it.sapBlStatusShow == "未提交" } }
        assertEquals("SAP无此物料", Online.dao.tLxBlDataDao.queryAll().single { it.id == "B" }.sapBlStatusShow)
        // Only row A's 3 left bin 01-01-02 (100 − 3 = 97) for Z05/TEMP, and 01-01-00 is unchanged.
        assertEquals(mapOf("001/01-01-00" to "5", "001/01-01-02" to "97", "Z05/TEMP" to "3"), Online.stock("1001", "100000002"))
        main.findViewById<ViewPager2>(R.id.viewPager2).currentItem = 1
        idle()
        // The uploaded page lists row A with success for both systems.
        assertEquals(listOf("P01", "100000002", "成功", "成功"), table(frag<LxbltjbListFragment>(main), R.id.TableCxlxbl)[1].take(4))
    }

    @Test
    fun offlineReturnsAreUploadedAndAMaximoMissIsMarkedOnMaximo() {
        val main = Online.start()
        // P01 holds issue line 20001; P02 holds none
        for ((id, person) in listOf("A" to "P01", "B" to "P02")) {
            Online.dao.tLxTlDataDao.insert(TLxTlData(id).apply {
                wlId = "20001"; blrId = person; ckId = "1001"; wlbm = "100000001"; sl = "1"; cwlx = "001"; cwbm = "01-01-01"
                createTime = "2026-01-01 09:00:00"; sapTlStatus = "0"; sapTlStatusShow = "未提交"; maximoTlStatus = "0"; maximoTlStatusShow = "未提交"
            })
        }
        tab(main, R.id.homeLXTLA, 0)
        val list = frag<LxtltjaListFragment>(main)
        click(list, R.id.btnTj)
        // The test waits on the Maximo status, because row B's SAP status never changes.
        until { Online.dao.tLxTlDataDao.queryAll().none { it.maximoTlStatusShow == "未提交" } }
        val rows = Online.dao.tLxTlDataDao.queryAll().associateBy { it.id }
        assertEquals(listOf("1", "1"), rows["A"]!!.let { listOf(it.sapTlStatus, it.maximoTlStatus) })
        // Row B's SAP status stays pending, and its Maximo status records the miss.
        assertEquals(listOf("未提交", "Maximo无此备料"), rows["B"]!!.let { listOf(it.sapTlStatusShow, it.maximoTlStatusShow) })
        // Only row A's 1 moved, leaving 21 in the bin and 1 in Z05/TEMP.
        assertEquals(mapOf("001/01-01-01" to "21", "Z05/TEMP" to "1"), Online.stock("1001", "100000001"))
        click(list, R.id.btnSx)
        // After refresh, the pending list holds only row B.
        assertEquals(listOf(listOf("20001", "P02", "100000001", "未提交", "Maximo无此备料")), table(list, R.id.TableCxlxtl).drop(1).map { it.take(5) })
        // The uploaded list's refresh reads the table anew
        main.findViewById<ViewPager2>(R.id.viewPager2).currentItem = 1
        idle()
        val done = frag<LxtltjbListFragment>(main)
        assertEquals(listOf("P01"), table(done, R.id.TableCxlxtl).drop(1).map { it[1] })
        // Row C is inserted already marked as uploaded to both systems.
        Online.dao.tLxTlDataDao.insert(TLxTlData("C").apply { blrId = "P03"; sapTlStatus = "1"; maximoTlStatus = "1"; createTime = "2026-01-01 10:00:00" })
        click(done, R.id.btnSx)
        // Refresh reads the table again, so row C now appears. The list is sorted because the row
        // order is not part of the check.
        assertEquals(listOf("P01", "P03"), table(done, R.id.TableCxlxtl).drop(1).map { it[1] }.sorted())
    }

    @Test
    fun queryIssuedMaterialOfAPerson() {
        val main = Online.start()
        click(main, R.id.homeCX)
        val f = frag<CxFragment>(main)
        // A query with no input is refused with a toast.
        click(f, R.id.btnCx)
        assertEquals("请输入物资编码或领料人信息", ShadowToast.getTextOfLatestToast())
        type(f, R.id.txtBlr, "zs")
        click(f, R.id.btnOk)
        // btnOk replaces the short name with the person's id.
        assertEquals("P01", f.v<TextView>(R.id.txtBlr).text.toString())
        click(f, R.id.btnCx)
        // getChildAt returns null until the table is filled, so until waits for its first row.
        until { f.v<ViewGroup>(R.id.TableBlcx).getChildAt(0) }
        // The data row holds line id, material, description, warehouse, quantity and unit.
        assertEquals(listOf("20001", "100000001", "轴承 6205-2RS", "1001", "2", "EA"), table(f, R.id.TableBlcx)[1])
    }

    @Test
    fun printAPersonLabel() {
        val main = Online.start()
        click(main, R.id.homeDY)
        val f = frag<DyFragment>(main)
        click(f, R.id.btnPrint)
        // Printing without a person is refused with a toast.
        assertEquals("请输入打印人员编码", ShadowToast.getTextOfLatestToast())
        type(f, R.id.txtBlr, "zs")
        click(f, R.id.btnOk)
        // The person lookup fills the label fields.
        until { f.v<TextView>(R.id.lblGW).text.isNotEmpty() }
        assertEquals(listOf("WZ12-1", "仓库管理员"), listOf(f.v<TextView>(R.id.lblPT).text.toString(), f.v<TextView>(R.id.lblGW).text.toString()))
        click(f, R.id.btnPrint)
        // The toast names the printer address that Online.start wrote as PRINT in confSz.txt.
        until { ShadowToast.getTextOfLatestToast() == "标签已发送至打印机 127.0.0.9" }
    }
}
