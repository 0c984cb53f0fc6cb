/*
 * Shows the stored TLxBlData records as a scrollable grid with a locked header row and first
 * column, and lets the user delete one selected record. Records are loaded into lxblDataList and
 * turned into string rows in mTableBlDatas by showTableLxBlData. A click on a table row stores its
 * index in i_lxblChecked, which delLxblData maps back to a record. The DAO is injected in
 * onCreate, which runs before onViewCreated first reads from it.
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

class LxblListFragment : BaseFragment() {
    @Inject
    lateinit var daoManager: DaoManager
    @Inject
    lateinit var spUtils: SPUtils

    /**
     * Set to false by the first onResume, so the load already done in onViewCreated is not
     * repeated straight away.
     */
    var isFirstLoading = true
    var mLockTableView: LockTableView? = null
    var mTableBlDatas: ArrayList<ArrayList<String>> = ArrayList()
    /**
     * Records in table order: entry k is shown on table row k+1, because row 0 is the header.
     */
    var lxblDataList:MutableList<TLxBlData> = ArrayList()
    /**
     * Last clicked table row. A value of 0 means nothing is selected, because row 0 is the header;
     * it is reset to 0 after a delete.
     */
    var i_lxblChecked : Int = 0

    override fun getLayoutResId(): Int {
        return R.layout.fragment_lxbllist
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first load uses queryTop, while the reloads in onResume and after a delete use
        // queryAll.
        lxblDataList.addAll(daoManager.tLxBlDataDao.queryTop())
        showTableLxBlData()

        view.findViewById<Button>(R.id.btnClose).setOnClickListener {
            findNavController().setGraph(R.navigation.mainlx_navigation)
        }

        view.findViewById<Button>(R.id.btnSc).setOnClickListener {
            delLxblData()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the table was just filled by onViewCreated, so only later resumes,
        // such as returning to this screen, reload from the database.
        if (!isFirstLoading) {
            lxblDataList.clear()
            lxblDataList.addAll(daoManager.tLxBlDataDao.queryAll())
            showTableLxBlData()
        }
        isFirstLoading = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DataAsyncApplication.appDagger.inject(this)
    }

    private fun delLxblData() {
        if (lxblDataList.size > 0) {
            // Nothing happens unless a data row is selected, so pressing delete again without a
            // new click shows no second dialog.
            if(i_lxblChecked > 0) {
                val dialog = AlertDialog.Builder(context).create()

                dialog.setMessage("是否删除当前选中数据?")
                // The negative button carries the confirm label and performs the delete; the
                // positive button only dismisses the dialog.
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.sure)) { dialog1, _ ->
                    // the table's first row is the header
                    var id = lxblDataList.get(i_lxblChecked - 1).id
                    // Example: clicking table row 3 gives i_lxblChecked 3, which deletes the
                    // record at lxblDataList[2].
                    daoManager.tLxBlDataDao.deleteLxblDataByid(id)
                    i_lxblChecked = 0
                    lxblDataList.clear()
                    lxblDataList.addAll(daoManager.tLxBlDataDao.queryAll())
                    // The table is rebuilt from the fresh query, and if no records remain its
                    // container is hidden.
                    showTableLxBlData()
                    dialog.dismiss()
                }
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.cancel)) { dialog1, _ ->
                    dialog.dismiss()
                }
                dialog.show()
            }
        }
    }


    /**
     * Rebuilds mTableBlDatas as one header row plus one nine-column string row per record, then
     * creates a new LockTableView over it on each call. It needs the fragment's view, because it
     * calls requireView().
     */
    fun showTableLxBlData(){
        if(lxblDataList.size > 0) {
            mTableBlDatas.clear()
            var tabtitle : ArrayList<String> = ArrayList<String>()
            tabtitle.add("备料人")
            tabtitle.add("物料编码")
            tabtitle.add("提交Sap")
            tabtitle.add("提交Maximo")
            tabtitle.add("数量")
            tabtitle.add("仓库")
            tabtitle.add("仓位类型")
            tabtitle.add("仓位编码")
            tabtitle.add("创建时间")
            mTableBlDatas.add(tabtitle)

            lxblDataList.forEach {
                var tabattr : ArrayList<String> = ArrayList<String>()
                tabattr.add(it.blrId)
                tabattr.add(it.wlbm)
                tabattr.add(it.sapBlStatusShow)
                tabattr.add(it.maximoBlStatusShow)
                tabattr.add(it.sl)
                tabattr.add(it.ckId)
                tabattr.add(it.cwlx)
                tabattr.add(it.cwbm)
                tabattr.add(it.createTime)
                mTableBlDatas.add(tabattr)
            }

            mLockTableView = LockTableView(context, requireView().findViewById(R.id.TableCxlxbl),mTableBlDatas)
            Log.e("表格加载开始", "当前线程：" + Thread.currentThread())
            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMinColumnWidth(60) //最小列宽
                .setMinRowHeight(20) //最小行高
                .setMaxRowHeight(60) //最大行高
                .setTextViewSize(16) //单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head_color) //表头背景色
                .setTableHeadTextColor(R.color.black) //表头字体颜色
                .setTableContentTextColor(R.color.black) //单元格字体颜色
                .setCellPadding(8) //设置单元格内边距(dp)
                .setNullableString("N/A") //空值替换值
                .setOnItemClickListenter(object :
                    LockTableView.OnItemClickListenter {
                    override fun onItemClick(
                        item: View?,
                        position: Int
                    ) {
                        // The position counts the header as row 0, which delLxblData corrects for
                        // by subtracting one.
                        i_lxblChecked = position
                        return
                    }
                })
                .setOnItemSeletor(R.color.table_select_color) //点击行背景色
                .show() //显示表格,此方法必须调用

            mLockTableView!!.getTableScrollView()
                .setPullRefreshEnabled(false) //取消下拉刷新
            mLockTableView!!.getTableScrollView()
                .setLoadingMoreEnabled(false) //取消上滑加载更多

            requireView().findViewById<LinearLayout>(R.id.TableCxlxbl).visibility = View.VISIBLE
        } else {
            // With no records the table area is hidden but still keeps its layout space.
            requireView().findViewById<LinearLayout>(R.id.TableCxlxbl).visibility = View.INVISIBLE
        }
    }

}
