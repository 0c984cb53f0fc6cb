/*
 * Shows locally stored stock-preparation rows from daoManager's tZxBlDataDao in a scrollable
 * locked-header table, with buttons to refresh, delete the selected row and submit pending rows.
 * sxZxblData reloads zxblDataList from queryTop and hands it to showTableZxBlData, which rebuilds
 * the table and resets the selection. The table's click listener stores the clicked position in
 * i_zxblChecked, which delZxblData reads to pick the row. The submit button is revealed 20 s after
 * the view is created, or after any resume but the first, and the table is refreshed then.
 * Submission runs SaveZxBlData.saveZxBl off the main thread.
 */
package com.data.cfdbl.ui.home

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.ZxData.TZxBlData
import com.data.cfdbl.save_data.SaveZxBlData
import com.data.cfdbl.utils.SPUtils
import com.data.cfdbl.work_manager.SyncSaveZxBlDataWork
import com.data.cfdbl.work_manager.TestWork
import com.rmondjone.locktableview.LockTableView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_zxbllist.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZxblListFragment : BaseFragment(){
    /**
     * Filled by DataAsyncApplication.appDagger.inject in onCreate, so it is set before
     * onViewCreated queries the database.
     */
    @Inject
    lateinit var spUtils: SPUtils

    @Inject
    lateinit var daoManager: DaoManager

    override fun getLayoutResId(): Int {
        return R.layout.fragment_zxbllist
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reveals btnTj 20 s (20 * 1000 ms) after the view is created and refreshes the table at
        // that point. The view's lifecycleScope cancels this if the view is destroyed first.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(20 * 1000)
            btnTj.visibility = View.VISIBLE
            sxZxblData()
        }

        sxZxblData()

        // Setting the graph again restarts navigation at main_navigation's start destination
        // instead of popping back.
        btnClose.setOnClickListener {
            findNavController().setGraph(R.navigation.main_navigation)
        }
        btnSx.setOnClickListener { sxZxblData() }
        btnSc.setOnClickListener { delZxblData() }
        // One saveZxBl run sends both kinds of rows, so it is started once when either query has
        // rows; two runs would send the rows still waiting for SAP twice.
        btnTj.setOnClickListener {
            val count: Int = daoManager.tZxBlDataDao.queryNoSapNoMaximo().size
            val count2: Int = daoManager.tZxBlDataDao.queryNoMaximo().size
            if (count > 0 || count2 > 0) {
                SaveDataTestB()
            }
        }
    }

    /**
     * Queues SyncSaveZxBlDataWork as unique work named "Save_Zx_Bl_data", run only once a network
     * connection exists. With REPLACE, a request queued while an earlier one is still pending
     * cancels and replaces it, so at most one such job waits at a time.
     */
    private fun SaveData(){
        context?.let {
            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val syncDataWorkRequest =
                OneTimeWorkRequestBuilder<SyncSaveZxBlDataWork>().setConstraints(constraints)
                    .build()
            val workManager = WorkManager.getInstance(it)
            workManager.beginUniqueWork("Save_Zx_Bl_data", ExistingWorkPolicy.REPLACE, arrayListOf(syncDataWorkRequest)).enqueue()

        }
    }

    /**
     * Unlike SaveData, this queues TestWork as plain, non-unique work, so repeated calls queue
     * separate jobs.
     */
    private fun SaveDataTest(){
        context?.let {
            val constraints =
                Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
            val request = OneTimeWorkRequestBuilder<TestWork>().setConstraints(constraints)
                .build()
            val workManager = WorkManager.getInstance(it)
            workManager.enqueue(request)
        }
    }

    @SuppressLint("StaticFieldLeak")
    private fun SaveDataTestA() {
    object : AsyncTask<Int?, String?, String?>() {

        override fun doInBackground(vararg params: Int?): String? {
            val tZxBlDataMuit: MutableList<TZxBlData> = ArrayList<TZxBlData>()

            tZxBlDataMuit.addAll(daoManager.tZxBlDataDao.queryNoSap())
            if (tZxBlDataMuit.size > 0) {
                for (tZxBlData in tZxBlDataMuit) {
                    tZxBlData.sapBlStatus = "1"
                    tZxBlData.sapBlStatusShow = "成功"
                    daoManager.tZxBlDataDao
                        .updateZxBlDataToSap(
                            tZxBlData.id,
                            tZxBlData.sapBlStatus,
                            tZxBlData.sapBlStatusShow
                        )
                }
            }
            return ""
        }
    }.execute()
}

/**
 * saveZxBl runs on the IO dispatcher inside GlobalScope, so it keeps going after this fragment's
 * view or lifecycle ends. The table is not refreshed when it finishes.
 */
