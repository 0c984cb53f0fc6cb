/*
 * Pushes return rows from the local database to SAP and Maximo in the background, and sets the
 * work result from how those calls end. startWork sends a SAP stock move for each row that
 * queryNoSap returns, and each SAP success chains into saveToMaximo. It then passes each row that
 * queryNoMaximo returns straight to saveToMaximo. Every request is counted through the shared
 * requests object with sent(), answered() and unreached(), which completes the future and decides
 * on a retry. Each reply writes a status code and label back to its row through the DAO.
 */
package com.data.cfdbl.work_manager

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.Matter.ReturnMatter
import com.data.cfdbl.dao.model.SapStock.SaveSapStock
import com.data.cfdbl.dao.model.ZxData.TZxTlData
import com.data.cfdbl.network.HttpMaximoCallback
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapCallback
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.utils.MyToast
import com.google.common.util.concurrent.ListenableFuture
import javax.inject.Inject

class SyncSaveZxTlDataWork(context: Context, workerParams: WorkerParameters) :
    ListenableWorker(context, workerParams) {
    /**
     * Filled by the Dagger injection in init, so it is set before WorkManager calls startWork.
     */
    @Inject
    lateinit var daoManager: DaoManager

    init {
        DataAsyncApplication.appDagger.inject(this)
    }

    /**
     * Created anew in each startWork call and used by every callback and by saveToMaximo, so
     * saveToMaximo must not run before startWork has set it.
     */
    private lateinit var requests: SyncRequests

    /**
     * The result is set once every request is answered: a success says that SAP and Maximo were
     * reached, not that they accepted the rows; a service that could not be reached has the work
     * retried.
     */
    override fun startWork(): ListenableFuture<Result> {
        // getFuture runs this block at once on the calling thread; the block only sends requests,
        // and the completer is finished later through requests as the callbacks come in.
        return CallbackToFutureAdapter.getFuture { completer ->
            requests = SyncRequests(completer)
            //同步转移数据到SAP
            val listMatter = ArrayList<TZxTlData>().apply {
                addAll(daoManager.tZxTlDataDao.queryNoSap())
            }
            if (listMatter.size > 0) {
                for (item in listMatter) {
                    val stock = SaveSapStock()
                    val ckId = item.ckId
                    // Warehouse settings are looked up by the row's ckId, and only the first match
                    // is used.
                    var ckData = daoManager.tLxCkpzDao.queryLxckpzWithCkh(ckId)

                    val gsh: String
                    val gch: String
                    val kcdd: String
                    if (ckData.size > 0) {
                        gsh = ckData[0].gsh
                        gch = ckData[0].gch
                        kcdd = ckData[0].kcdd
                    } else {
                        gsh = ""
                        gch = ""
                        kcdd = ""
                    }
                    // The source storage type and bin are fixed, while the destination type and
                    // bin come from the row's cwlx and cwbm; the plant value is sent in both
                    // Head_WERKS and TXT03.
                    stock.Head_UNAME = "XI_LTD_TJ_RF"
                    stock.Head_LGNUM = item.ckId
                    stock.Head_WERKS = gch
                    stock.Head_TXT01 = gsh
                    stock.LGORT = kcdd
                    stock.MATNR = item.wlbm
                    stock.QTY = item.sl
                    stock.UNIT = item.dw
                    stock.LGTYP = "Z05"
                    stock.LGPLA = "TEMP"
                    stock.NGTYP = item.cwlx
                    stock.NGPLA = item.cwbm
                    stock.CHARGE = ""
                    stock.TXT01 = ""
                    stock.TXT02 = ""
                    stock.TXT03 = gch

                    HttpSapCallback(SapMoveStockResponse::class.java).apply {
                        this.onResponseSuccess = {
                            if (!it.SUBRC.isNullOrEmpty() && it.SUBRC == "0") {
                                item.sapTlStatus = "1"
                                item.sapTlStatusShow = "成功"
                                daoManager.tZxTlDataDao.updateZxTlDataToSap(
                                    item.id,
                                    item.sapTlStatus,
                                    item.sapTlStatusShow
                                )

                                // saveToMaximo calls requests.sent() inside this handler, so the
                                // chained Maximo request is counted too.
                                saveToMaximo(item)
                            }
                        }
                        // A rejected reply marks the row "0"/失败, and onFinish still counts it as
                        // answered.
                        this.onResponseFail = {
                            item.sapTlStatus = "0"
                            item.sapTlStatusShow = "失败"
                            daoManager.tZxTlDataDao.updateZxTlDataToSap(
                                item.id,
                                item.sapTlStatus,
                                item.sapTlStatusShow
                            )
                        }
                        // Only a service that cannot be reached calls unreached(), the case that
                        // has the work retried.
                        this.onFailure = {
                            requests.unreached()
                            MyToast("无法访问服务")
                        }
                        this.onFinish = { requests.answered() }
                    }.let {
                        //请求
                        requests.sent()
                        HttpRequest.sapMoveStock_RF_Request(stock, it)
                    }
                }
            }
            //同步退料数据到Maximo
            val listMatterMaximo = ArrayList<TZxTlData>().apply {
                // Picks up rows that still lack a Maximo result, independent of the SAP loop
                // above.
                addAll(daoManager.tZxTlDataDao.queryNoMaximo())
            }
            if (listMatterMaximo.size > 0) {
                for (item in listMatterMaximo) {
                    saveToMaximo(item)
                }
            }
            // Completes the work when every request is answered, at once when there was none
            requests.answered()
            // The block's return value only serves as a debug label for the future, so Unit is
            // enough.
            Unit
        }
    }

    /**
     * Sends one row to Maximo as a return of material wlId in quantity sl by person blrId, and
     * writes the reply into the row's Maximo status fields.
     */
    fun saveToMaximo(itemZxTl: TZxTlData) {
        //同步转移数据到Maximo
        val returnItem = ReturnMatter()
        returnItem.matterId = itemZxTl.wlId
        returnItem.orderQty = itemZxTl.sl
        returnItem.personId = itemZxTl.blrId

        HttpMaximoCallback(MaximoLoginResponse::class.java).apply {
            this.onResponseSuccess = {
                if (!it.data.getStatus.isNullOrEmpty() && it.data.getStatus == "1") {
                    itemZxTl.maximoTlStatus = "1"
                    itemZxTl.maximoTlStatusShow = "成功"
                    daoManager.tZxTlDataDao.updateZxTlDataToMaximo(
                        itemZxTl.id,
                        itemZxTl.maximoTlStatus,
                        itemZxTl.maximoTlStatusShow
                    )
                }
            }
            // A rejected reply marks the row "0"/失败, and onFinish still counts it as answered.
            this.onResponseFail = {
                itemZxTl.maximoTlStatus = "0"
                itemZxTl.maximoTlStatusShow = "失败"

                daoManager.tZxTlDataDao.updateZxTlDataToMaximo(
                    itemZxTl.id,
                    itemZxTl.maximoTlStatus,
                    itemZxTl.maximoTlStatusShow
                )
            }
            this.onFailure = {
                requests.unreached()
                MyToast("无法访问服务")
            }
            this.onFinish = { requests.answered() }
        }.let {
            //请求
            requests.sent()
            HttpRequest.maximoReturnMatter(returnItem, it)
        }
    }

}
