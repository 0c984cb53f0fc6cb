/*
 * Shows records from tLxTlDataDao in a LockTableView with a locked header row and first column,
 * and lets the user reload the table or start an upload. sxLxtlData refills lxtlDataList from
 * queryAllNoTj, then showTableLxTlData turns that list into string rows in mTableBlDatas and
 * builds a new table. This pair runs when the view is created, on later resumes, from btnSx, and
 * after the upload wait. The submit button hands the upload to SaveLxTlData on an IO thread. Table
 * clicks store a position in i_lxtlChecked, which delLxtlData uses to choose the record to delete.
 */
package com.data.cfdbl.ui.home

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.LxData.TLxTlData
import com.data.cfdbl.save_data.SaveLxTlData
import com.data.cfdbl.utils.SPUtils
import com.rmondjone.locktableview.LockTableView
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_lxtltjalist.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LxtltjaListFragment : BaseFragment() {

    @Inject
    lateinit var daoManager: DaoManager
    @Inject
    lateinit var spUtils: SPUtils
    /**
     * Stays true until the first onResume, which follows onViewCreated's own load, so that first
     * resume does not query twice.
     */
    var isFirstLoading = true //判断是否是第一次加载,避免重复加载数据
    var mLockTableView: LockTableView? = null
    /**
     * Row 0 holds the column titles, so list entry k is stored at index k+1.
     */
    var mTableBlDatas: ArrayList<ArrayList<String?>> = ArrayList()
    var lxtlDataList: MutableList<TLxTlData> = ArrayList()
    /**
     * Zero means nothing is selected, because delLxtlData only acts when this is above zero.
     */
    var i_lxtlChecked: Int = 0

    override fun getLayoutResId(): Int = R.layout.fragment_lxtltjalist

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields, so daoManager is first usable here and must not be read in
        // code that runs earlier.
        DataAsyncApplication.appDagger.inject(this)
    }

    override fun onResume() {
        super.onResume()
        if (!isFirstLoading) {
            sxLxtlData()
        }
        isFirstLoading = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sxLxtlData()
        btnClose.setOnClickListener {
            findNavController().setGraph(
                R.navigation.main_navigation
            )
        }
        btnSx.setOnClickListener {
            sxLxtlData()
        }

        btnTj.setOnClickListener {
            // With no records from queryAllNoTj the click does nothing, and the button stays
            // visible.
            val count: Int = daoManager.tLxTlDataDao.queryAllNoTj().size
            if (count > 0) {
                // The button stays hidden for 30 seconds so the upload cannot be started twice,
                // then the list is refreshed. The view's lifecycleScope cancels this wait if the
                // fragment's view is destroyed.
                btnTj.visibility = View.INVISIBLE
                tjLxtlData()
                viewLifecycleOwner.lifecycleScope.launch {
                    delay(30 * 1000)
                    btnTj.visibility = View.VISIBLE
                    sxLxtlData()
                }
            }
        }
    }

    /**
     * Does nothing if the list is empty or no row has been picked.
     */
    private fun delLxtlData() {
        if (lxtlDataList.size > 0 && i_lxtlChecked > 0) {
            val alertDialog = AlertDialog.Builder(context).create()
            alertDialog.setMessage("是否删除当前选中数据?")
            // The delete runs from the negative-button slot, and cancel sits in the positive slot.
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.sure)
            ) { _, _ ->
                val int_wlId =
                    lxtlDataList[i_lxtlChecked - 1].id
                daoManager.tLxTlDataDao.deleteLxTlDataByid(int_wlId)

                lxtlDataList.clear()
                // Reloads with queryAll, so after a delete the table lists every record, not just
                // the queryAllNoTj subset.
                val list: List<TLxTlData> = daoManager.tLxTlDataDao.queryAll()
                lxtlDataList.addAll(list)
                showTableLxTlData()

                alertDialog.dismiss()
            }

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.cancel)
            ) { _, _ -> alertDialog.dismiss() }

            alertDialog.show()
        }
    }

    internal fun showTableLxTlData() {
        // On an empty list the table is only hidden, and mTableBlDatas keeps its old rows.
        if (lxtlDataList.size > 0) {
            // 构造表格的填充数据
            mTableBlDatas.clear()
            val string: ArrayList<String?> = ArrayList<String?>()

            string.add("物料ID")
            string.add("备料人")
            string.add("物料编码")
            string.add("提交Sap")
            string.add("提交Maximo")
            string.add("数量")
            string.add("仓库")
            string.add("仓位类型")
            string.add("仓位编码")
            string.add("创建时间")
            mTableBlDatas.add(string)
            val size: Int = lxtlDataList.size
            // Each record yields ten cells in the same order as the ten titles above, so columns
            // line up. Null values appear as "N/A".
            for (i in 0 until size) {
                val strTmp: ArrayList<String?> = ArrayList<String?>()
                strTmp.add(lxtlDataList[i].wlId)
                strTmp.add(lxtlDataList[i].blrId)
                strTmp.add(lxtlDataList[i].wlbm)
                strTmp.add(lxtlDataList[i].sapTlStatusShow)
                strTmp.add(lxtlDataList[i].maximoTlStatusShow)
                strTmp.add(lxtlDataList[i].sl)
                strTmp.add(lxtlDataList[i].ckId)
                strTmp.add(lxtlDataList[i].cwlx)
                strTmp.add(lxtlDataList[i].cwbm)
                strTmp.add(lxtlDataList[i].createTime)
                mTableBlDatas.add(strTmp)
            }
            // A new LockTableView is created on every call and bound to the TableCxlxtl container,
            // so each refresh redraws the table from scratch.
            mLockTableView = LockTableView(
                context,
                TableCxlxtl,
                mTableBlDatas
            )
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
                .setOnItemClickListenter { view, column ->
                    i_lxtlChecked = column
                } //设置点击事件
                .setOnItemSeletor(R.color.table_select_color) //设置选中色
                .show() //显示表格,此方法必须调用

            mLockTableView!!.getTableScrollView().setPullRefreshEnabled(false) //下拉刷新
            mLockTableView!!.getTableScrollView().setLoadingMoreEnabled(false) //上拉加载更多

            TableCxlxtl.visibility = View.VISIBLE
        } else {
            TableCxlxtl.setVisibility(View.INVISIBLE)
        }
    }

    internal fun sxLxtlData() {
        // Clearing before adding means the table holds exactly the current query result and never
        // keeps stale rows.
        lxtlDataList.clear()
        val list: List<TLxTlData> = daoManager.tLxTlDataDao.queryAllNoTj()
        lxtlDataList.addAll(list)
        showTableLxTlData()
    }

    internal fun tjLxtlData() {
        // Read while the fragment is attached; if context is null, nothing is uploaded.
        val appContext = context

        if (appContext != null) {
            // GlobalScope is not tied to the fragment, so the upload keeps running after the view
            // or fragment is destroyed, while the 30-second wait in onViewCreated does not.
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    // 运行在IO协程上下文
                    SaveLxTlData.instance.saveLxTl(appContext)
                }
            }
        }
    }
}
