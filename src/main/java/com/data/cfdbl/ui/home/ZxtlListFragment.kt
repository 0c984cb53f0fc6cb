/*
 * Shows TZxTlData records from the local database in a table with a locked header row and column,
 * and lets the user refresh, close, delete one selected row or start a save run. Every load goes
 * through sxZxtlData, which refills zxtlDataList from the DAO and calls showTableZxTlData to turn
 * it into string rows in mTableTlDatas and build a new LockTableView. A table click stores the
 * clicked position in i_zxtlChecked, which delZxtlData reads and each rebuild resets to 0. The
 * submit button is made visible, and the table reloaded, 20 seconds after the view is created and
 * after each later resume.
 */
package com.data.cfdbl.ui.home

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.ZxData.TZxTlData
import com.data.cfdbl.save_data.SaveZxTlData
import com.data.cfdbl.utils.SPUtils
import com.data.cfdbl.work_manager.SyncSaveZxTlDataWork
import com.rmondjone.locktableview.LockTableView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class ZxtlListFragment  : BaseFragment(){

    /**
     * Filled by the Dagger injection in onCreate, which runs before onViewCreated first reads it.
     */
    @Inject
    lateinit var daoManager: DaoManager

    /**
     * Replaced by a new instance on each rebuild of a non-empty table.
     */
    var mLockTableView: LockTableView? = null

    /**
     * Lets the first onResume skip its reload, since onViewCreated has just loaded the table and
     * started its own delayed reveal.
     */
    var isFirstLoading = true

    /**
     * Row 0 holds the column titles and each later row one record, so table positions count the
     * header.
     */
    var mTableTlDatas: ArrayList<ArrayList<String>> = ArrayList()

    var zxtlDataList: MutableList<TZxTlData> = mutableListOf()

    /**
     * 0 means no row is selected; otherwise delZxtlData reads it as 1-based, so position 3 selects
     * zxtlDataList[2].
     */
    var i_zxtlChecked = 0

    @Inject
    lateinit var spUtils: SPUtils

    override fun getLayoutResId(): Int {
        return R.layout.fragment_zxtllist
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 延迟后再显示提交按钮并刷新
        viewLifecycleOwner.lifecycleScope.launch {
            // 20000 ms. The coroutine belongs to the view's lifecycle scope, so it is cancelled if
            // the view is destroyed first.
            delay(20000)
            requireView().findViewById<Button>(R.id.btnTj).visibility = View.VISIBLE
            sxZxtlData()
        }
        // 初始化table
        sxZxtlData()
        // 关闭
        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            findNavController().setGraph(R.navigation.main_navigation)
        }
        // 删除
        requireView().findViewById<Button>(R.id.btnSc).setOnClickListener {
            delZxtlData()
        }
        // 刷新
        requireView().findViewById<Button>(R.id.btnSx).setOnClickListener {
            sxZxtlData()
        }
        // 提交
        requireView().findViewById<Button>(R.id.btnTj).setOnClickListener {
            // One save run sends both kinds of rows, so it is started once when either query has
            // rows; two runs would send the rows still waiting for SAP twice.
            if (daoManager.tZxTlDataDao.queryNoSapNoMaximo().isNotEmpty() ||
                daoManager.tZxTlDataDao.queryNoMaximo().isNotEmpty()) {
                SaveDataTestB()
            }
        }
    }

    /**
     * Enqueues SyncSaveZxTlDataWork as unique work that waits for a network connection. REPLACE
     * means enqueuing again under the same name replaces any pending or running run.
     */
    private fun SaveData(){
        context?.let {
            val syncSaveData =
                OneTimeWorkRequest.Builder(SyncSaveZxTlDataWork::class.java)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build()
            WorkManager.getInstance(it).beginUniqueWork("Save_Zx_Tl_data", ExistingWorkPolicy.REPLACE, arrayListOf(syncSaveData)).enqueue()
        }
    }

    /**
     * The coroutine runs on GlobalScope, so leaving the fragment does not cancel it. saveZxTl runs
     * on the IO dispatcher and receives the captured context.
     */
    private fun SaveDataTestB(){
        context?.let {
            GlobalScope.launch(Dispatchers.Main){
                withContext(Dispatchers.IO){
                    SaveZxTlData.instance.saveZxTl(it)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        if (isFirstLoading) {
            isFirstLoading = false
        } else {
            // A later resume hides submit again, so it reappears only after another 20-second
            // wait.
            requireView().findViewById<Button>(R.id.btnTj).visibility = View.INVISIBLE
            viewLifecycleOwner.lifecycleScope.launch {
                delay(20000)
                requireView().findViewById<Button>(R.id.btnTj).visibility = View.VISIBLE
                sxZxtlData()
            }
            // 初始化table
            sxZxtlData()
        }
    }

    /**
     * The list is cleared and refilled in place before the rebuild, because showTableZxTlData and
     * delZxtlData both read this same list.
     */
    private fun sxZxtlData() {
        zxtlDataList.clear()
        val results = daoManager.tZxTlDataDao.queryTop()
        zxtlDataList.addAll(results)
        // 展示table控件
        showTableZxTlData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before any use of daoManager or spUtils, because both are lateinit.
        DataAsyncApplication.appDagger.inject(this)
    }

    private fun delZxtlData() {
        // The bounds check rejects a 0 selection and any position beyond the reloaded list.
        if (zxtlDataList.size > 0 && i_zxtlChecked > 0 && i_zxtlChecked <= zxtlDataList.size) {
            // Only a row whose sapTlStatus and maximoTlStatus are both "0" can be deleted. For any
            // other row nothing happens and no dialog is shown.
            if (zxtlDataList[(i_zxtlChecked - 1)].sapTlStatus == "0" && zxtlDataList[(i_zxtlChecked - 1)].maximoTlStatus == "0") {
                // The id is captured now, so the confirm handler deletes this row even if the
                // selection changes while the dialog is open.
                val selectedId = zxtlDataList[(i_zxtlChecked - 1)].id
                //弹出提示框让用户确认是否删除选中
                val dialog = AlertDialog.Builder(context).create()
                dialog.setMessage("是否删除当前选中数据?")
                // The confirm action is attached to the negative slot and cancel to the positive
                // one; only the handler decides which button deletes.
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.sure)) { _, _ ->
                    // 删除数据库数据
                    daoManager.tZxTlDataDao.deleteZxTlDataByid(selectedId)
                    zxtlDataList.clear()
                    // The list is reloaded with queryTop here, as in sxZxtlData.
                    val results = daoManager.tZxTlDataDao.queryTop()
                    zxtlDataList.addAll(results)
                    // 重新展示table控件
                    showTableZxTlData()
                    dialog.dismiss()
                }
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.cancel)) { _, _ -> dialog.dismiss() }
                dialog.show()
            }
        }

    }

    fun showTableZxTlData() {
        // Any earlier selection is dropped, because row positions may no longer match the reloaded
        // list.
        i_zxtlChecked = 0
        // 初始化表格数据
        if (zxtlDataList.size > 0) {
            // 1、表头
            mTableTlDatas.clear()
            // 13 titles; each data row below adds exactly 13 cells in the same order, so every
            // column lines up.
            val dataTitle = arrayListOf("退料人", "物料编码", "提交Sap", "提交Maximo", "物料Id", "数量", "单位", "仓库", "仓位类型", "仓位编码", "备储类型", "备储仓位", "创建时间")
            mTableTlDatas.add(dataTitle)
            // 2、表数据
            for (i in zxtlDataList.indices) {
                val dataLine = ArrayList<String>()
                dataLine.add(zxtlDataList[i].blrId)
                dataLine.add(zxtlDataList[i].wlbm)
                dataLine.add(zxtlDataList[i].sapTlStatusShow)
                dataLine.add(zxtlDataList[i].maximoTlStatusShow)
                dataLine.add(zxtlDataList[i].wlId)
                dataLine.add(zxtlDataList[i].sl)
                dataLine.add(zxtlDataList[i].dw)
                dataLine.add(zxtlDataList[i].ckId)
                dataLine.add(zxtlDataList[i].cwlx)
                dataLine.add(zxtlDataList[i].cwbm)
                // The last two stored columns are fixed literals, identical for every row.
                dataLine.add("Z05")
                dataLine.add("TEMP")
                dataLine.add(zxtlDataList[i].createTime)

                mTableTlDatas.add(dataLine)
            }

            // 初始化table的对象
            mLockTableView = LockTableView(
                context,
                requireView().findViewById<LinearLayout>(R.id.TableCxzxtl),
                mTableTlDatas
            )
            Log.e("表格加载开始","当前线程：${Thread.currentThread()}")
            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMinColumnWidth(60)//列最小宽度
                .setMinRowHeight(20)//行最小高度
                .setMaxRowHeight(60)//行最大高度
                .setTextViewSize(16) //单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head_color)//表头背景色
                .setTableHeadTextColor(R.color.black)//表头字体颜色
                .setTableContentTextColor(R.color.black)//单元格字体颜色
                .setCellPadding(8)
                .setNullableString("N/A") //空值替换值
                .setOnItemClickListenter { _, position -> i_zxtlChecked = position }
                .setOnItemSeletor(R.color.table_select_color)
                .show() //开始构造表格

            // Both pull gestures are turned off, so the table reloads only through the refresh
            // button, the delayed reveal or a delete.
            mLockTableView!!.getTableScrollView().setPullRefreshEnabled(false) //下拉刷新
            mLockTableView!!.getTableScrollView().setLoadingMoreEnabled(false) //上拉加载
            requireView().findViewById<LinearLayout>(R.id.TableCxzxtl).visibility = View.VISIBLE

        } else {//查询结果为空，隐藏表格
            // INVISIBLE keeps the container's layout space while hiding any table drawn before.
            requireView().findViewById<LinearLayout>(R.id.TableCxzxtl).visibility = View.INVISIBLE
        }
    }
}
