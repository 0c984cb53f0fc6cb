/*
 * Pushes locally stored TZxBlData rows to two backends as a WorkManager job. startWork sends each
 * row returned by queryNoSap to SAP as a SaveSapStock stock move. On SAP success it marks the row
 * and chains the same row into saveToMaximo. It then also sends every row returned by
 * queryNoMaximo straight to Maximo. Each request is bracketed by requests.sent() and an answered()
 * in its onFinish, and the callbacks write status codes back through tZxBlDataDao.
 */
package com.data.cfdbl.work_manager

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.Matter.BackupMatter
import com.data.cfdbl.dao.model.SapStock.SaveSapStock
import com.data.cfdbl.dao.model.ZxData.TZxBlData
import com.data.cfdbl.network.HttpMaximoCallback
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapCallback
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.utils.MyToast
import com.google.common.util.concurrent.ListenableFuture
import javax.inject.Inject

class SyncSaveZxBlDataWork(
    context: Context,
    workerParams: WorkerParameters
) : ListenableWorker(context, workerParams) {
    /**
     * Filled in by the init block below, so it is ready before startWork runs.
     */
    @Inject
    lateinit var daoManager: DaoManager
    init {
        DataAsyncApplication.appDagger.inject(this)
    }
    /**
     * This is assigned only inside startWork, so saveToMaximo must not be called before startWork
     * has run.
     */
    private lateinit var requests: SyncRequests
    override fun startWork(): ListenableFuture<Result> {
        // The completer that resolves the returned future is handed to SyncRequests, which the
        // callbacks reach through requests.
        return CallbackToFutureAdapter.getFuture { completer ->
            requests = SyncRequests(completer)
            //保存至SAP
            val list = ArrayList<TZxBlData>()
            list.addAll(daoManager.tZxBlDataDao.queryNoSap())
            if(list.size>0){
                list.forEachIndexed { index, item ->
                    //保存SAP
                    val save = SaveSapStock()
                    var gsId = item.ckId
                    var gsh = ""
                    var gch = ""
                    var kcdd = ""
                    // Only the first matching configuration row is used. With no match, gsh, gch
                    // and kcdd stay "", and the request is still sent.
                    daoManager.tLxCkpzDao.queryLxckpzWithCkh(gsId).let { lxckpzList ->
                        if (lxckpzList.size > 0) {
                            gsh = lxckpzList[0].gsh
                            gch = lxckpzList[0].gch
                            kcdd = lxckpzList[0].kcdd
                        }
                    }
                    // These header and target values are fixed constants and do not come from the
                    // row.
                    save.Head_UNAME = "XI_LTD_TJ_RF"
                    save.Head_LGNUM = item.ckId
                    save.Head_WERKS = gch
                    save.Head_TXT01 = gsh
                    save.LGORT = kcdd
                    save.MATNR = item.wlbm
                    save.QTY = item.sl
                    save.UNIT = item.dw
                    save.LGTYP = item.cwlx
                    save.LGPLA = item.cwbm
                    save.NGTYP = "Z05"
                    save.NGPLA = "TEMP"
                    save.CHARGE = ""
                    save.TXT01 = ""
                    save.TXT02 = ""
                    // TXT03 carries the same gch value as Head_WERKS.
                    save.TXT03 = gch
                    val httpCallback = HttpSapCallback(SapMoveStockResponse::class.java)
                    with(httpCallback) {
                        onResponseSuccess = {
                            if(!it.SUBRC.isNullOrEmpty() && it.SUBRC == "0"){//正常同步至sap
                                item.sapBlStatus = "1"
                                item.sapBlStatusShow = "成功"
                                // The SAP result is saved before the Maximo step starts, so a
                                // later Maximo failure does not undo it.
                                daoManager.tZxBlDataDao.updateZxBlDataToSap(item.id,item.sapBlStatus,item.sapBlStatusShow)
                                //保存至Maximo
                                saveToMaximo(item)
                            }
                        }
                        onResponseFail = {
                            item.sapBlStatus = "0"
                            item.sapBlStatusShow = "失败"
                            daoManager.tZxBlDataDao.updateZxBlDataToSap(item.id,item.sapBlStatus,item.sapBlStatusShow)
                        }
                        // A transport failure shows a toast, leaves the stored status as it was and
                        // has the work retried.
                        onFailure = {
                            requests.unreached()
                            MyToast("无法访问服务")
                        }
                        onFinish = { requests.answered() }
                    }
                    // sent() is called before the request is issued, and it pairs with the
                    // answered() in onFinish.
                    requests.sent()
                    HttpRequest.sapMoveStock_RF_Request(save,httpCallback)
                }
            }
            val listMaximo = ArrayList<TZxBlData>()
            // This pass does not depend on the SAP results above. Every row queryNoMaximo returns
            // at this moment is sent to Maximo directly.
            listMaximo.addAll(daoManager.tZxBlDataDao.queryNoMaximo())
            if(listMaximo.size>0){
                listMaximo.forEachIndexed { index, tBackUpBlData ->
                    saveToMaximo(tBackUpBlData)
                }
            }
            // The work is done once every request sent to SAP or Maximo is answered.
            requests.answered()
        }
    }

    /**
     * Sends one row to Maximo as a BackupMatter. Status "1" is written only when getStatus is "1",
     * "0" on a rejected response, and nothing on a transport failure, which has the work retried.
     */
    fun saveToMaximo(itemZxBl : TZxBlData){
        //保存至Maximo
        val matter = BackupMatter()
        // The row's fields are mapped one to one, and jgpc is always sent blank.
        matter.matterNum = itemZxBl.wlbm
        matter.orderUnit = itemZxBl.dw
        matter.jgpc = ""
        matter.sapStore = itemZxBl.ckId
        matter.storeType = itemZxBl.cwlx
        matter.storeLocation = itemZxBl.cwbm
        matter.quantity = itemZxBl.sl
        matter.personId = itemZxBl.blrId
        val httpCallback = HttpMaximoCallback(MaximoLoginResponse::class.java)
        with(httpCallback){
            onResponseSuccess = {
                if(!it.data.getStatus.isNullOrEmpty() && it.data.getStatus == "1"){
                    itemZxBl.maximoBlStatus = "1"
                    itemZxBl.maximoBlStatusShow = "成功"
                    daoManager.tZxBlDataDao.updateZxBlDataToMaximo(itemZxBl.id,itemZxBl.maximoBlStatus,itemZxBl.maximoBlStatusShow)
                }
            }
            onResponseFail = {
                itemZxBl.maximoBlStatus = "0"
                itemZxBl.maximoBlStatusShow = "失败"
                daoManager.tZxBlDataDao.updateZxBlDataToMaximo(itemZxBl.id,itemZxBl.maximoBlStatus,itemZxBl.maximoBlStatusShow)
            }
            onFailure = {
                requests.unreached()
                MyToast("无法访问服务")
            }
            onFinish = { requests.answered() }
        }
        // The Maximo request is counted the same way as the SAP one, whether it comes from the SAP
        // success callback or from the second pass.
        requests.sent()
        HttpRequest.maximoBackupMatter(matter,httpCallback)
    }

}
