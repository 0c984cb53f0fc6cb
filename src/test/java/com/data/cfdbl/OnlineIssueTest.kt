/*
 * Runs the online issue screens end to end: Bla into Blb, and the Zx variant, Zxbla into Zxblb and
 * its list, all through Online. Online.start opens MainActivity, logged in unless login = false.
 * Online.person enters a person from a given tile, and Online.stock reads the quantities per bin
 * type and bin for a warehouse and material. Online.stop runs after each test; called mid-test, it
 * makes the following service calls fail. Besides the screen tables, the tests check the TZxBlData
 * rows and the WorkManager states of the sync workers.
 */
package com.data.cfdbl

import android.view.View
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.data.cfdbl.Cfdbl.click
import com.data.cfdbl.Cfdbl.frag
import com.data.cfdbl.Cfdbl.idle
import com.data.cfdbl.Cfdbl.type
import com.data.cfdbl.Cfdbl.v
import com.data.cfdbl.Online.table
import com.data.cfdbl.Online.until
import com.data.cfdbl.dao.model.ZxData.TZxBlData
import com.data.cfdbl.ui.home.BlaFragment
import com.data.cfdbl.ui.home.BlbFragment
import com.data.cfdbl.ui.home.ZxblListFragment
import com.data.cfdbl.ui.home.ZxblaFragment
import com.data.cfdbl.ui.home.ZxblbFragment
import com.data.cfdbl.work_manager.SyncSaveZxDataToMaximoWork
import com.data.cfdbl.work_manager.TestWork
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Online issue (Bl) and its Zx variant, saved locally and synced, against the services' stand-in. */
@RunWith(RobolectricTestRunner::class)
class OnlineIssueTest {
    @After fun stop() = Online.stop()

    /** Stock of the bearing in P01's warehouses 1001 and 1002 (their answers come in either order), Z05 left out. */
    private val bearing = listOf(listOf("1001", "20", "01-01-01", "001"), listOf("1002", "8", "01-02-01", "001"))
    /**
     * Drops the header row and sorts by warehouse, so the order in which the warehouse answers
     * arrive does not matter. Each row reads warehouse, quantity, bin, bin type.
     */
    private fun stockShown(f: androidx.fragment.app.Fragment) = table(f, R.id.TableCxwl).drop(1).sortedBy { it[0] }

    /** Queries a material on a pick screen (Blb or Zxblb) and waits for its stock table. */
    private fun query(f: androidx.fragment.app.Fragment, matnr: String) {
        type(f, R.id.txtWlbm, matnr)
        click(f, R.id.btnCx)
        // The material description filling in marks that the stock answer has been shown.
        until { f.v<TextView>(R.id.lblWlms).text.isNotEmpty() }
    }

    /** Picks the stock row of warehouse 1001 with quantity [qty] into the pick list. */
    private fun pick(f: androidx.fragment.app.Fragment, qty: String) {
        // table keeps the header row, so its index matches the child index in the rows view.
        Cfdbl.rows(f, R.id.TableCxwl).getChildAt(table(f, R.id.TableCxwl).indexOfFirst { it[0] == "1001" }).performClick()
        type(f, R.id.txtBlsl, qty)
        click(f, R.id.btnBl)
    }

    /**
     * Rows hold 4 pieces with both statuses "0" unless told otherwise. A "1" status is what the
     * sync writes on success, as zxIssueSyncMovesTheStockAndMarksTheRow checks.
     */
    private fun zxRow(id: String, sap: String = "0", maximo: String = "0") = TZxBlData(id).apply {
        blrId = "P01"; ckId = "1001"; wlbm = "100000001"; sl = "4"; dw = "EA"; cwlx = "001"; cwbm = "01-01-01"
        createTime = "2026-01-01 08:00:00"; sapBlStatus = sap; sapBlStatusShow = "未提交"; maximoBlStatus = maximo; maximoBlStatusShow = "未提交"
    }

    @Test
    fun maximoLoginWithTheDefaultUser() {
        val main = Online.start(login = false)
        // loginMaximoBtn logs in without typed credentials and stores P01 as userId.
        click(main, R.id.loginMaximoBtn)
        until { Cfdbl.dest(main) == R.id.navigation_home }
        assertTrue(Cfdbl.sp.isLogin)
        assertEquals("P01", Cfdbl.sp.userId)
    }

