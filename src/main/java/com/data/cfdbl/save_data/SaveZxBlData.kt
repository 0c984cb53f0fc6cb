/*
 * Pushes locally stored TZxBlData records out to two back ends. Each record from queryNoSap
 * becomes a SaveSapStock request, and a reply with subrc "0" marks it posted and hands it to
 * saveToMaximo, which sends it as a BackupMatter. Records from queryNoMaximo go to saveToMaximo
 * directly. Both paths write their outcome back through tZxBlDataDao, "1" on success and "0" on a
 * fail response. One shared instance, filled by Dagger when it is built, holds the DAO manager
 * that every step uses.
 */
package com.data.cfdbl.save_data

import android.content.Context
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.Matter.BackupMatter
import com.data.cfdbl.dao.model.SapStock.SaveSapStock
import com.data.cfdbl.dao.model.ZxData.TZxBlData
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapPdaCallback
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.utils.MyToast
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode

class SaveZxBlData private constructor() {

    @Inject
    lateinit var daoManager: DaoManager

    companion object {
        /**
         * The SYNCHRONIZED lazy builds the single instance on first access from any thread, and
         * building it runs the injection in init.
         */
        val instance: SaveZxBlData by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            SaveZxBlData()
        }
    }

    init {
        // This fills daoManager; both methods read it, so it must run before either is called.
        DataAsyncApplication.appDagger.inject(this)
    }

    suspend fun saveZxBl(context: Context) {
        // Send every record not yet posted to SAP; a successful SAP post is then forwarded to Maximo
        val noSapList = ArrayList<TZxBlData>()
        noSapList.addAll(daoManager.tZxBlDataDao.queryNoSap())
        if (noSapList.size > 0) {
            for (zxBlItem in noSapList) {
                val sapBl = SaveSapStock()
                // Only the first config row for the record's ckId is used; with no rows, gch, gsh
                // and kcdd are sent as empty strings.
                val lxckpzList = daoManager.tLxCkpzDao.queryLxckpzWithCkh(zxBlItem.ckId)
                var gch = ""
                var gsh = ""
                var kcdd = ""
                if (lxckpzList.size > 0) {
                    gch = lxckpzList[0].gch
                    gsh = lxckpzList[0].gsh
                    kcdd = lxckpzList[0].kcdd
                }
                sapBl.Head_UNAME = "EXAMPLE_PDA_USER"
                sapBl.Head_LGNUM = zxBlItem.ckId
                sapBl.Head_WERKS = gch
                sapBl.Head_TXT01 = gsh
                sapBl.LGORT = kcdd
                sapBl.MATNR = zxBlItem.wlbm
                sapBl.QTY = zxBlItem.sl
                sapBl.UNIT = zxBlItem.dw
                sapBl.LGTYP = zxBlItem.cwlx
                sapBl.LGPLA = zxBlItem.cwbm
                // NGTYP and NGPLA are the same for every record, while LGTYP and LGPLA come from
                // the record's cwlx and cwbm.
                sapBl.NGTYP = "Z05"
                sapBl.NGPLA = "TEMP"
                sapBl.CHARGE = ""
                sapBl.TXT01 = ""
                sapBl.TXT02 = ""
                sapBl.TXT03 = gch
                val callback = HttpSapPdaCallback(SapMoveStockResponse::class.java)
                callback.setOnResponseSuccess { response ->
                    if (!response.subrc.isNullOrEmpty() && response.subrc == "0") {
                        zxBlItem.sapBlStatus = "1"
                        zxBlItem.sapBlStatusShow = "成功"
                        daoManager.tZxBlDataDao.updateZxBlDataToSap(
                            zxBlItem.id,
                            zxBlItem.sapBlStatus,
                            zxBlItem.sapBlStatusShow
                        )
                        saveToMaximo(zxBlItem)
                    }
                }
                // A fail response stores status "0", both on the object and through the DAO, and
                // no Maximo post follows.
                callback.setOnResponseFail { response ->
                    zxBlItem.sapBlStatus = "0"
                    zxBlItem.sapBlStatusShow = "失败"
                    daoManager.tZxBlDataDao.updateZxBlDataToSap(
                        zxBlItem.id,
                        zxBlItem.sapBlStatus,
                        zxBlItem.sapBlStatusShow
                    )
                }
                // Transport failures only show a toast and write nothing, so the record's stored
                // status stays unchanged.
                callback.setOnFailure {
                    MyToast("无法访问服务")
                }
                HttpRequest.webSapCreateTransfer(sapBl, callback)
            }
        }

        // Retry records that are still missing in Maximo
        val noMaximoList = ArrayList<TZxBlData>()
        noMaximoList.addAll(daoManager.tZxBlDataDao.queryNoMaximo())
        if (noMaximoList.size > 0) {
            for (zxBlItem in noMaximoList) {
                saveToMaximo(zxBlItem)
            }
        }
    }

    /**
     * jgpc is always sent empty; the stored Maximo status changes only inside the callbacks below.
     */
    fun saveToMaximo(itemZxBl: TZxBlData) {
        val backupMatter = BackupMatter()
        backupMatter.matterNum = itemZxBl.wlbm
        backupMatter.orderUnit = itemZxBl.dw
        backupMatter.jgpc = ""
        backupMatter.sapStore = itemZxBl.ckId
        backupMatter.storeType = itemZxBl.cwlx
        backupMatter.storeLocation = itemZxBl.cwbm
        backupMatter.quantity = itemZxBl.sl
        backupMatter.personId = itemZxBl.blrId

        val maximoCallback = HttpSapPdaCallback(MaximoLoginResponse::class.java)
        maximoCallback.setOnResponseSuccess { response ->
            val getStatus = response.data.getStatus
            // Success needs data.getStatus to equal "1"; any other value leaves the Maximo status
            // untouched.
            if (!getStatus.isNullOrEmpty() && getStatus == "1") {
                itemZxBl.maximoBlStatus = "1"
                itemZxBl.maximoBlStatusShow = "成功"
                daoManager.tZxBlDataDao.updateZxBlDataToMaximo(
                    itemZxBl.id,
                    itemZxBl.maximoBlStatus,
                    itemZxBl.maximoBlStatusShow
                )
            }
        }
        maximoCallback.setOnResponseFail { response ->
            itemZxBl.maximoBlStatus = "0"
            itemZxBl.maximoBlStatusShow = "失败"
            daoManager.tZxBlDataDao.updateZxBlDataToMaximo(
                itemZxBl.id,
                itemZxBl.maximoBlStatus,
                itemZxBl.maximoBlStatusShow
            )
        }
        maximoCallback.setOnFailure {
            MyToast("无法访问服务")
        }
        HttpRequest.webMaximoBackupMatter(backupMatter, maximoCallback)
    }
}
