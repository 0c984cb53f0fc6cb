/*
 * Loads the records returned by tLxTlDataDao.queryAllTjSucess and shows them in a table whose
 * first row and first column stay fixed, with a button that loads them again. onCreate injects the
 * DAO manager through the application's Dagger graph. onViewCreated loads once and wires the
 * buttons, and each resume after the first loads again. Each load clears lxtlDataList and refills
 * it, then showTableLxTlData rebuilds mTableBlDatas as a title row plus one string row per record
 * and hands it to a new LockTableView. Tapping a row stores its position in i_lxtlChecked.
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
import com.data.cfdbl.dao.model.LxData.TLxTlData
import com.data.cfdbl.utils.SPUtils
import com.rmondjone.locktableview.LockTableView
import javax.inject.Inject

class LxtltjbListFragment : BaseFragment() {
    @Inject
    lateinit var daoManager: DaoManager

    @Inject
    lateinit var spUtils: SPUtils
    /**
     * Stays true until the first onResume, so that resume does not repeat the load onViewCreated
     * has just done.
     */
    var isFirstLoading = true
    /**
     * Holds the position passed to the table's item-click listener. It is 0 until a row is tapped
     * and is not reset when the table is rebuilt.
     */
    var i_lxtlChecked = 0
    var mLockTableView: LockTableView? = null

    /**
     * Index 0 holds the column titles, and each later index holds one record from lxtlDataList, in
     * list order.
     */
    var mTableBlDatas: ArrayList<ArrayList<String>> = ArrayList()
    var lxtlDataList: MutableList<TLxTlData> = ArrayList()
    override fun getLayoutResId(): Int = R.layout.fragment_lxtltjblist

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sxLxtlData()
        requireView().findViewById<Button>(R.id.btnClose)
            .setOnClickListener { findNavController().setGraph(R.navigation.main_navigation) }
        requireView().findViewById<Button>(R.id.btnSx)
            .setOnClickListener { sxLxtlData() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // On first display onResume runs right after onViewCreated has loaded, so skipping here
        // avoids a second query; later resumes, such as returning from another screen, reload.
        if (!isFirstLoading) {
            sxLxtlData()
        }
        isFirstLoading = false
    }

    private fun sxLxtlData() {
        // Clearing first stops records from an earlier load from being duplicated when the list is
        // refilled.
        lxtlDataList.clear()
        val list =
            daoManager.tLxTlDataDao.queryAllTjSucess()
        lxtlDataList.addAll(list)
        //刷新表单
        showTableLxTlData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen here because daoManager is read in onViewCreated, which runs after
        // onCreate; an earlier read would hit an uninitialized lateinit.
        DataAsyncApplication.appDagger.inject(this)
    }

    private fun delLxtlData() {
        if (lxtlDataList.size > 0) {
            if (i_lxtlChecked > 0) {
                val dialog =
                    AlertDialog.Builder(context).create()
                dialog.setMessage("是否删除当前选中数据?")
                dialog.setButton(
                    AlertDialog.BUTTON_NEGATIVE, getString(R.string.sure)
                ) { _, _ ->
                    //删除操作
                    val id = lxtlDataList[i_lxtlChecked - 1].id
                    daoManager.tLxTlDataDao.deleteLxTlDataByid(id)
                    //刷新视图
                    lxtlDataList.clear()
                    val list =
                        daoManager.tLxTlDataDao.queryAll()
                    lxtlDataList.addAll(list)
                    showTableLxTlData()
                    dialog.dismiss()
                }
                dialog.setButton(
                    AlertDialog.BUTTON_POSITIVE, getString(R.string.cancel)
                ) { _, _ -> dialog.dismiss() }
                dialog.show()
            }
        }
    }


    /**
     * 显示图表数据
     */
    internal fun showTableLxTlData() {
        // With no records the container is only hidden; mTableBlDatas and the previous
        // LockTableView are left unchanged.
        if (lxtlDataList.size > 0) {
            // Rebuilt from scratch on each call. For example, 3 records give 4 rows: the title
            // row, then one 10-cell row per record, matching the 10 titles.
            mTableBlDatas.clear()
            val ltitles = ArrayList<String>()
            ltitles.add("物料ID")
            ltitles.add("备料人")
            ltitles.add("物料编码")
            ltitles.add("提交Sap")
            ltitles.add("提交Maximo")
            ltitles.add("数量")
            ltitles.add("仓库")
            ltitles.add("仓位类型")
            ltitles.add("仓位编码")
            ltitles.add("创建时间")
            mTableBlDatas.add(ltitles)
            for (i in 0 until lxtlDataList.size) {
                val m1 = ArrayList<String>()
                // Cells are placed by position, so this order must match the title order above.
                m1.add(lxtlDataList[i].wlId)
                m1.add(lxtlDataList[i].blrId)
                m1.add(lxtlDataList[i].wlbm)
                m1.add(lxtlDataList[i].sapTlStatusShow)
                m1.add(lxtlDataList[i].maximoTlStatusShow)
                m1.add(lxtlDataList[i].sl)
                m1.add(lxtlDataList[i].ckId)
                m1.add(lxtlDataList[i].cwlx)
                m1.add(lxtlDataList[i].cwbm)
                m1.add(lxtlDataList[i].createTime)
                mTableBlDatas.add(m1)
            }
            // A new LockTableView is built over the same container on every refresh instead of
            // updating the existing one.
            mLockTableView = LockTableView(
                context,
                requireView().findViewById(R.id.TableCxlxtl),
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
                .setCellPadding(8) //单元格内边距
                .setNullableString("N/A") //空值替换值
                .setOnItemClickListenter { view, position ->
                    i_lxtlChecked = position
                } //设置点击监听
                .setOnItemSeletor(R.color.table_select_color) //选中行颜色
                .show() //显示表格
            mLockTableView!!.getTableScrollView() //禁用下拉刷新
                .setPullRefreshEnabled(false)
            mLockTableView!!.getTableScrollView().setLoadingMoreEnabled(false) //禁用上拉加载
            val tabHo: LinearLayout = requireView().findViewById(R.id.TableCxlxtl)
            tabHo.visibility = View.VISIBLE
        } else {
            val tabHo: LinearLayout = requireView().findViewById(R.id.TableCxlxtl)
            tabHo.visibility = View.INVISIBLE
        }
    }
}
