/*
 * Pushes locally stored TZxTlData records to two remote services: first SAP as a stock transfer,
 * then Maximo as a return-matter request. One lazily created instance gets its DaoManager injected
 * in init, and both methods read and write records only through that DAO. Each request's callbacks
 * write a status code and display text back to the record: "1"/"成功" on success, "0"/"失败" on a
 * business failure. A SAP success also calls saveToMaximo for the same record, and saveZxTl then
 * sends a separate Maximo pass over the records returned by queryNoMaximo.
 */
package com.data.cfdbl.save_data

import android.content.Context

import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.LxData.TLxckpz
import com.data.cfdbl.dao.model.Matter.ReturnMatter
import com.data.cfdbl.dao.model.SapStock.SaveSapStock
import com.data.cfdbl.dao.model.ZxData.TZxTlData
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapPdaCallback
import com.data.cfdbl.network.response.BaseResponse
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.utils.MyToast

import javax.inject.Inject

@Suppress("SpellCheckingInspection")
class SaveZxTlData private constructor() {

    @Inject
    lateinit var daoManager: DaoManager

    init {
        // Injection must run here, before any method touches daoManager, because reading a
        // lateinit property that was never set throws.
        DataAsyncApplication.appDagger.inject(this)
    }

    //单例模式
    companion object {
        /**
         * SYNCHRONIZED means only one instance is built even when several threads ask at once, so
         * injection also runs once.
         */
        val instance: SaveZxTlData by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { SaveZxTlData() }
    }

    fun saveZxTl(context: Context) {

        //同步SAP
        //获取所有未同步SAP数据
        val zxTlList: ArrayList<TZxTlData> = ArrayList()
        zxTlList.addAll(daoManager.tZxTlDataDao.queryNoSap())

        //遍历数据同步
        if (zxTlList.isNotEmpty()) {

            for (zxTl in zxTlList) {

                //创建model
                val saveSapStock = SaveSapStock()

                //获取仓口id
                val ckhId: String = zxTl.ckId

                //根据仓口id获取公司号和工厂号
                val tLxCkpzList: List<TLxckpz> = daoManager.tLxCkpzDao.queryLxckpzWithCkh(ckhId)
                // These stay empty when no TLxckpz row matches the warehouse id, and the request
                // is then sent with empty plant, company and storage location.
                var gsh = ""
                var gch = ""
                var kcdd = ""
                if (tLxCkpzList.isNotEmpty()) {
                    // Only the first matching row is used; any others are ignored.
                    gsh = tLxCkpzList[0].gsh
                    gch = tLxCkpzList[0].gch
                    kcdd = tLxCkpzList[0].kcdd
                }

                //model赋值
                saveSapStock.Head_UNAME = "PDA_USER"
                saveSapStock.Head_LGNUM = zxTl.ckId
                saveSapStock.Head_WERKS = gch
                saveSapStock.Head_TXT01 = gsh
                saveSapStock.LGORT = kcdd
                saveSapStock.MATNR = zxTl.wlbm
                saveSapStock.QTY = zxTl.sl
                saveSapStock.UNIT = zxTl.dw
                // The source storage type and bin are fixed values; the destination comes from the
                // record's cwlx and cwbm.
                saveSapStock.LGTYP = "Z05"
                saveSapStock.LGPLA = "TEMP"
                saveSapStock.NGTYP = zxTl.cwlx
                saveSapStock.NGPLA = zxTl.cwbm
                saveSapStock.CHARGE = ""
                saveSapStock.TXT01 = ""
                saveSapStock.TXT02 = ""
                saveSapStock.TXT03 = gch

                //保存数据
                val callback = HttpSapPdaCallback(SapMoveStockResponse::class.java)

                callback.setOnResponseSuccess {
                    // Only a SUBRC of exactly "0" counts as success. A null, empty or any other
                    // code leaves the record's SAP status untouched.
                    if (!it.getSUBRC().isNullOrEmpty()) {
                        if (it.getSUBRC() == "0") {

                            //修改状态，存入数据库
                            zxTl.sapTlStatus = "1"
                            zxTl.sapTlStatusShow = "成功"
                            daoManager.tZxTlDataDao.updateZxTlDataToSap(
                                zxTl.id,
                                zxTl.sapTlStatus,
                                zxTl.sapTlStatusShow
                            )

                            // The Maximo step for this record is chained only after SAP reports
                            // success.
                            saveToMaximo(zxTl)
                        }
                    }
                }

                // A business-level failure marks the record "0"/"失败" so it shows as failed.
                callback.setOnResponseFail {

                    //修改状态，存入数据库
                    zxTl.sapTlStatus = "0"
                    zxTl.sapTlStatusShow = "失败"
                    daoManager.tZxTlDataDao.updateZxTlDataToSap(
                        zxTl.id,
                        zxTl.sapTlStatus,
                        zxTl.sapTlStatusShow
                    )
                }

                // A transport failure only shows a toast, and no status is written.
                callback.setOnFailure {
                    MyToast("无法访问服务")
                }

                HttpRequest.webSapCreateTransfer(saveSapStock, callback)
            }
        }

        //同步Maximo
        //获取所有未同步Maximo数据
        val maximoTlList: ArrayList<TZxTlData> = ArrayList()
        // This pass runs whatever the outcome of the SAP pass above.
        maximoTlList.addAll(daoManager.tZxTlDataDao.queryNoMaximo())

        //遍历数据同步
        if (maximoTlList.isNotEmpty()) {

            for (mTl in maximoTlList) {

                saveToMaximo(mTl)
            }
        }
    }

    /**
     * Builds the Maximo request from wlId, sl and blrId and writes the result back to the same
     * record. It is called both after a SAP success and from the Maximo pass.
     */
    fun saveToMaximo(itemZxTl: TZxTlData) {
        //创建model
        val returnMatter = ReturnMatter()
        returnMatter.matterId = itemZxTl.wlId
        returnMatter.orderQty = itemZxTl.sl
        returnMatter.personId = itemZxTl.blrId

        //保存数据
        val callback = HttpSapPdaCallback(MaximoLoginResponse::class.java)

        callback.setOnResponseSuccess {
            // Maximo success is a status of "1", unlike SAP's "0". Any other value, null or empty
            // changes nothing.
            if (!it.getData().getGetStatus().isNullOrEmpty()) {
                if (it.getData().getGetStatus() == "1") {

                    //修改状态，存入数据库
                    itemZxTl.maximoTlStatus = "1"
                    itemZxTl.maximoTlStatusShow = "成功"
                    daoManager.tZxTlDataDao.updateZxTlDataToMaximo(
                        itemZxTl.id,
                        itemZxTl.maximoTlStatus,
                        itemZxTl.maximoTlStatusShow
                    )
                }
            }
        }

        callback.setOnResponseFail {
            //修改状态，存入数据库
            itemZxTl.maximoTlStatus = "0"
            itemZxTl.maximoTlStatusShow = "失败"
            // A failure reply is stored as "0"/"失败" through the Maximo update.
            daoManager.tZxTlDataDao.updateZxTlDataToMaximo(
                itemZxTl.id,
                itemZxTl.maximoTlStatus,
                itemZxTl.maximoTlStatusShow
            )
        }

        callback.setOnFailure {
            MyToast("无法访问服务")
        }

        HttpRequest.webMaximoReturnMatter(returnMatter, callback)
    }

}
