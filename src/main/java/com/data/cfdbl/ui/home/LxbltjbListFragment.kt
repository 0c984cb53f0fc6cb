/*
 * Shows a list of offline material-preparation records from the local DAO in a scrollable table,
 * and tracks which row the user last clicked. onViewCreated loads the data once, and the refresh
 * button and every later onResume load it again. sxLxblData and the delete confirmation both
 * replace lxblDataList and then call showTableLxBlData, which rebuilds mTableBlDatas and a new
 * LockTableView from it. The table's click listener stores the clicked position in i_lxblChecked,
 * and delLxblData reads that position to pick which record to remove.
 */
package com.data.cfdbl.ui.home

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.LxData.TLxBlData
import com.data.cfdbl.utils.SPUtils
import com.rmondjone.locktableview.LockTableView
import javax.inject.Inject

class LxbltjbListFragment : BaseFragment() {


    //Table表格
    var i_lxblChecked: Int = 0
    var mLockTableView: LockTableView? = null//物料列表Table控件
    /**
     * Rows passed to LockTableView. Row 0 is the header and row i+1 is built from lxblDataList[i].
     */
    var mTableBlDatas: ArrayList<ArrayList<String>> = ArrayList()
    /**
     * Replaced wholesale by sxLxblData, which uses queryAllTjSucess, and by the delete
     * confirmation, which uses queryAll.
     */
    var lxblDataList: MutableList<TLxBlData> = mutableListOf()//物料列表


    /**
     * Assigned by the appDagger.inject call in onCreate, which runs before onViewCreated first
     * reads it.
     */
    @Inject
    lateinit var daoManager: DaoManager

    @Inject
    lateinit var spUtils: SPUtils

    override fun getLayoutResId(): Int {
        return R.layout.fragment_lxbltjblist
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish here because onViewCreated immediately queries daoManager through
        // sxLxblData.
        DataAsyncApplication.appDagger.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initial load. onResume skips its first call because this load has already run.
        sxLxblData()

        //关闭
        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            // Resets the NavController to the main navigation graph, which leaves this screen.
            findNavController().setGraph(R.navigation.main_navigation)
        }

        //刷新
        requireView().findViewById<Button>(R.id.btnSx).setOnClickListener {
            sxLxblData()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    var isFirstLoading = true
    override fun onResume() {
        super.onResume()

        // On the first resume after creation the data was just loaded in onViewCreated. Only later
        // resumes, such as returning from another screen, reload it.
        if(!isFirstLoading){
            sxLxblData()
        }

        isFirstLoading = false
    }

    private fun delLxblData() {
        // Runs only when there are records and a row has been clicked, so the index below is at
        // least 0.
        if (lxblDataList.size > 0 && i_lxblChecked > 0) {
            val builder = AlertDialog.Builder(requireContext())
            val dialog = builder.create()
            dialog.setMessage("是否删除当前选中数据?")
            dialog.setButton(
                AlertDialog.BUTTON_NEGATIVE,
                getString(R.string.sure)
            ) { dialog1, which ->
                var id = lxblDataList.get(i_lxblChecked - 1).id
                // Deletes by the record's id and then reloads all rows with queryAll, not the
                // filtered query used by sxLxblData.
                daoManager.tLxBlDataDao.deleteLxblDataByid(id)

                lxblDataList.clear()
                lxblDataList.addAll(daoManager.tLxBlDataDao.queryAll())
                showTableLxBlData()

                dialog.dismiss()
            }
            dialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                getString(R.string.cancel)
            ) { dialog12, which -> dialog.dismiss() }
            dialog.show()
        }
    }

    /**
     * Reloads the list from queryAllTjSucess and redraws the table.
     */
    private fun sxLxblData() {
        lxblDataList.clear()
        lxblDataList.addAll(daoManager.tLxBlDataDao.queryAllTjSucess())

        showTableLxBlData()
    }


    public fun showTableLxBlData() {
        // When the list is empty the table layout is set INVISIBLE, so it still takes up space.
        // mTableBlDatas and mLockTableView keep their previous contents.
        if (lxblDataList.size > 0) {

            mTableBlDatas.clear()
            mTableBlDatas.add(
                arrayListOf(
                    "备料人",
                    "物料编码",
                    "提交Sap",
                    "提交Maximo",
                    "数量",
                    "仓库",
                    "仓位类型",
                    "仓位编码",
                    "创建时间"
                )
            )

            // Each row follows the header's column order, so a record's fields line up with the
            // nine labels.
            for (i in 0..lxblDataList.size - 1) {
                mTableBlDatas.add(
                    arrayListOf(
                        lxblDataList[i].blrId,
                        lxblDataList[i].wlbm,
                        lxblDataList[i].sapBlStatusShow,
                        lxblDataList[i].maximoBlStatusShow,
                        lxblDataList[i].sl,
                        lxblDataList[i].ckId,
                        lxblDataList[i].cwlx,
                        lxblDataList[i].cwbm,
                        lxblDataList[i].createTime
                    )
                )
            }
            // A new LockTableView is created on every redraw, attached to the same LinearLayout.
            mLockTableView =
                LockTableView(
                    requireContext(),
                    requireView().findViewById<LinearLayout>(R.id.TableCxlxbl),
                    mTableBlDatas
                )

            Log.e("表格加载开始", "当前线程：" + Thread.currentThread())
            mLockTableView!!.run {
                //执行定义方法
                setLockFristColumn(true) //是否锁定第一列
                    .setLockFristRow(true) //是否锁定第一行
                    .setMinColumnWidth(60) //列最小宽度
                    .setMinRowHeight(20) //行最小高度
                    .setMaxRowHeight(60) //行最大高度
                    .setTextViewSize(16) //单元格字体大小
                    .setFristRowBackGroudColor(R.color.table_head_color) //表头背景色
                    .setTableHeadTextColor(R.color.black)
                    .setTableContentTextColor(R.color.black) //单元格字体颜色
                    .setCellPadding(8) //设置单元格内边距(dp)
                    .setNullableString("N/A") //空值替换值
                    .setOnItemClickListenter(LockTableView.OnItemClickListenter { view, position ->
                        i_lxblChecked = position
                    })
                    .setOnItemSeletor(R.color.table_select_color) //点击行背景色
                    .show() //显示表格,此方法必须调用
                // Scroll-view settings are applied after show().
                mLockTableView!!.tableScrollView.setPullRefreshEnabled(false) //不开启下拉刷新
                mLockTableView!!.tableScrollView.setLoadingMoreEnabled(false) //不开启上拉加载
            }
            val layoutLmCx = requireView().findViewById<LinearLayout>(R.id.TableCxlxbl)
            layoutLmCx.visibility = View.VISIBLE
        } else {
            val layoutLmCx = requireView().findViewById<LinearLayout>(R.id.TableCxlxbl)
            layoutLmCx.visibility = View.INVISIBLE
        }
    }
}
