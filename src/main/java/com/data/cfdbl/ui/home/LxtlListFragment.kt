/*
 * Loads TLxTlData records from tLxTlDataDao into lxtlDataList and renders them as a LockTableView
 * grid with a fixed header row and first column. The user can click a row and then delete it after
 * a confirmation dialog. lxtlDataList is the shared state behind both the table and the delete
 * lookup, and i_lxtlChecked links a table click to a list entry. Data is loaded first in
 * onViewCreated, then again on each later onResume and after every delete. The Dagger injection in
 * onCreate must happen before any of these loads.
 */
package com.data.cfdbl.ui.home

import android.app.AlertDialog
import android.content.DialogInterface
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
import com.data.cfdbl.dao.model.LxData.TLxTlData
import com.data.cfdbl.utils.SPUtils
import com.rmondjone.locktableview.LockTableView
import javax.inject.Inject

class LxtlListFragment : BaseFragment() {

    /**
     * Grid handed to LockTableView, with index 0 as the header and each later entry as one record;
     * it is rebuilt from scratch on every render.
     */
    var mTableBlDatas = arrayListOf<ArrayList<String?>?>()
    var mLockTableView: LockTableView? = null

    @Inject
    lateinit var daoManager: DaoManager

    @Inject
    lateinit var spUtils: SPUtils

    /**
     * Lets onResume skip its reload the first time, because onViewCreated has just filled the
     * list; every later resume reloads.
     */
    var isFirstLoading = true
    var lxtlDataList: MutableList<TLxTlData> = ArrayList()
    /**
     * Selected row as reported by the table click listener, used as 1-based: 0 means nothing is
     * selected, and position 3 maps to lxtlDataList[2]. It is reset to 0 after a delete.
     */
    var i_lxtlChecked = 0



    override fun getLayoutResId(): Int {
        return R.layout.fragment_lxtllist
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //获取领料数据
        daoManager.tLxTlDataDao.queryTop().run{
            // The initial load uses queryTop, while reloads in onResume and after a delete use
            // queryAll.
            lxtlDataList.addAll(this)
            showTableLxTlData()
        }

        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            // Closing replaces the whole navigation graph with mainlx_navigation instead of
            // popping back.
            findNavController().setGraph(R.navigation.mainlx_navigation)
        }

        requireView().findViewById<Button>(R.id.btnSc).setOnClickListener {
            delLxtlData()
        }


    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        //后退时重新加载数据
        if (!isFirstLoading) {
            // Cleared first so the reload replaces the records instead of appending duplicates.
            lxtlDataList.clear()
            daoManager.tLxTlDataDao.queryAll().run{
                lxtlDataList.addAll(this)
                showTableLxTlData()
            }
        }
        isFirstLoading=false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run here, before onViewCreated, because the lateinit daoManager is read there.
        DataAsyncApplication.appDagger.inject(this)
    }

    private fun delLxtlData() {
        // Does nothing when the list is empty or no row has been clicked.
        if (lxtlDataList.size > 0 && i_lxtlChecked > 0) {
            val sureDialog = AlertDialog.Builder(context)
                .create()
            sureDialog.setMessage("是否删除当前选中数据?")
            // The delete runs from BUTTON_NEGATIVE, which is labelled with R.string.sure;
            // BUTTON_POSITIVE carries the cancel label and only dismisses the dialog.
            sureDialog.setButton(
                AlertDialog.BUTTON_NEGATIVE, getString(R.string.sure)
            ) { dialog: DialogInterface?, which: Int ->
                val i = lxtlDataList[i_lxtlChecked - 1].id
                // Deletes by the record's id, then clears the selection and reloads all rows so
                // the table positions line up with the list again.
                daoManager.tLxTlDataDao.deleteLxTlDataByid(i)
                i_lxtlChecked = 0
                lxtlDataList.clear()
                daoManager.tLxTlDataDao.queryAll().run{
                    lxtlDataList.addAll(this)
                    showTableLxTlData()
                }
                sureDialog.dismiss()
            }
            sureDialog.setButton(
                AlertDialog.BUTTON_POSITIVE, getString(R.string.cancel)
            ) { dialog: DialogInterface?, which: Int -> sureDialog.dismiss() }
            sureDialog.show()

        }
    }

    fun showTableLxTlData() {

        // With no records the container is made INVISIBLE, so its space is kept, and mTableBlDatas
        // is left unchanged.
        if (lxtlDataList.size > 0) {
            //表格部分
            mTableBlDatas.clear()
            val column = arrayListOf<String?>(
                "物料ID", "备料人", "物料编码", "提交Sap", "提交Maximo",
                "数量", "仓库", "仓位类型", "仓位编码", "创建时间"
            )
            mTableBlDatas.add(column)
            // Each row must list its fields in the same order as the header above, because the
            // table places cells by index.
            lxtlDataList.forEach { e ->
                val row: ArrayList<String?> = ArrayList()
                row.add(e.wlId) //假设每列都是String类型
                row.add(e.blrId)
                row.add(e.wlbm)
                row.add(e.sapTlStatusShow) //假设每列都是String类型
                row.add(e.maximoTlStatusShow) //假设每列都是String类型
                row.add(e.sl)
                row.add(e.ckId)
                row.add(e.cwlx)
                row.add(e.cwbm) //假设每列都是String类型
                row.add(e.createTime)
                mTableBlDatas.add(row)
            }

            // A new LockTableView is built on every call over the same TableCxlxtl container.
            mLockTableView = LockTableView(
                context,
                requireView().findViewById<LinearLayout>(R.id.TableCxlxtl),
                mTableBlDatas
            )
            Log.e("表格加载开始", "当前线程：" + Thread.currentThread())

            // The first row and first column stay fixed while scrolling, null cells show N/A, and
            // each click stores its position for delLxtlData.
            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列

                .setLockFristRow(true) //是否锁定第一行

                .setMinColumnWidth(60) //列最小宽度

                .setMinRowHeight(20) //行最小高度

                .setMaxRowHeight(60) //行最大高度

                .setTextViewSize(16) //单元格字体大小

                .setFristRowBackGroudColor(R.color.table_head_color) //表头背景色

                .setTableHeadTextColor(R.color.black) //表头字体颜色

                .setTableContentTextColor(R.color.black) //单元格字体颜色

                .setCellPadding(8) //单元格内边距

                .setNullableString("N/A") //空值替换值

                .setOnItemClickListenter(
                    LockTableView.OnItemClickListenter { view, position ->
                        i_lxtlChecked = position
                    }).setOnItemSeletor(R.color.table_select_color).show() //显示表格

            // Pull-to-refresh and load-more are turned off; data is reloaded only through onResume
            // and the delete path.
            mLockTableView!!.getTableScrollView().setPullRefreshEnabled(false) //下拉刷新
            mLockTableView!!.getTableScrollView().setLoadingMoreEnabled(false) //加载更多

            val layout =
                requireView().findViewById<LinearLayout>(R.id.TableCxlxtl)
            layout.visibility = View.VISIBLE
        } else {
            val layout =
                requireView().findViewById<LinearLayout>(R.id.TableCxlxtl)
            layout.visibility = View.INVISIBLE
        }
    }




}
