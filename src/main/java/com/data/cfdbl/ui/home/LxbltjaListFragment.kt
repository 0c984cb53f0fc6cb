/*
 * Lists the TLxBlData records returned by queryAllNoTj in a LockTableView whose first row and
 * first column stay fixed, and lets the user refresh or submit them. sxLxblData reloads
 * lxblDataList from daoManager and passes it to showTableLxBlData, which rebuilds mTableBlDatas
 * and creates a new table every time. A row click stores its position in i_lxblChecked, which
 * delLxblData reads offset by one, so position 1 maps to lxblDataList[0]. The Dagger injection in
 * onCreate has to run before onViewCreated, because that is where daoManager is first used.
 */
package com.data.cfdbl.ui.home

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.LxData.TLxBlData
import com.data.cfdbl.save_data.SaveLxBlData
import com.data.cfdbl.utils.SPUtils
import com.rmondjone.locktableview.LockTableView
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LxbltjaListFragment:BaseFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_lxbltjalist

    var mLockTableView: LockTableView? = null
    var mTableBlDatas: ArrayList<ArrayList<String>> = ArrayList()
    var lxblDataList: MutableList<TLxBlData> = ArrayList()
    /**
     * Zero means no row has been picked; delLxblData acts only when this is above zero and
     * subtracts one to get the list index.
     */
    var i_lxblChecked:Int = 0
    /**
     * Lets onResume skip its reload on the first resume, because onViewCreated has already loaded
     * the table.
     */
    var isFirstLoading  = true


    @Inject
    lateinit var daoManager: DaoManager
    @Inject
    lateinit var spUtils: SPUtils

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sxLxblData()
        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener(){
            findNavController().setGraph(R.navigation.main_navigation)
        }
        requireView().findViewById<Button>(R.id.btnTj).setOnClickListener(){
            // Submission starts only when unsubmitted records exist; otherwise the click does
            // nothing.
            val tLxblDataList = daoManager.tLxBlDataDao.queryAllNoTj()//未提交数据
            if (tLxblDataList.size>0){
                // The button is hidden so a second submission cannot start while the first one is
                // running.
                requireView().findViewById<Button>(R.id.btnTj).visibility = View.INVISIBLE
                tjLxblData()
                //30秒后恢复提交按钮并刷新
                viewLifecycleOwner.lifecycleScope.launch{
                    delay(30000)
                    requireView().findViewById<Button>(R.id.btnTj).visibility = View.VISIBLE
                    sxLxblData()
                }
            }
        }
        requireView().findViewById<Button>(R.id.btnSx).setOnClickListener(){
            sxLxblData()
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
        // Reloads on every later resume, for example after returning from another screen, so the
        // table shows the current unsubmitted records.
        if (!isFirstLoading){
            sxLxblData()
        }
        isFirstLoading =false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated; the lateinit daoManager and spUtils would throw if read
        // before injection.
        DataAsyncApplication.appDagger.inject(this)
    }

    private fun sxLxblData(){
        lxblDataList.clear()
        val lxblDataListTemp = daoManager.tLxBlDataDao.queryAllNoTj()
        lxblDataList.addAll(lxblDataListTemp)
        showTableLxBlData()
    }

    private fun tjLxblData(){
        context?.let {
            // Because this runs in GlobalScope, saveLxBl keeps running on the IO dispatcher even
            // after the fragment leaves the screen; it receives the context captured when the
            // button was clicked.
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    SaveLxBlData.instance.saveLxBl(it)
                }
            }
        }
    }

    private fun delLxblData(){
        // For example, with 3 records and the second data row clicked, i_lxblChecked is 2, so
        // lxblDataList[1] is deleted.
        if (lxblDataList.size>0&&i_lxblChecked>0){
            val dialog: AlertDialog = AlertDialog.Builder(context).create()
            dialog.setMessage("是否删除当前选中数据?")
            // The negative button carries the "sure" label and performs the delete; the positive
            // button carries "cancel" and only closes the dialog.
            dialog.setButton(
                DialogInterface.BUTTON_NEGATIVE, getString(R.string.sure)
            ) { _, _ ->
                val deleteId =  lxblDataList[i_lxblChecked-1].id
                daoManager.tLxBlDataDao.deleteLxblDataByid(deleteId)
                lxblDataList.clear()
                // After a delete the list is reloaded with queryAll, not with the queryAllNoTj
                // that sxLxblData uses.
                val lxblDataListTemp = daoManager.tLxBlDataDao.queryAll()
                lxblDataList.addAll(lxblDataListTemp)
                showTableLxBlData()
                dialog.dismiss()
            }
            dialog.setButton(
                DialogInterface.BUTTON_POSITIVE, getString(R.string.cancel)
            ) { _, _ -> dialog.dismiss() }
            dialog.show()
        }
    }

    private fun showTableLxBlData(){
        // When the list is empty the container is hidden, and the earlier mTableBlDatas and table
        // are left as they were.
        if (lxblDataList.size>0){
            mTableBlDatas.clear()
            val head = ArrayList<String>()
            head.add("备料人")
            head.add("物料编码")
            head.add("提交Sap")
            head.add("提交Maximo")
            head.add("数量")
            head.add("仓库")
            head.add("仓位类型")
            head.add("仓位编码")
            head.add("创建时间")

            mTableBlDatas.add(head)

            // Each record becomes one row, with its fields in the same order as the nine header
            // columns.
            for (i in lxblDataList.indices){
                val d = ArrayList<String>()
                d.add(lxblDataList[i].blrId)
                d.add(lxblDataList[i].wlbm)
                d.add(lxblDataList[i].sapBlStatusShow)
                d.add(lxblDataList[i].maximoBlStatusShow)
                d.add(lxblDataList[i].sl)
                d.add(lxblDataList[i].ckId)
                d.add(lxblDataList[i].cwlx)
                d.add(lxblDataList[i].cwbm)
                d.add(lxblDataList[i].createTime)
                mTableBlDatas.add(d)
            }

            // A new table is built on every call and bound to the same TableCxlxbl container.
            mLockTableView = LockTableView(
                context,
                requireView().findViewById<LinearLayout>(R.id.TableCxlxbl),
                mTableBlDatas
            )
            Log.e("表格加载开始", "当前线程：" + Thread.currentThread())
            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMinColumnWidth(60) //列最小宽度
                .setMinRowHeight(20) //行最小高度
                .setMaxRowHeight(60) //行最大高度
                .setTextViewSize(16) //单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head_color) //表头背景色
                .setTableHeadTextColor(R.color.black) //表头字体颜色
                .setTableContentTextColor(R.color.black) //单元格字体颜色
                .setCellPadding(8) //内填充
                .setNullableString("N/A") //空值替换值
                .setOnItemClickListenter(object :
                    LockTableView.OnItemClickListenter { //点击事件
                    override fun onItemClick(view: View?, position: Int) {
                        // The raw position is stored unchanged; the offset for the header row is
                        // applied later in delLxblData.
                        i_lxblChecked = position
                    }
                })
                .setOnItemSeletor(R.color.table_select_color) //设置item点中颜色
                .show() //显示表格

            // Both pull-to-refresh and load-more are turned off, so the table only reloads through
            // btnSx, onResume or the timer after a submission.
            mLockTableView!!.getTableScrollView().setPullRefreshEnabled(false) //设置是否可以下拉刷新
            mLockTableView!!.getTableScrollView().setLoadingMoreEnabled(false) //设置是否可以上拉加载
            requireView().findViewById<LinearLayout>(R.id.TableCxlxbl).visibility = View.VISIBLE
        }else{
            requireView().findViewById<LinearLayout>(R.id.TableCxlxbl).visibility = View.INVISIBLE
        }
    }

}