    @Test
    fun sapLogin() {
        val main = Online.start(login = false)
        click(main, R.id.loginSapBtn)
        until { Cfdbl.dest(main) == R.id.navigation_home }
        // The SAP login stores the account it reports, demo_account, as userId.
        assertEquals("SAP Login ok", ShadowToast.getTextOfLatestToast())
        assertEquals("demo_account", Cfdbl.sp.userId)
    }

    @Test
    fun directIssueFindsThePersonAndWarehouses() {
        val main = Online.start()
        Online.person<BlaFragment>(main, R.id.homeBLA)
        assertEquals(R.id.navigation_blb, Cfdbl.dest(main))
        val blb = frag<BlbFragment>(main)
        // Blb receives the person, and the person's warehouses as one comma-separated string.
        assertEquals(listOf("P01", "1001,1002"), listOf(blb.blrId, blb.blrCk))
    }

    @Test
    fun noPersonOrUnknownPersonGoesNoFurther() {
        val main = Online.start()
        click(main, R.id.homeBLA)
        val f = frag<BlaFragment>(main)
        // The empty person is refused at once; P99 is refused only after the answer arrives, hence
        // until.
        click(f, R.id.btnOk)
        assertEquals("请输入领料人编码", ShadowToast.getTextOfLatestToast())
        type(f, R.id.txtBlr, "P99")
        click(f, R.id.btnOk)
        until { ShadowToast.getTextOfLatestToast() == "请检查备料人信息是否正确" }
        // btnCx after a refused person fills no warehouse, and the screen stays on bla.
        click(f, R.id.btnCx)
        assertEquals("", f.v<TextView>(R.id.lblCK).text.toString())
        assertEquals(R.id.navigation_bla, Cfdbl.dest(main))
    }

    @Test
    fun directIssueMovesStockAndRecordsTheIssue() {
        val main = Online.start()
        Online.person<BlaFragment>(main, R.id.homeBLA)
        val f = frag<BlbFragment>(main)
        query(f, "100000001")
        assertEquals("轴承 6205-2RS", f.v<TextView>(R.id.lblWlms).text)
        assertEquals(bearing, stockShown(f))
        pick(f, "5")
        click(f, R.id.btnTj)
        // Before submit, cell 1 of the line holds the quantity 5. Waiting until it changes means
        // the results from both services have arrived.
        val done = until { table(f, R.id.TableBl).takeIf { it[1][1] != "5" } }
        assertEquals(listOf("100000001", "成功", "成功", "5", "Z05", "TEMP", "01-01-01", "001", "1001"), done[1])
        // Bin 001/01-01-01 in 1001 held 20, so moving 5 leaves 15, and Z05/TEMP gains 5 to reach
        // 7.
        assertEquals(mapOf("001/01-01-01" to "15", "Z05/TEMP" to "7"), Online.stock("1001", "100000001"))
        // the accepted line is moved already: it is not subtracted again, and a new pick is a new line that is sent
        query(f, "100000001")
        // The new query shows 15, not 10, because the line already sent is not counted as queued.
        assertEquals("15", stockShown(f)[0][1])
        pick(f, "3")
        click(f, R.id.btnTj)
        // The header then reads 保存到Maximo and the new pick is row 2. The stock becomes 15 minus 3
        // = 12 at the source and 7 plus 3 = 10 in Z05/TEMP.
        val again = until { table(f, R.id.TableBl).takeIf { it.size == 3 && it[0][1] == "保存到Maximo" } }
        assertEquals(listOf("成功", "成功", "3"), again[2].subList(1, 4))
        assertEquals(mapOf("001/01-01-01" to "12", "Z05/TEMP" to "10"), Online.stock("1001", "100000001"))
    }

    @Test
    fun issueWhileTheServicesAreDownMarksTheLineFailedAndFreesTheButtons() {
        val main = Online.start()
        Online.person<BlaFragment>(main, R.id.homeBLA)
        val f = frag<BlbFragment>(main)
        query(f, "100000001")
        pick(f, "5")
        // Stopped before submit, both result cells become 失败 and btnClose is enabled again.
        Online.stop()
        click(f, R.id.btnTj)
        val done = until { table(f, R.id.TableBl).takeIf { it[1][1] != "5" } }
        assertEquals(listOf("失败", "失败"), done[1].subList(1, 3))
        assertTrue(f.v<View>(R.id.btnClose).isEnabled)
    }

