/*
 * Checks the offline issue table through DaoManager's tLxBlDataDao, and the login flags kept by
 * SPUtils, using the Robolectric application context. The first test inserts three rows, changes
 * their submission status on both sides and reads them back through each query. The second test
 * writes flags through one SPUtils and reads them through a new instance.
 */
package com.data.cfdbl.dao

import com.data.cfdbl.dao.model.LxData.TLxBlData
import com.data.cfdbl.utils.SPUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DaoManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Every field except id and createTime is fixed, and both status codes start at "0". Only
     * createTime differs between rows, so it alone decides the order that queryTop is expected to
     * return.
     */
    private fun row(id: String, time: String) = TLxBlData(id).apply {
        blrId = "P01"; ckId = "1001"; wlbm = "M-$id"; sl = "2"; createTime = time
        sapBlStatus = "0"; sapBlStatusShow = "未提交"; maximoBlStatus = "0"; maximoBlStatusShow = "未提交"
    }

    @Test
    fun offlineIssueRowsAreListedAndMarkedSent() {
        val dao = DaoManager(context).tLxBlDataDao
        dao.insert(row("a", "2026-01-01 08:00:00"))
        // The file is checked right after the first insert, which shows that the insert itself
        // creates the database under this name.
        assertTrue(context.getDatabasePath("cfdbllxdata.db").exists())
        dao.insert(row("b", "2026-01-02 08:00:00"))
        dao.insert(row("c", "2026-01-03 08:00:00"))
        // The newest createTime comes first, so the order is c, b, a.
        assertEquals(listOf("c", "b", "a"), dao.queryTop().map { it.id })

        dao.updateLxBlDataToSap("a", "1", "成功")
        dao.updateLxBlDataToMaximo("a", "1", "成功")
        dao.updateLxBlDataToSap("b", "1", "成功")
        // Row a is now "1" on both sides and b only on the sap side. queryAllNoTj keeps rows not
        // done on both sides (c, b), queryAllNoTjSap keeps rows whose sap status is still "0" (c),
        // and queryAllTjSucess keeps rows done on both (a).
        assertEquals(listOf("c", "b"), dao.queryAllNoTj().map { it.id })
        assertEquals(listOf("c"), dao.queryAllNoTjSap().map { it.id })
        assertEquals(listOf("a"), dao.queryAllTjSucess().map { it.id })
        // A new DaoManager sees the changed show text, so the update reached the database file.
        assertEquals("成功", DaoManager(context).tLxBlDataDao.queryAll().first { it.id == "a" }.sapBlStatusShow)

        dao.deleteLxblDataByid("c")
        assertEquals(listOf("b", "a"), dao.queryTop().map { it.id })
    }

    @Test
    fun loginFlagsSurviveANewInstance() {
        // U1 is cached twice and an empty id once, but only one U1 is read back, so duplicates and
        // the empty id are not kept.
        SPUtils(context).apply { isLogin = true; userId = "U1"; cacheLoginId("U1"); cacheLoginId("U1"); cacheLoginId("") }
        val again = SPUtils(context)
        assertTrue(again.isLogin)
        assertFalse(again.isLxLogin)
        assertTrue(again.isFirst)
        assertEquals("U1", again.userId)
        assertEquals(listOf("U1"), again.cacheLoginId)
    }
}
