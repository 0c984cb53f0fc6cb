package com.data.cfdbl.save_data

import android.annotation.SuppressLint
import android.content.Context
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.LxData.TLxTlData
import com.data.cfdbl.dao.model.Matter.Matter
import com.data.cfdbl.dao.model.Matter.ReturnMatter
import com.data.cfdbl.dao.model.SapStock.SaveSapStock
import com.data.cfdbl.network.HttpMaximoCallback
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapPdaCallback
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.network.response.MaximoMatterQueryResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.utils.MyToast
import javax.inject.Inject

class SaveLxTlData private constructor() {
    @Inject
    lateinit var daoManager: DaoManager
    /**
     * 未提交 SAP 的理料数据逐条查询 Maximo 后回传 SAP 仓库转移，成功则回传 Maximo
     */
    @SuppressLint("CheckResult")
    suspend fun saveLxTl(context: Context) {
        // Only rows not yet submitted to SAP are picked up. An empty result sends no requests and
        // writes nothing.
        val pdaLxTlList = daoManager.tLxTlDataDao.queryAllNoTjSap()
        if (pdaLxTlList.size > 0) {
            // Each row gets its own Maximo query and callbacks, and each callback updates that
            // row.
            for (data in pdaLxTlList) {
                var cxMatterlist: List<Matter> = ArrayList()

                val maximoCallback =
                    HttpSapPdaCallback(MaximoMatterQueryResponse::class.java).apply {
                        onResponseSuccess = {
                            val code = it.code
                            if (!code.isNullOrEmpty() && code == "0") {//Maximo查询成功
                                cxMatterlist = it.data
                                if (cxMatterlist.size > 0) {
                                    var isWl = "0"
                                    // Every match overwrites data.dw, so the last matching entry
                                    // supplies the unit sent to SAP.
                                    cxMatterlist.forEach { matter ->
                                        if (matter.blhId == data.wlId && matter.matNum == data.wlbm &&
                                            matter.storeLoc == data.cwbm) {
                                            data.dw = matter.orderunit
                                            isWl = "1"
                                        }
                                    }
                                    if (isWl == "1") {
                                        val saveSapStock = SaveSapStock()
                                        val ckh = data.ckId
                                        // Only the first configuration row for this ckId is used.
                                        // With none, the plant, company and location fields are
                                        // sent as empty strings.
                                        val ckpzList = daoManager.tLxCkpzDao.queryLxckpzWithCkh(ckh)
                                        //逐条传 SAP 仓库转移
                                        var gsh = ""
                                        var gch = ""
                                        var kcdd = ""
                                        if (ckpzList.size > 0) {
                                            gsh = ckpzList[0].gsh
                                            gch = ckpzList[0].gch
                                            kcdd = ckpzList[0].kcdd
                                        }
                                        saveSapStock.Head_UNAME = "XI_LTD_TJ_RF"
                                        saveSapStock.Head_LGNUM = data.ckId
                                        saveSapStock.Head_WERKS = gch
                                        saveSapStock.Head_TXT01 = gsh
                                        saveSapStock.LGORT = kcdd
                                        saveSapStock.MATNR = data.wlbm
                                        saveSapStock.QTY = data.sl
                                        saveSapStock.UNIT = data.dw
                                        saveSapStock.LGTYP = "Z05"
                                        saveSapStock.LGPLA = "TEMP"
                                        saveSapStock.NGTYP = data.cwlx
                                        saveSapStock.NGPLA = data.cwbm
                                        saveSapStock.CHARGE = ""
                                        saveSapStock.TXT01 = ""
                                        saveSapStock.TXT02 = ""
                                        saveSapStock.TXT03 = gch

                                        //Sap仓库转移
                                        val sapCallback =
                                            HttpSapPdaCallback(SapMoveStockResponse::class.java).apply {
                                                onResponseSuccess = {
                                                    val subrc = it.SUBRC
                                                    if (!subrc.isNullOrEmpty() && subrc == "0") {
                                                        data.sapTlStatus = "1"
                                                        data.sapTlStatusShow = "成功"
                                                        // The SAP status is stored before the Maximo return
                                                        // is sent, so a failed Maximo call still leaves the
                                                        // SAP success recorded.
                                                        daoManager.tLxTlDataDao.updateLxTlDataToSap(
                                                            data.id, data.sapTlStatus,
                                                            data.sapTlStatusShow
                                                        )
                                                        //逐条回传 Maximo
                                                        saveToMaximo(data)
                                                    }
                                                }
                                                onResponseFail = {
                                                    data.sapTlStatus = "0"
                                                    data.sapTlStatusShow = "失败"
                                                    daoManager.tLxTlDataDao.updateLxTlDataToSap(
                                                        data.id, data.sapTlStatus,
                                                        data.sapTlStatusShow
                                                    )
                                                }
                                                // A network failure only shows a message and writes
                                                // no status for the row.
                                                onFailure = {
                                                    MyToast("无法访问服务")
                                                }
                                            }
                                        HttpRequest.webSapCreateTransfer(saveSapStock, sapCallback)

                                    }else {
                                        // A non-empty Maximo result with no matching entry marks
                                        // only the Maximo status. The SAP status is not changed
                                        // here.
                                        data.maximoTlStatus = "0"
                                        data.maximoTlStatusShow = "Maximo无此备料"
                                        daoManager.tLxTlDataDao.updateLxTlDataToMaximo(
                                            data.id, data.maximoTlStatus,
                                            data.maximoTlStatusShow
                                        )
                                    }
                                }else {
                                    // An empty Maximo result marks the SAP status as failed, and
                                    // no transfer is sent.
                                    data.sapTlStatus = "0"
                                    data.sapTlStatusShow = "Sap无此物料"
                                    daoManager.tLxTlDataDao.updateLxTlDataToSap(
                                        data.id, data.sapTlStatus,
                                        data.sapTlStatusShow
                                    )
                                }
                            }
                        }
                    }
                val wlbm = data.wlbm
                val blrId = data.blrId
                HttpRequest.webMaximoMatterQuery(wlbm, blrId,maximoCallback)
            }
        }
    }
    //传 Maximo
    fun saveToMaximo(itemLxTl: TLxTlData) {
        val returnMatter = ReturnMatter()
        returnMatter.matterId = itemLxTl.wlId
        returnMatter.orderQty = itemLxTl.sl
        returnMatter.personId = itemLxTl.blrId
        val maximoCallback = HttpMaximoCallback(MaximoLoginResponse::class.java).apply {
            onResponseSuccess = {
                val status = it.data.getStatus
                if (!status.isNullOrEmpty() && status =="1") {
                    itemLxTl.maximoTlStatus = "1"
                    itemLxTl.maximoTlStatusShow = "成功"
                    daoManager.tLxTlDataDao.updateLxTlDataToMaximo(
                        itemLxTl.id, itemLxTl.maximoTlStatus,
                        itemLxTl.maximoTlStatusShow)
                }
            }
            onResponseFail = {
                itemLxTl.maximoTlStatus = "0"
                itemLxTl.maximoTlStatusShow = "失败"
                daoManager.tLxTlDataDao.updateLxTlDataToMaximo(
                    itemLxTl.id, itemLxTl.maximoTlStatus,
                    itemLxTl.maximoTlStatusShow)
            }
            // No status is written here, so a network failure leaves the Maximo status as it was.
            onFailure = {
                MyToast("无法访问服务")
            }
        }
        HttpRequest.maximoReturnMatter(returnMatter, maximoCallback)

    }
    companion object {
        /**
         * This is a single shared instance. SYNCHRONIZED keeps concurrent first access from
         * building a second one.
         */
        val instance: SaveLxTlData by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SaveLxTlData()
        }
    }

    /**
     * Injection runs in the constructor. Without it, daoManager would throw when first accessed,
     * because it is lateinit.
     */
    init {
        //Dagger 注入
        DataAsyncApplication.appDagger.inject(this)
    }
}