    @Test
    fun quantityOverStockIsCappedAndAQueuedAmountCountsOnce() {
        val main = Online.start()
        Online.person<BlaFragment>(main, R.id.homeBLA)
        val f = frag<BlbFragment>(main)
        query(f, "100000001")
        type(f, R.id.txtBlsl, "3")
        // btnBl with no stock row chosen adds nothing to checkedListSapStock.
        click(f, R.id.btnBl)
        assertTrue(f.checkedListSapStock.isEmpty()) // no stock line chosen
        pick(f, "5")
        query(f, "100000001")
        // 20 minus the queued 5 shows as 15.0, written as decimal text.
        assertEquals("15.0", stockShown(f)[0][1])
        pick(f, "12")
        // Picking the same stock row again adds to its existing line: 5 plus 12 gives 17.
        assertEquals("17", f.checkedListSapStock.single().QTY)
        query(f, "100000001")
        assertEquals("3.0", stockShown(f)[0][1])
        // Only 3 remain, so asking for 4 gives the toast and the line is capped at 17 plus 3 = 20.
        pick(f, "4")
        assertEquals("备料数量不能大于库存数量!", ShadowToast.getTextOfLatestToast())
        assertEquals("20", f.checkedListSapStock.single().QTY)
    }

    /** Zx issue entry up to the saved rows: person, stock of 1001 and 1002, 5 from 1001/01-01-01, submit. */
    private fun zxIssue(main: MainActivity): ZxblbFragment {
        Online.person<ZxblaFragment>(main, R.id.homeZXBLA)
        val f = frag<ZxblbFragment>(main)
        query(f, "100000001")
        assertEquals(bearing, stockShown(f))
        pick(f, "5")
        click(f, R.id.btnTj)
        return f
    }

    @Test
    fun zxIssueFindsThePersonAndOpensEntryAndList() {
        val main = Online.start()
        Online.person<ZxblaFragment>(main, R.id.homeZXBLA)
        assertEquals(R.id.navigation_zxblhome, Cfdbl.dest(main))
        assertEquals(listOf("P01", "1001,1002"), frag<ZxblbFragment>(main).let { listOf(it.blrId, it.blrCk) })
    }