private fun SaveDataTestB(){
    context?.let {
        GlobalScope.launch(Dispatchers.Main) {
            withContext(Dispatchers.IO) {
                SaveZxBlData.instance.saveZxBl(it)
            }
        }
    }
}


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
        // The first resume follows onViewCreated, which already loaded the table and started the
        // 20 s timer. Later resumes hide btnTj again and restart both.
        if (!isFirstLoading) {
            // refresh
            btnTj.visibility = View.INVISIBLE
            viewLifecycleOwner.lifecycleScope.launch {
                delay(20 * 1000)
                btnTj.visibility = View.VISIBLE
                sxZxblData()
            }
            sxZxblData()
        }
        isFirstLoading = false
    }
    var isFirstLoading = true
    /**
     * Last clicked table position, where 0 means no selection because the header is row 0:
     * position 1 is zxblDataList[0].
     */
    var i_zxblChecked: Int = 0
    /**
     * Holds the rows currently shown, in table order: list index i is table row i + 1.
     */
    var zxblDataList: MutableList<TZxBlData> = ArrayList<TZxBlData>()

    var mLockTableView: LockTableView? = null

    private fun sxZxblData() { //加载数据
        zxblDataList.clear()
        zxblDataList.addAll(daoManager.tZxBlDataDao.queryTop())
        showTableZxBlData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataAsyncApplication.appDagger.inject(this)
    }

    private fun delZxblData() {
        if (zxblDataList.size > 0) {
            // Only acts when a data row is selected. Rows with either status other than "0" cannot
            // be deleted; for example, a row whose sapBlStatus is "1" is ignored without a
            // message.
            if (i_zxblChecked > 0 && i_zxblChecked <= zxblDataList.size) {
                if (zxblDataList[i_zxblChecked - 1].sapBlStatus == "0" && zxblDataList[i_zxblChecked - 1].maximoBlStatus == "0") {
                    // The id is read when the dialog is built. The 20 s timer can reload the table
                    // and reset i_zxblChecked while the dialog is open, but the confirm button
                    // still deletes this row.
                    val selectedId = zxblDataList[i_zxblChecked - 1].id
                    val dialog = AlertDialog.Builder(context).create()
                    dialog.setMessage("是否删除当前选中数据?")
                    // The BUTTON_NEGATIVE slot carries the "sure" label and performs the delete.
                    // The BUTTON_POSITIVE slot carries "cancel" and only closes the dialog.
                    dialog.setButton(
                        AlertDialog.BUTTON_NEGATIVE,
                        getString(R.string.sure)
                    ) { _, _ ->
                        daoManager.tZxBlDataDao
                            .deleteZxblDataByid(selectedId)

                        // After a delete the list reloads from queryTop, as sxZxblData does.
                        zxblDataList.clear()
                        zxblDataList.addAll(daoManager.tZxBlDataDao.queryTop())
                        showTableZxBlData()

                        dialog.dismiss()
                    }
                    dialog.setButton(
                        AlertDialog.BUTTON_POSITIVE,
                        getString(R.string.cancel)
                    ) { _, _ -> dialog.dismiss() }
                    dialog.show()
                }
            }
        }
    }
    /**
     * Cell text for the table: row 0 is the header and each later row is one entry of
     * zxblDataList, so 3 entries give 4 rows.
     */
    var mTableBlDatas: ArrayList<ArrayList<String>> = ArrayList<ArrayList<String>>() //表格内容

    internal fun showTableZxBlData() {
        // Reset because positions from the previous table no longer match the reloaded list.
        i_zxblChecked = 0
        if (zxblDataList.size > 0) {
            mTableBlDatas.clear()
            val mTableTile: ArrayList<String> = ArrayList<String>() //表格标题
            mTableTile.add("备料人")
            mTableTile.add("物料编码")
            mTableTile.add("提交Sap")
            mTableTile.add("提交Maximo")
            mTableTile.add("数量")
            mTableTile.add("单位")
            mTableTile.add("仓库")
            mTableTile.add("仓位类型")
            mTableTile.add("仓位编码")
            mTableTile.add("创建时间")
            // The header's ten titles line up, column by column, with the ten fields added for
            // each entry below; any change must be made in both places.
            mTableBlDatas.add(mTableTile)

            val count = zxblDataList.size
            for (i in 0 until count) {
                val mTableDatas: ArrayList<String> = ArrayList<String>()
                mTableDatas.add(zxblDataList[i].blrId)
                mTableDatas.add(zxblDataList[i].wlbm)
                mTableDatas.add(zxblDataList[i].sapBlStatusShow)
                mTableDatas.add(zxblDataList[i].maximoBlStatusShow)
                mTableDatas.add(zxblDataList[i].sl)
                mTableDatas.add(zxblDataList[i].dw)
                mTableDatas.add(zxblDataList[i].ckId)
                mTableDatas.add(zxblDataList[i].cwlx)
                mTableDatas.add(zxblDataList[i].cwbm)
                mTableDatas.add(zxblDataList[i].createTime)
                mTableBlDatas.add(mTableDatas)
            }

            // A new LockTableView is built on the same container at every refresh and replaces the
            // previous reference.
            mLockTableView =
                LockTableView(context, requireView().findViewById<LinearLayout>(R.id.TableCxzxbl), mTableBlDatas)
            Log.e("表格加载开始", "当前线程：" + Thread.currentThread())
            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMinColumnWidth(60) //设置最小列宽
                .setMinRowHeight(20) //设置最小行高
                .setMaxRowHeight(60) //设置最大行高
                .setTextViewSize(16) //单元格字体大小
                .setFristRowBackGroudColor(
                    R.color.table_head_color
                ) //表头背景色
                .setTableHeadTextColor(R.color.black) //表头字体颜色
                .setTableContentTextColor(R.color.black) //单元格字体颜色
                .setCellPadding(8) //设置单元格内边距(dp)
                .setNullableString("N/A") //空值替换值
                .setOnItemClickListenter(
                    LockTableView.OnItemClickListenter { v, position -> i_zxblChecked = position}
                ) //设置点击事件
                .setOnItemSeletor(R.color.table_select_color) //设置选中色
                .show() //表格显示

            // 设置是否可以下拉刷新
            mLockTableView!!.getTableScrollView().setPullRefreshEnabled(false)
            // 设置是否可以加载更多
            mLockTableView!!.getTableScrollView().setLoadingMoreEnabled(false)

            requireView().findViewById<LinearLayout>(R.id.TableCxzxbl).setVisibility(View.VISIBLE)
        } else {
            // With no rows, mTableBlDatas keeps its old cells and mLockTableView is not rebuilt;
            // the container is only hidden.
            requireView().findViewById<LinearLayout>(R.id.TableCxzxbl).setVisibility(View.INVISIBLE)
        }
    }

}
