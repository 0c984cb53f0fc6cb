package com.data.cfdbl.save_data

import android.content.Context
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.LxData.TLxBlData
import com.data.cfdbl.dao.model.Matter.BackupMatter
import com.data.cfdbl.dao.model.SapStock.SapStock
import com.data.cfdbl.dao.model.SapStock.SaveSapStock
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapPdaCallback
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.network.response.SapStockResponse
import com.data.cfdbl.utils.MyToast
import javax.inject.Inject

class SaveLxBlData private constructor(){
    @Inject
    lateinit var daoManager: DaoManager

    init {
        DataAsyncApplication.appDagger.inject(this)
    }

    suspend fun saveLxBl(context: Context) {
        //上传至sap
        var listBl = daoManager.tLxBlDataDao.queryAllNoTjSap()
        // Each unsynced row goes through a stock query and then, if it matches, a transfer; only a
        // successful transfer goes on to Maximo.
        if (listBl.size>0) {
            for (i in listBl.indices) {
                var saveToSap = SaveSapStock()
                var ckId: String=""
                ckId = listBl[i].ckId
                var gsh:String=""
                var gch:String=""
                var kcdd:String=""
                // Without a config row for this ckId, gsh, gch and kcdd stay empty strings and are
                // still sent to SAP.
                val list = daoManager.tLxCkpzDao.queryLxckpzWithCkh(ckId)
                if (list.size > 0) {
                    gsh = list[0].gsh
                    gch = list[0].gch
                    kcdd = list[0].kcdd
                }
                var xh = ""
                var cxSapStock= mutableListOf<SapStock>()
                var matterNum = listBl[i].wlbm
                //查询sap仓库物料信息
                var callBack = HttpSapPdaCallback(SapStockResponse::class.java)
                // Each loop pass has its own i, so these callbacks update the row they were made
                // for.
                callBack.setOnResponseSuccess { it ->
                    xh = it.getStatus().toString()
                    if (xh.isNotEmpty()) {
                        // Only status "1" is handled; any other status writes nothing, so the row
                        // keeps its stored status.
                        if (xh == "1") {
                            cxSapStock = it.getData()
                            if (cxSapStock.size>0) {
                                // The unit comes from the first stock line, before the match
                                // check. It is set only on the in-memory row, which later supplies
                                // UNIT and the Maximo order unit.
                                listBl[i].dw = cxSapStock[0].MEINS
                                var wlcz="0"
                                for (j in cxSapStock.indices) {
                                    // A match needs material, storage type and bin all equal to
                                    // the row's values; the first match ends the search.
                                    if (cxSapStock[j].MATNR==listBl[i].wlbm&&
                                        cxSapStock[j].LGTYP==listBl[i].cwlx&&
                                        cxSapStock[j].LGPLA==listBl[i].cwbm) {
                                        wlcz="1"
                                        break
                                    }
                                }
                                if (wlcz=="1") {

                                    // Source type and bin come from the row; destination type and
                                    // bin are the fixed Z05 and TEMP below.
                                    saveToSap.Head_UNAME = "XI_LTD_TJ_RF"
                                    saveToSap.Head_LGNUM = listBl[i].ckId
                                    saveToSap.Head_WERKS = gch
                                    saveToSap.Head_TXT01 = gsh
                                    saveToSap.LGORT = kcdd
                                    saveToSap.MATNR = listBl[i].wlbm
                                    saveToSap.QTY = listBl[i].sl
                                    saveToSap.UNIT = listBl[i].dw
                                    saveToSap.LGTYP = listBl[i].cwlx
                                    saveToSap.LGPLA = listBl[i].cwbm
                                    saveToSap.NGTYP = "Z05"
                                    saveToSap.NGPLA = "TEMP"
                                    saveToSap.CHARGE = ""
                                    saveToSap.TXT01 = ""
                                    saveToSap.TXT02 = ""
                                    saveToSap.TXT03 = gch
                                    //同步至sap
                                    var httpSapPdaCallback =
                                        HttpSapPdaCallback(SapMoveStockResponse::class.java)
                                    httpSapPdaCallback.setOnResponseSuccess {
                                        var subrc = it.getSUBRC()
                                        if (subrc.isNotEmpty()) {
                                            // Only SUBRC "0" counts as success; any other value
                                            // leaves the stored status unchanged.
                                            if (subrc == "0") {
                                                //库存添加成功，同步到sap
                                                listBl[i].sapBlStatus = "1"
                                                listBl[i].sapBlStatusShow = "成功"
                                                daoManager.tLxBlDataDao.updateLxBlDataToSap(
                                                    listBl[i].id,
                                                    listBl[i].sapBlStatus,
                                                    listBl[i].sapBlStatusShow
                                                )
                                                // Maximo is called only after SAP success has been
                                                // written for this row.
                                                saveToMaximo(listBl[i])
                                            }
                                        }
                                    }
                                    // An SAP failure response is saved as "0"/失败. A network
                                    // failure below only shows a toast and writes nothing.
                                    httpSapPdaCallback.setOnResponseFail {
                                        //同步sap服务异常

                                        listBl[i].sapBlStatus = "0"
                                        listBl[i].sapBlStatusShow = "失败"
                                        daoManager.tLxBlDataDao.updateLxBlDataToSap(
                                            listBl[i].id,
                                            listBl[i].sapBlStatus,
                                            listBl[i].sapBlStatusShow
                                        )
                                    }
                                    httpSapPdaCallback.setOnFailure {
                                        MyToast("无法访问服务")
                                    }
                                    HttpRequest.webSapCreateTransfer(
                                        saveToSap,
                                        httpSapPdaCallback
                                    )
                                }
                                else {
                                    // The item has stock lines, but none with this row's storage
                                    // type and bin.
                                    listBl[i].sapBlStatus = "0"
                                    listBl[i].sapBlStatusShow = "SAP无此物料"
                                    daoManager.tLxBlDataDao.updateLxBlDataToSap(
                                        listBl[i].id,
                                        listBl[i].sapBlStatus,
                                        listBl[i].sapBlStatusShow
                                    )
                                }
                            }
                            else {
                                listBl[i].sapBlStatus = "0"
                                listBl[i].sapBlStatusShow = "Sap无此物料"
                                daoManager.tLxBlDataDao.updateLxBlDataToSap(
                                    listBl[i].id,
                                    listBl[i].sapBlStatus,
                                    listBl[i].sapBlStatusShow
                                )
                            }
                        }
                    }
                }
                // If the stock query fails, nothing is written and the row keeps its current
                // status.
                callBack.setOnResponseFail {
                    //同步sap服务异常
                }
                callBack.setOnFailure {
                    MyToast("无法访问服务")
                }
                HttpRequest.webSapWmsBalance(gsh,gch,ckId,matterNum,callBack)
            }
        }
    }
   /**
    * Sends a row that SAP accepted to Maximo, with an empty jgpc.
    */
   fun saveToMaximo(itemLxBl: TLxBlData) {
       var backupMatter= BackupMatter()
       backupMatter.matterNum = itemLxBl.wlbm
       backupMatter.orderUnit = itemLxBl.dw
       backupMatter.jgpc = ""
       backupMatter.sapStore = itemLxBl.ckId
       backupMatter.storeType = itemLxBl.cwlx
       backupMatter.storeLocation = itemLxBl.cwbm
       backupMatter.quantity = itemLxBl.sl
       backupMatter.personId = itemLxBl.blrId
       //同步至maximo
       //同步至服务器
       var httpAsyCallback2 = HttpSapPdaCallback(MaximoLoginResponse::class.java)
       httpAsyCallback2.setOnResponseSuccess {
           //同步maximo成功
           var maximoStatus = it.getData().getGetStatus()
           // Only a status of "1" marks the row as synced to Maximo. A null or other value writes
           // nothing, but a failure response writes "0".
           if (!maximoStatus.isNullOrEmpty()) {
               if (maximoStatus=="1") {
                   itemLxBl.maximoBlStatus="1"
                   itemLxBl.maximoBlStatusShow="成功"
                   daoManager.tLxBlDataDao.updateLxBlDataToMaximo(itemLxBl.id,itemLxBl.maximoBlStatus,itemLxBl.maximoBlStatusShow)
               }
           }
       }
       httpAsyCallback2.setOnResponseFail {
           //同步maximo服务异常
           itemLxBl.maximoBlStatus="0"
           itemLxBl.maximoBlStatusShow="失败"
           daoManager.tLxBlDataDao.updateLxBlDataToMaximo(itemLxBl.id,itemLxBl.maximoBlStatus,itemLxBl.maximoBlStatusShow)
       }
       httpAsyCallback2.setOnFailure {
           MyToast("无法访问服务")
       }

       HttpRequest.webMaximoBackupMatter(backupMatter,httpAsyCallback2)
   }

    companion object {
        /**
         * There is a single shared instance. The init block injects daoManager, so appDagger must
         * be built before this instance is first used.
         */
        val instance: SaveLxBlData by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SaveLxBlData()
        }
    }
}
