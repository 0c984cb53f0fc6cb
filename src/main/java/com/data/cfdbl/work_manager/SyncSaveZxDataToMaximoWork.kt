/*
 * Reads every TZxBlData row that queryNoMaximo returns, turns each one into a BackupMatter and
 * posts it with HttpRequest.maximoTestBackupMatter. The outcome is then written back to the same
 * row. Each request gets its own HttpMaximoCallback, whose success and fail handlers set
 * maximoBlStatus and maximoBlStatusShow through updateZxBlDataToMaximo. The future from startWork
 * is completed only through a SyncRequests object that holds the completer. sent is called before
 * each post, answered on each callback finish, and answered once more after the loop.
 */
package com.data.cfdbl.work_manager

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.Matter.BackupMatter
import com.data.cfdbl.dao.model.ZxData.TZxBlData
import com.data.cfdbl.network.HttpMaximoCallback
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.utils.MyToast
import com.google.common.util.concurrent.ListenableFuture
import javax.inject.Inject

//将没有同步maximo的数据同步到maximo系统
class SyncSaveZxDataToMaximoWork(
    context: Context,
    workerParams: WorkerParameters
) : ListenableWorker(context, workerParams) {
    /**
     * Filled by Dagger in the init block, so it is set before startWork reads it.
     */
    @Inject
    lateinit var daoManager: DaoManager

    init {
        DataAsyncApplication.appDagger.inject(this)
    }

    override fun startWork(): ListenableFuture<Result> {
        // The completer is handed only to SyncRequests, so the future finishes only through that
        // object.
        return CallbackToFutureAdapter.getFuture { completer ->
            val requests = SyncRequests(completer)
            val list = ArrayList<TZxBlData>()
            list.addAll(daoManager.tZxBlDataDao.queryNoMaximo())
            // With no unsynced rows, no request is sent and the work succeeds at once.
            if (list.size > 0) {
                for (entity in list) {
                    val nBackupMatter = BackupMatter()
                    // Fields are copied one to one from the row, except jgpc, which is always sent
                    // as an empty string.
                    nBackupMatter.matterNum = entity.wlbm
                    nBackupMatter.orderUnit = entity.dw
                    nBackupMatter.jgpc = ""
                    nBackupMatter.sapStore = entity.ckId
                    nBackupMatter.storeType = entity.cwlx
                    nBackupMatter.storeLocation = entity.cwbm
                    nBackupMatter.quantity = entity.sl
                    nBackupMatter.personId = entity.blrId

                    val callback =
                        HttpMaximoCallback(
                            MaximoLoginResponse::class.java
                        )
                    // The row is marked only when getStatus is exactly "1". A null or any other
                    // value writes nothing, so the row keeps its current status.
                    callback.setOnResponseSuccess { data ->
                        val getStatus = data.data.getStatus
                        //返回成功状态修改数据库对象
                        if (!getStatus.isNullOrEmpty() && getStatus == "1") {
                            // The entity in memory is updated as well, and the same values are
                            // passed to the DAO by id.
                            entity.maximoBlStatus = "1"//成功
                            entity.maximoBlStatusShow = "成功"
                            daoManager.tZxBlDataDao.updateZxBlDataToMaximo(
                                entity.id,
                                entity.maximoBlStatus,
                                entity.maximoBlStatusShow
                            )
                        }
                    }
                    // A fail response always marks the row "0", unlike a success response with
                    // another status, which leaves the row alone.
                    callback.setOnResponseFail { entity1 ->
                        //返回失败状态修改数据库
                        entity.maximoBlStatus = "0"//失败
                        entity.maximoBlStatusShow = "失败"
                        daoManager.tZxBlDataDao.updateZxBlDataToMaximo(
                            entity.id,
                            entity.maximoBlStatus,
                            entity.maximoBlStatusShow
                        )
                    }
                    // When the service cannot be reached, no status is written, the row keeps
                    // its current values and the work is retried.
                    callback.setOnFailure { requests.unreached(); MyToast("无法访问服务") }
                    callback.onFinish = { requests.answered() }
                    // The request is counted before the post, so its callback finish always
                    // follows its own count.
                    requests.sent()
                    HttpRequest.maximoTestBackupMatter(nBackupMatter, callback)
                }
            }
            // The result is reported once every request is answered.
            requests.answered()
        }
    }
}
