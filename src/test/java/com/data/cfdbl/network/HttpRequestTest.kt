/*
 * Runs HttpRequest's web service calls against a WarehouseServices HttpServer that is started on a
 * free local port before each test and stopped after it. Each call is handed one of three callback
 * kinds, and all three handlers store a Reply. await then runs the main looper until a Reply
 * appears, and the test checks which handler fired and what it received. The server's address is
 * written both to confSz.txt and to SPUtils. Stock balances are read again after transfers to show
 * exactly what a call changed.
 */
package com.data.cfdbl.network

import android.os.Looper
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.error.ANError
import com.data.cfdbl.dao.model.Matter.BackupMatter
import com.data.cfdbl.dao.model.Matter.ReturnMatter
import com.data.cfdbl.dao.model.SapStock.SaveSapStock
import com.data.cfdbl.network.response.BaseResponse
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.network.response.MaximoMatterQueryResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.network.response.SapPdaResponse
import com.data.cfdbl.network.response.SapStockResponse
import com.data.cfdbl.utils.SPUtils
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.WarehouseServices

/** The web service calls of HttpRequest, through their callbacks, against the stand-in services. */
@RunWith(RobolectricTestRunner::class)
class HttpRequestTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer

    /** What a callback reported: "success" with T, "fail" with the BaseResponse, or "failure" with the ANError. */
    private class Reply(val kind: String, val value: Any?)

    @Before
    fun pointSettingsAtStandIn() {
        /**
         * Port 0 lets the system choose a free port, and the chosen port is read back from
         * server.address.
         */
        server = WarehouseServices.start(0)
        /**
         * The MAXIMO and SAP entries both point at the same local server.
         */
        settings("127.0.0.1:${server.address.port}", "127.0.0.1:${server.address.port}")
        /**
         * The 5 second connect timeout keeps a connection attempt well inside the 10 second limit
         * of await.
         */
        AndroidNetworking.initialize(context, OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS).build())
    }

    @After
    fun stop() = server.stop(0)

    // As the settings screen writes confSz.txt and StartActivity copies MAXIMO into SPUtils
    private fun settings(maximo: String, sap: String) {
        // Written as KEY=value lines, one per line, and SAP and MAXIMO carry the host:port of the
        // server.
        File(context.getExternalFilesDir(null), "confSz.txt")
            .writeText("SZ=SZ\nPRINT=127.0.0.9\nBLCK=1001\nMAXIMO=$maximo\nSAP=$sap")
        SPUtils(context).maximoIp = maximo
    }

    /**
     * Polls for up to 10 s. Each pass first runs all pending main-looper work, then returns as
     * soon as reply() gives a non-null Reply, and otherwise sleeps 10 ms. On timeout it throws an
     * AssertionError, so a callback that never comes fails the test instead of hanging it.
     */
    private fun await(reply: () -> Reply?): Reply {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            reply()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("no callback within 10 s")
    }

    /**
     * pda, sap and maximo differ only in the callback class they build. Each wires all three
     * handlers to fill got, passes the callback to send, and waits for the first Reply.
     */
    private fun <T> pda(type: Class<T>, send: (HttpSapPdaCallback<T>) -> Unit): Reply {
        var got: Reply? = null
        send(HttpSapPdaCallback(type).apply {
            onResponseSuccess = { got = Reply("success", it) }
            onResponseFail = { got = Reply("fail", it) }
            onFailure = { got = Reply("failure", it) }
        })
        return await { got }
    }

    private fun <T> sap(type: Class<T>, send: (HttpSapCallback<T>) -> Unit): Reply {
        var got: Reply? = null
        send(HttpSapCallback(type).apply {
            onResponseSuccess = { got = Reply("success", it) }
            onResponseFail = { got = Reply("fail", it) }
            onFailure = { got = Reply("failure", it) }
        })
        return await { got }
    }

    private fun <T> maximo(type: Class<T>, send: (HttpMaximoCallback<T>) -> Unit): Reply {
        var got: Reply? = null
        send(HttpMaximoCallback(type).apply {
            onResponseSuccess = { got = Reply("success", it) }
            onResponseFail = { got = Reply("fail", it) }
            onFailure = { got = Reply("failure", it) }
        })
        return await { got }
    }

    /**
     * from and to are split at the first slash into storage type and bin. For example,
     * "001/01-01-01" gives type 001 and bin 01-01-01. The material is always 100000001.
     */
    private fun move(from: String, to: String, qty: String) = SaveSapStock().apply {
        Head_UNAME = "XI_LTD_TJ_RF"; Head_LGNUM = "1001"; Head_WERKS = "3110"; Head_TXT01 = "3100"; LGORT = "0001"
        MATNR = "100000001"; QTY = qty; UNIT = "EA"
        LGTYP = from.substringBefore("/"); LGPLA = from.substringAfter("/")
        NGTYP = to.substringBefore("/"); NGPLA = to.substringAfter("/")
    }

    /**
     * Keys each balance row as "LGTYP/LGPLA" with VERME as the value, so the map can be compared
     * directly with the arguments given to move. The cast throws if the query did not succeed.
     */
    private fun wmsBalance(): Map<String, String> {
        val reply = pda(SapStockResponse::class.java) { HttpRequest.webSapWmsBalance("3100", "3110", "1001", "100000001", it) }
        return (reply.value as SapStockResponse).data.associate { it.LGTYP + "/" + it.LGPLA to it.VERME }
    }

    /**
     * Fails unless the reply came through onResponseSuccess, and then returns its value for the
     * caller to cast.
     */
    private fun success(reply: Reply): Any? {
        assertEquals("success", reply.kind)
        return reply.value
    }

    @Test
    fun pdaLoginsAndPersonLookup() {
        // SUBRC carries the string "true", not a boolean.
        val sapLogin = success(pda(SapPdaResponse::class.java) { HttpRequest.sapPdaLogin("demo_account", "PASSWORD_PLACEHOLDER", it) })
        assertEquals("true", (sapLogin as SapPdaResponse).data.SUBRC)
        assertEquals("success", pda(SapPdaResponse::class.java) { HttpRequest.webMaximoLogin("P01", "123456", it) }.kind)

        val person = success(pda(SapPdaResponse::class.java) { HttpRequest.webMaximoReadUser("P01", it) }) as SapPdaResponse
        // The message is a |-separated record, and fields 2 to 4 hold the store list, a location
        // and a role.
        val fields = person.data.message.split("|")
        assertEquals(listOf("1001,1002", "WZ12-1", "仓库管理员"), fields.subList(2, 5))

        // An unknown person id comes back through onResponseFail, not onFailure, with a
        // BaseResponse that carries the error text.
        val nobody = pda(SapPdaResponse::class.java) { HttpRequest.webMaximoReadUser("P99", it) }
        assertEquals("fail", nobody.kind)
        assertEquals("请检查备料人信息是否正确", (nobody.value as BaseResponse).errMsg)
    }

    @Test
    fun pdaTransferMovesStockToTheIssueBin() {
        // The bins start at 20 and 2. Moving 5 leaves 15 in the source bin and 7 in the target
        // bin.
        assertEquals(mapOf("001/01-01-01" to "20", "Z05/TEMP" to "2"), wmsBalance())
        val moved = success(pda(SapMoveStockResponse::class.java) {
            HttpRequest.webSapCreateTransfer(move("001/01-01-01", "Z05/TEMP", "5"), it)
        }) as SapMoveStockResponse
        // SUBRC "0" together with a non-blank TANUM marks a transfer that was created.
        assertEquals("0", moved.SUBRC)
        assertTrue(moved.TANUM.isNotBlank())
        assertEquals(mapOf("001/01-01-01" to "15", "Z05/TEMP" to "7"), wmsBalance())
    }

    @Test
    fun transferBeyondStockIsRefusedAndMovesNothing() {
        // 21 is one more than the 20 held, so the transfer fails and the check after it shows that
        // both balances are unchanged.
        val refused = pda(SapMoveStockResponse::class.java) {
            HttpRequest.webSapCreateTransfer(move("001/01-01-01", "Z05/TEMP", "21"), it)
        }
        assertEquals("fail", refused.kind)
        assertTrue((refused.value as BaseResponse).errMsg.contains("库存不足"))
        assertEquals(mapOf("001/01-01-01" to "20", "Z05/TEMP" to "2"), wmsBalance())
    }

    @Test
    fun sapPiStockQueryAndMove() {
        // The sap-callback query returns the same two bins, 20 and 2, as the pda balance query.
        val stock = success(sap(SapStockResponse::class.java) { HttpRequest.sapStock_Test_RF_Request("3100", "3110", "1001", "100000001", it) })
        val rows = (stock as SapStockResponse).data
        assertEquals(listOf("01-01-01" to "20", "TEMP" to "2"), rows.map { it.LGPLA to it.VERME })
        assertEquals("轴承 6205-2RS", rows[0].MAKTX)

        // Moving the 2 from TEMP back gives 22 in 01-01-01. TEMP then drops out of the result
        // entirely, so bins with no stock are expected to be missing rather than listed as 0.
        val back = success(sap(SapMoveStockResponse::class.java) { HttpRequest.sapMoveStock_RF_Request(move("Z05/TEMP", "001/01-01-01", "2"), it) })
        assertEquals("0", (back as SapMoveStockResponse).SUBRC)
        val after = success(sap(SapStockResponse::class.java) { HttpRequest.sapStock_RF_Request("3100", "3110", "1001", "100000001", it) })
        assertEquals(listOf("01-01-01" to "22"), (after as SapStockResponse).data.map { it.LGPLA to it.VERME })

        // Only errMsg is checked for store 1002 and material 100000003, not which handler fired.
        val none = sap(SapStockResponse::class.java) { HttpRequest.sapStock_Test_RF_Request("3100", "3110", "1002", "100000003", it) }
        assertEquals("nodata", (none.value as BaseResponse).errMsg)
    }

    @Test
    fun maximoIssueIsQueriedAndReturned() {
        // getReturn is |-separated, and field 2 holds the store.
        val user = success(maximo(MaximoLoginResponse::class.java) { HttpRequest.maximoTestReadUser("P02", it) }) as MaximoLoginResponse
        assertEquals("1", user.data.getStatus)
        assertEquals("1001", user.data.getReturn.split("|")[2])

        val issue = BackupMatter().apply {
            matterNum = "100000002"; orderUnit = "PC"; sapStore = "1001"; storeType = "001"; storeLocation = "01-01-02"
            quantity = "4"; personId = "P02"
        }
        // Issuing 4 of 100000002 for P02 appears as one line with quantity 4 in the given bin. The
        // query passes an empty material number and still finds that line.
        assertEquals("1", (success(maximo(MaximoLoginResponse::class.java) { HttpRequest.maximoBackupMatter(issue, it) }) as MaximoLoginResponse).data.getStatus)
        val lines = (success(maximo(MaximoMatterQueryResponse::class.java) { HttpRequest.maximoTestMatterQuery("", "P02", it) }) as MaximoMatterQueryResponse).data
        assertEquals(listOf("100000002|4|01-01-02"), lines.map { "${it.matNum}|${it.orderqty}|${it.storeLoc}" })

        // The first return of 3 out of 4 succeeds. The same return of 3 again, with only 1 left,
        // fails, and the line keeps quantity 1.
        val back = ReturnMatter().apply { matterId = lines[0].blhId; orderQty = "3"; personId = "P02" }
        assertEquals("1", (success(maximo(MaximoLoginResponse::class.java) { HttpRequest.maximoReturnMatter(back, it) }) as MaximoLoginResponse).data.getStatus)
        val tooMany = maximo(MaximoLoginResponse::class.java) { HttpRequest.maximoTestReturnMatter(back, it) }
        assertEquals("fail", tooMany.kind)
        val left = (success(maximo(MaximoMatterQueryResponse::class.java) { HttpRequest.maximoMatterQuery("100000002", "P02", it) }) as MaximoMatterQueryResponse).data
        assertEquals(listOf("1"), left.map { it.orderqty })

        // An empty person id and a wrong password both end in onResponseFail.
        assertEquals("fail", maximo(MaximoMatterQueryResponse::class.java) { HttpRequest.maximoTestMatterQuery("", "", it) }.kind)
        assertEquals("fail", maximo(MaximoLoginResponse::class.java) { HttpRequest.maximoLogin("P01", "wrong", it) }.kind)
    }

    @Test
    fun pdaIssueIsQueriedAndReturned() {
        val issue = BackupMatter().apply {
            matterNum = "100000003"; orderUnit = "EA"; sapStore = "1001"; storeType = "002"; storeLocation = "02-01-01"
            quantity = "2"; personId = "P03"
        }
        // The created line's id is field 1 of getReturn, and the query must find exactly one line
        // with that id.
        val made = success(pda(MaximoLoginResponse::class.java) { HttpRequest.webMaximoBackupMatter(issue, it) }) as MaximoLoginResponse
        assertEquals("1", made.getData().getGetStatus())
        val lines = (success(pda(MaximoMatterQueryResponse::class.java) { HttpRequest.webMaximoMatterQuery("100000003", "P03", it) }) as MaximoMatterQueryResponse).data
        assertEquals(made.data.getReturn.split("|")[1], lines.single().blhId)

        // Returning all 2 leaves no line, and the query still succeeds, with an empty list.
        val back = ReturnMatter().apply { matterId = lines[0].blhId; orderQty = "2"; personId = "P03" }
        assertEquals("1", (success(pda(MaximoLoginResponse::class.java) { HttpRequest.webMaximoReturnMatter(back, it) }) as MaximoLoginResponse).data.getStatus)
        val empty = success(pda(MaximoMatterQueryResponse::class.java) { HttpRequest.webMaximoMatterQuery("100000003", "P03", it) })
        assertEquals(0, (empty as MaximoMatterQueryResponse).data.size)

        // apply changes issue itself, so from here on issue carries P99.
        val unknown = pda(MaximoLoginResponse::class.java) { HttpRequest.webMaximoBackupMatter(issue.apply { personId = "P99" }, it) }
        assertEquals("fail", unknown.kind)
    }

    @Test
    fun personLabelIsPrinted() {
        // The reply's message names the printer address that was passed in. With an empty address,
        // the call fails.
        val printed = success(pda(SapPdaResponse::class.java) { HttpRequest.sapPdaPrint("127.0.0.9", "P01", "WZ12-1", "仓库管理员", it) })
        assertEquals("true", (printed as SapPdaResponse).data.SUBRC)
        assertTrue(printed.data.message.contains("127.0.0.9"))
        assertEquals("fail", pda(SapPdaResponse::class.java) { HttpRequest.sapPdaPrint("", "P01", "", "", it) }.kind)
    }

    @Test
    fun maximoAddressComesFromConfSzBeforeStartActivityCopiesIt() {
        // Even with the SPUtils address cleared, the call reaches the server, so it also reads the
        // address from the confSz.txt written in @Before.
        SPUtils(context).maximoIp = ""
        assertEquals("success", maximo(MaximoLoginResponse::class.java) { HttpRequest.maximoReadUser("P01", it) }.kind)
    }

    @Test
    fun unreachableServiceReportsFailure() {
        // The port is bound and then closed at once by use, so nothing listens on it. Both
        // callback kinds must then receive an ANError, whichever handler delivers it.
        val closedPort = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        settings("127.0.0.1:$closedPort", "127.0.0.1:$closedPort")
        assertTrue(pda(SapPdaResponse::class.java) { HttpRequest.webMaximoReadUser("P01", it) }.value is ANError)
        assertTrue(maximo(MaximoLoginResponse::class.java) { HttpRequest.maximoReadUser("P01", it) }.value is ANError)
    }
}
