/*
 * Marks each row that tZxBlDataDao.queryNoSap returns as passed to SAP, with status "1"/成功,
 * without contacting SAP. It then reports success. doWork runs synchronously on the worker's
 * background thread, so the DAO writes happen there.
 */
package com.data.cfdbl.work_manager

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.ZxData.TZxBlData
import javax.inject.Inject

class TestWork(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams) {
    @Inject
    lateinit var daoManager: DaoManager

    init {
        DataAsyncApplication.appDagger.inject(this)
    }

    override fun doWork(): Result {
        //返还已出库库存 将数据标记为成功

        //返还未上传Sap已出库的数据
        val listReturn = ArrayList<TZxBlData>().apply {
            addAll(daoManager.tZxBlDataDao.queryNoSap())
        }
        if (listReturn.size > 0) {
            // Rows are updated one at a time by id. An empty list writes nothing.
            for (data in listReturn) {
            data.sapBlStatus = "1"
            data.sapBlStatusShow = "成功"
            daoManager.tZxBlDataDao.updateZxBlDataToSap(
                data.id,
                data.sapBlStatus,
                data.sapBlStatusShow
            )

            }
        }


        // Success is returned on every path, so this work never asks for a retry.
        return Result.success()
    }
}