    @Test
    fun zxIssueEntrySavesOneRowPerLineForThePerson() {
        val main = Online.start()
        zxIssue(main)
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast())
        // One row per line: 5 of 100000001 in EA, taken from 1001/01-01-01.
        val row = Online.dao.tZxBlDataDao.queryAll().single()
        assertEquals(listOf("P01", "1001", "100000001", "5", "EA", "001", "01-01-01"),
            listOf(row.blrId, row.ckId, row.wlbm, row.sl, row.dw, row.cwlx, row.cwbm))
        // The id is UUID text in uppercase: 36 characters of hex digits and hyphens.
        assertTrue(row.id.matches(Regex("[0-9A-F-]{36}")))
        // The test ends only when no row is still waiting for Maximo or SAP, so the save is
        // followed by syncing.
        until { Online.dao.tZxBlDataDao.queryNoMaximo().isEmpty() && Online.dao.tZxBlDataDao.queryNoSap().isEmpty() }
    }

    @Test
    fun zxIssueListUploadsPendingRowsOnceAndShowsTheirStatus() {
        val main = Online.start()
        Online.dao.tZxBlDataDao.insert(zxRow("A"))
        // B already has SAP status "1" and waits only for Maximo.
        Online.dao.tZxBlDataDao.insert(zxRow("B", sap = "1").apply { createTime = "2026-01-01 07:00:00" })
        val list = zxList(main)
        assertEquals(listOf("P01", "100000001", "未提交", "未提交"), table(list, R.id.TableCxzxbl)[1].take(4))
        assertEquals(View.INVISIBLE, list.v<View>(R.id.btnTj).visibility)
        // btnTj stays invisible until 20 seconds of main-looper time have passed on the list.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        assertEquals(View.VISIBLE, list.v<View>(R.id.btnTj).visibility)
        click(list, R.id.btnTj)
        // After btnTj both rows reach Maximo status "1", and btnSx then reloads the table with 成功
        // in both status cells.
        until { Online.dao.tZxBlDataDao.queryAll().all { it.maximoBlStatus == "1" } }
        click(list, R.id.btnSx)
        assertEquals(listOf("P01", "100000001", "成功", "成功"), table(list, R.id.TableCxzxbl)[1].take(4))
        // A (waiting for SAP and Maximo) is moved once, B (waiting for Maximo only) is not moved
        assertEquals("16", Online.stock("1001", "100000001")["001/01-01-01"])
    }

    @Test
    fun zxIssueSyncMovesTheStockAndMarksTheRow() {
        val main = Online.start()
        zxIssue(main)
        val row = until { Online.dao.tZxBlDataDao.queryAll().single().takeIf { it.maximoBlStatus == "1" } }
        assertEquals(listOf("1", "成功", "1", "成功"), listOf(row.sapBlStatus, row.sapBlStatusShow, row.maximoBlStatus, row.maximoBlStatusShow))
        // The sync moves the 5 just as the direct issue does: 15 stay at 001/01-01-01 and Z05/TEMP
        // reaches 7.
        assertEquals(mapOf("001/01-01-01" to "15", "Z05/TEMP" to "7"), Online.stock("1001", "100000001"))
    }

    /** The Zx issue list, where the code enqueues its issue workers (SaveData, SaveDataTest). */
    private fun zxList(main: MainActivity): ZxblListFragment {
        Online.person<ZxblaFragment>(main, R.id.homeZXBLA)
        // The list is page 1 of the Zx pager.
        main.findViewById<ViewPager2>(R.id.viewPager2).currentItem = 1
        idle()
        return frag<ZxblListFragment>(main)
    }

    /**
     * Calls the private method by name through reflection, so renaming it breaks the tests that
     * pass SaveData or SaveDataTest.
     */
    private fun enqueue(f: ZxblListFragment, how: String) =
        ZxblListFragment::class.java.getDeclaredMethod(how).apply { isAccessible = true }.invoke(f)

    @Test
    fun syncSaveZxBlDataWorkSyncsAndCompletes() {
        val main = Online.start()
        Online.dao.tZxBlDataDao.insert(zxRow("A"))
        enqueue(zxList(main), "SaveData")
        // SaveData enqueues unique work named Save_Zx_Bl_data. After it succeeds, A reaches Maximo
        // and 4 leave 1001, so 20 minus 4 = 16.
        until { Online.work("Save_Zx_Bl_data") == WorkInfo.State.SUCCEEDED }
        until { Online.dao.tZxBlDataDao.queryAll().single().maximoBlStatus == "1" }
        assertEquals("16", Online.stock("1001", "100000001")["001/01-01-01"])
    }

    @Test
    fun syncSaveZxBlDataWorkIsRetriedWhileTheServicesAreDown() {
        val main = Online.start()
        Online.dao.tZxBlDataDao.insert(zxRow("A"))
        val list = zxList(main)
        // Stopped before enqueueing, so the first run fails.
        Online.stop()
        enqueue(list, "SaveData")
        // Stops waiting at a finished state, or at ENQUEUED after one attempt. ENQUEUED here means
        // the worker asked for a retry, and the row's SAP status stays "0".
        val info = until { WorkManager.getInstance(main).getWorkInfosForUniqueWork("Save_Zx_Bl_data").get().single()
            .takeIf { it.state.isFinished || it.state == WorkInfo.State.ENQUEUED && it.runAttemptCount == 1 } }
        assertEquals(WorkInfo.State.ENQUEUED, info.state)
        assertEquals("0", Online.dao.tZxBlDataDao.queryAll().single().sapBlStatus)
    }

    @Test
    fun syncSaveZxDataToMaximoWorkSendsRowsMissingInMaximo() {
        val main = Online.start()
        Online.dao.tZxBlDataDao.insert(zxRow("A", sap = "1"))
        // Built by hand with the CONNECTED constraint. A is already in SAP, so only its Maximo
        // status changes and the stock stays at 20.
        val request = OneTimeWorkRequestBuilder<SyncSaveZxDataToMaximoWork>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build()
        WorkManager.getInstance(main).enqueue(request)
        until { Online.dao.tZxBlDataDao.queryAll().single().maximoBlStatus == "1" }
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance(main).getWorkInfoById(request.id).get().state)
        assertEquals("20", Online.stock("1001", "100000001")["001/01-01-01"])
    }

    @Test
    fun testWorkMarksRowsSentToSapWithoutSending() {
        val main = Online.start()
        Online.dao.tZxBlDataDao.insert(zxRow("A"))
        enqueue(zxList(main), "SaveDataTest")
        // The SaveDataTest work is found by its TestWork class-name tag. It sets the SAP status to
        // "1" with 成功 but moves no stock and leaves the Maximo status at "0".
        until { WorkManager.getInstance(main).getWorkInfosByTag(TestWork::class.java.name).get().singleOrNull()?.state == WorkInfo.State.SUCCEEDED }
        val row = Online.dao.tZxBlDataDao.queryAll().single()
        assertEquals(listOf("1", "成功", "0"), listOf(row.sapBlStatus, row.sapBlStatusShow, row.maximoBlStatus))
        assertEquals("20", Online.stock("1001", "100000001")["001/01-01-01"])
    }
}
