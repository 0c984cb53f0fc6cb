/*
 * Lets a user look up a material's stock across the warehouses assigned to them, pick quantities
 * from chosen bins into a pending list, and store that list locally. A query sends one stock
 * request per code in blrCk. Each code is resolved through a line of confck.txt, and the answers
 * gather in listSapStock; the query table is drawn once every answer has been counted. Clicking a
 * row stores its position, and the pick button copies that row into checkedListSapStock, capping
 * the quantity at the stock left. The save button turns the pending list into TZxBlData rows and
 * starts a background sync, while saveToMaximoSap sends each entry to two remote services and
 * redraws the list once both counts reach the entry total.
 */
package com.data.cfdbl.ui.home

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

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
import com.data.cfdbl.dao.model.Matter.BackupMatter
import com.data.cfdbl.dao.model.SapStock.BlSapStock
import com.data.cfdbl.dao.model.SapStock.SapStock
import com.data.cfdbl.dao.model.SapStock.SaveSapStock
import com.data.cfdbl.dao.model.ZxData.TZxBlData
import com.data.cfdbl.network.HttpMaximoCallback
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapCallback
import com.data.cfdbl.network.HttpSapPdaCallback
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.network.response.SapStockResponse
import com.data.cfdbl.network.response.BaseResponse
import com.data.cfdbl.save_data.SaveZxBlData
import com.data.cfdbl.utils.DateUtils
import com.data.cfdbl.utils.MyToast
import com.data.cfdbl.utils.SPUtils
import com.data.cfdbl.work_manager.SyncSaveZxBlDataWork
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.rmondjone.locktableview.LockTableView

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Locale
import java.util.UUID

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_zxblb.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ZxblbFragment : BaseFragment() {

    /**
     * Filled by DataAsyncApplication.appDagger.inject in onCreate, so it must not be read before
     * onCreate has run.
     */
    @Inject
    lateinit var daoManager: DaoManager

    @Inject
    lateinit var spUtils: SPUtils

    /**
     * Rows fed to the query table; index 0 is the title row, so data row k sits at index k and at
     * listSapStock index k - 1.
     */
    var mTableSapStockDatas = ArrayList<ArrayList<String>>()
    /**
     * Holds whichever of the two tables was built last; each show method replaces it.
     */
    var mLockTableView: LockTableView? = null

    /**
     * Rows of the pick table, title row first, rebuilt from checkedListSapStock on every redraw.
     */
    var mTableBlDatas = ArrayList<ArrayList<String>>()
    /**
     * Request code passed to requestPermissions and checked in onRequestPermissionsResult before
     * the scanner starts.
     */
    val CAMERA_REQ_CODE = 111
    val DECODE = 1
    /**
     * Request code for ScanUtil.startScan; onActivityResult reads a scan result only under this
     * code.
     */
    val REQUEST_CODE_SCAN_ONE = 1

    /**
     * Filled from the fragment arguments in onViewCreated; blrCk is a comma-separated list that
     * blSapStock splits into one stock request per code.
     */
    var blrId = ""
    var blrCk = ""

    /**
     * Stock rows of the current query, merged from all warehouse answers, then filtered and
     * reduced by showTableCxwl.
     */
    var listSapStock: MutableList<SapStock> = mutableListOf()
    /**
     * Pending pick entries. An entry is matched by MATNR, LGPLA and Head_LGNUM, so picking the
     * same bin again adds to its QTY instead of adding a row.
     */
    var checkedListSapStock: MutableList<SaveSapStock> = mutableListOf()

    /**
     * Copied into NGTYP and NGPLA of every new pick entry; showTableCxwl separately drops query
     * rows whose LGTYP is the literal "Z05".
     */
    var toBinType = "Z05"
    var toBinNum = "TEMP"

    /**
     * Clicked row positions in the query and pick tables. A value of 0 means no row is chosen, and
     * the list index is position minus one because position 0 is the title row.
     */
    var i_cxwlChecked = 0
    var i_blChecked = 0

    /**
     * i_cks is the number of warehouse requests sent by one query and i_ck counts their answers;
     * the query table is drawn only when the two become equal.
     */
    var i_cks = 0
    var i_ck = 0
    /**
     * Set by addTOList when the chosen row already has a pending entry, which stops addBl from
     * adding a second one; nextOne and a new query reset it.
     */
    var inBlList = false

    companion object {
        private var ARG_PARAM1 = "blrId"
        private var ARG_PARAM2 = "blrCk"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ZxblbFragment.
         */
        fun newInstance(param1: String, param2: String) =
                ZxblbFragment().apply {
                    // The keys are the companion's ARG_PARAM1 and ARG_PARAM2, which onViewCreated
                    // reads back into blrId and blrCk.
                    arguments = Bundle().apply {
                        putString(ARG_PARAM1, param1)
                        putString(ARG_PARAM2, param2)
                    }
                }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_zxblb
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument makes getString return null, and toString on null gives the text
        // "null", so blrId and blrCk are never null.
        blrId = arguments?.getString(ARG_PARAM1).toString()
        blrCk = arguments?.getString(ARG_PARAM2).toString()

        // Stores the pending list locally through saveZxblData; this handler does not call
        // saveToMaximoSap.
        view.findViewById<Button>(R.id.btnTj).setOnClickListener {
            saveZxblData()
        }

        view.findViewById<Button>(R.id.btnSc).setOnClickListener {
            // Deletion is blocked if any pending entry has either status "1". Otherwise the entry
            // at i_blChecked - 1 is removed and the selection is cleared, so a second press does
            // nothing until another row is clicked.
            if (checkedListSapStock.isNotEmpty()) {
                var canRollBack = false
                checkedListSapStock.forEach {
                    if (it.SapBlStatus == "1" || it.MaximoBlStatus == "1") {
                        canRollBack = true
                    }
                }
                if (checkedListSapStock.isNotEmpty() && i_blChecked > 0 && !canRollBack) {
                    checkedListSapStock.removeAt(i_blChecked - 1)
                    i_blChecked = 0
                    showTableBlData()
                }
            }
        }

        // exitBl counts entries not yet saved on both sides. With any such entry the user must
        // confirm before leaving; otherwise setGraph resets navigation to main_navigation at once.
        view.findViewById<Button>(R.id.btnClose).setOnClickListener {
            if (exitBl() > 0) {
                showOutDialog()
            } else {
                findNavController().setGraph(R.navigation.main_navigation)
            }


        }

        // Counters, selection and the previous result are cleared before a new query, so that
        // answer counting in getKcItems starts from zero for the new set of requests.
        view.findViewById<Button>(R.id.btnCx).setOnClickListener {
            val cxSapWlbm = txtWlbm.text
            if (cxSapWlbm.trim().toString() != "") {
                listSapStock.clear()
                i_cks = 0
                i_ck = 0
                i_cxwlChecked = 0
                inBlList = false
                i_blChecked = 0
                lblWlms.text = ""

                blSapStock()
            }
        }

        view.findViewById<Button>(R.id.btnBl).setOnClickListener {

            blItem()
        }

        // btnAdd and btnMinus step the pick quantity by one through blSlChange, never below 1.
        view.findViewById<Button>(R.id.btnAdd).setOnClickListener {

            blSlChange(1)
        }

        view.findViewById<Button>(R.id.btnMinus).setOnClickListener {

            blSlChange(-1)
        }

        // Asks for camera and storage permission; the scan itself starts in
        // onRequestPermissionsResult once both are granted.
        view.findViewById<Button>(R.id.btnScan).setOnClickListener {

            requestPermission(CAMERA_REQ_CODE, DECODE)
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * Counts entries where at least one of the two statuses differs from "1". Statuses ("1","0")
     * count, ("1","1") do not, and an empty list gives 0.
     */
    private fun exitBl(): Int {
        var exits = 0

        if (checkedListSapStock.isNotEmpty()) {
            checkedListSapStock.forEach {
                if (it.SapBlStatus != "1" || it.MaximoBlStatus != "1") {
                    exits++
                }
            }

        }

        return exits

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before onViewCreated, so daoManager and spUtils are set by the time
        // any button handler uses them.
        DataAsyncApplication.appDagger.inject(this)
    }

    /**
     * Each pending entry becomes a TZxBlData with its own upper-case random UUID, the current date
     * and both statuses "0"; the batch is inserted with a single insertAll call.
     */
    private fun saveZxblData() {

        if (checkedListSapStock.isNotEmpty()) {
            val saveZxdata: MutableList<TZxBlData> = arrayListOf()
            checkedListSapStock.forEach {
                val zxBlDataGuid = UUID.randomUUID().toString().toUpperCase(Locale.ROOT)
                val currentDate = DateUtils.instance.getCurrentDate()

                val zxDataBl = TZxBlData(zxBlDataGuid)

                with(zxDataBl) {
                    blrId = this@ZxblbFragment.blrId
                    ckId = it.Head_LGNUM
                    wlbm = it.MATNR
                    sl = it.QTY
                    dw = it.UNIT
                    cwlx = it.LGTYP
                    cwbm = it.LGPLA
                    createTime = currentDate
                    maximoBlStatus = "0"
                    sapBlStatus = "0"
                    maximoBlStatusShow = "未提交"
                    sapBlStatusShow = "未提交"
                }

                saveZxdata.add(zxDataBl)
            }

            daoManager.tZxBlDataDao.insertAll(saveZxdata)
            // The pending list is cleared and the pick table hidden only after the insert, then
            // SaveDataB starts the sync. Nothing happens when the list is empty.
            checkedListSapStock.clear()
            val ll = view?.findViewById<LinearLayout>(R.id.TableBl)
            ll?.visibility = View.INVISIBLE

            SaveDataB()
            MyToast("保存成功！")
        }



    }

    /**
     * Enqueues SyncSaveZxBlDataWork as unique work under one fixed name, with a network-connected
     * constraint. REPLACE means a newer request replaces one still pending under that name.
     */
    private fun SaveData() {
        context?.let {
            val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()

            val saveZxBl = OneTimeWorkRequestBuilder<SyncSaveZxBlDataWork>()
                    .setConstraints(constraints)
                    .build()

            val workManager = WorkManager.getInstance(it)
            workManager.beginUniqueWork("Save_Zx_Bl_data", ExistingWorkPolicy.REPLACE, arrayListOf(saveZxBl))
                    .enqueue()

        }
    }

    /**
     * Runs SaveZxBlData.instance.saveZxBl on the IO dispatcher, inside a coroutine started on the
     * main dispatcher; nothing is done when the fragment has no context.
     */
    private fun SaveDataB() {
        context?.let {
            GlobalScope.launch(Dispatchers.Main) {
                withContext(Dispatchers.IO) {
                    SaveZxBlData.instance.saveZxBl(it)
                }
            }
        }
    }

    /**
     * Adds blSl to the number in txtBlsl and clamps the result at 1. For example, "3" with -1
     * gives "2", while "1" with -1 gives 0, which becomes "1". Empty text is left as it is.
     */
    private fun blSlChange(blSl: Int) {
        val slText = txtBlsl.text
        if (slText.trim().toString() != "") {
            val sl = txtBlsl.text.toString().toInt() + blSl
            if (sl >= 1) {
                txtBlsl.setText("$sl")
            } else {
                txtBlsl.setText("1")
            }
        }
    }

    /**
     * Sends one request per code in blrCk, taking gscode and gccode from the first confck.txt line
     * that contains "|" plus that code. Such a line needs at least three "|"-separated fields: for
     * code W1, the line G1|P1|L1|W1 gives gscode G1 and gccode P1. first() throws if no line
     * matches.
     */
    private fun blSapStock() {
        val wlbmText = txtWlbm.text
        val cxSapWlbm = wlbmText.trim().toString()

        val allCks = blrCk.split(",")
        val sapCks = getAllCkCodes()
        // Must be set before any request is sent, since every answer compares i_ck against it.
        i_cks = allCks.size

        allCks.forEach { ck ->
            val sapCk = sapCks.filter { it.contains("|" + ck) }
            val sapFirstCk = sapCk.first()

            val sapWerks = sapFirstCk.split("|")
            val gscode = sapWerks[0]
            val gccode = sapWerks[1]
            val palnr = sapWerks[2]

            getKcItems(gscode,gccode, ck, cxSapWlbm)
        }
    }

    /**
     * Asynchronous; rows from every warehouse accumulate in listSapStock. Every answer, including
     * a network failure, advances i_ck; setOnFailure also shows a toast.
     */
    private fun getKcItems(gscode: String,gccode: String,ckh: String, wlbm: String) {

        var kcItems = mutableListOf<SapStock>()

        val stockCallback = HttpSapPdaCallback(SapStockResponse::class.java)

        stockCallback.setOnResponseSuccess {
            val status = it.status.toString()
            // Only status "1" contributes rows; any other status still counts as an answer, so the
            // final draw is not held up.
            if (status == "1") {

                kcItems = it.data as MutableList<SapStock>

                listSapStock.addAll(kcItems)

            }
            // Answers can arrive in any order; whichever one makes i_ck equal i_cks draws the
            // table for all collected rows.
            i_ck++
            if (i_ck == i_cks) {
                showTableCxwl()
            }
        }

        stockCallback.setOnResponseFail {
            i_ck++
            if (i_ck == i_cks) {
                showTableCxwl()
            }
        }

        stockCallback.setOnFailure {
            MyToast("无法访问服务")
            stockCallback.onResponseFail?.invoke(BaseResponse())
        }
        HttpRequest.webSapWmsBalance(gscode,gccode,ckh, wlbm, stockCallback)

    }

    /**
     * Takes the material text from the first row and drops rows whose LGTYP is "Z05". It then
     * lowers VERME by the quantity already pending for the same MATNR, LGPLA and warehouse; if no
     * rows are left, noDataShow runs instead.
     */
    private fun showTableCxwl() {
        if (listSapStock.isNotEmpty()) {
            lblWlms.text = listSapStock[0].MAKTX

            val removeType = mutableListOf<SapStock>()

            for (i in 0 until (listSapStock.size)) {
                if (listSapStock[i].LGTYP == "Z05") {
                    removeType.add(listSapStock[i])
                }
            }

            if (removeType.isNotEmpty()) {
                listSapStock.removeAll(removeType)
            }

            if (checkedListSapStock.isNotEmpty()) {
                listSapStock.forEach { stock ->
                    checkedListSapStock.forEach { checked ->
                        if (stock.MATNR == checked.MATNR && stock.LGPLA == checked.LGPLA && stock.LGNUM == checked.Head_LGNUM) {
                            // Example: VERME "10.0" with a pending QTY "3" gives "7.0"; every
                            // matching pending entry is subtracted, and the result keeps a decimal
                            // part.
                            stock.VERME =
                                    (stock.VERME.toDouble() - checked.QTY.toDouble()).toString()
                        }
                    }
                }

            }

            if (listSapStock.isNotEmpty()) {
                showTableClwlData()
            } else {
                noDataShow()
            }


        } else {
            noDataShow()
        }
    }

    /**
     * Hides the query table and shows the same message in lblWlms and as a toast.
     */
    private fun noDataShow() {
        view?.findViewById<LinearLayout>(R.id.TableCxwl)?.visibility = View.GONE
        lblWlms.text = "物料在SAP中没有库存"
        MyToast("物料在SAP中没有库存")
    }

    /**
     * Rebuilds the query table from listSapStock with four columns; nextOne calls it with an empty
     * list, which hides the table.
     */
    private fun showTableClwlData() {
        if (listSapStock.isNotEmpty()) {
            mTableSapStockDatas.clear()
            val titles = ArrayList<String>()

            titles.add("仓库")
            titles.add("数量")
            titles.add("仓位编码")
            titles.add("仓位类型")

            mTableSapStockDatas.add(titles)

            for (i in 0 until listSapStock.size) {
                val datas = ArrayList<String>()
                datas.add(listSapStock[i].LGNUM)
                datas.add(listSapStock[i].VERME)
                datas.add(listSapStock[i].LGPLA)
                datas.add(listSapStock[i].LGTYP)

                mTableSapStockDatas.add(datas)
            }

            mLockTableView = LockTableView(context, view?.findViewById<LinearLayout>(R.id.TableCxwl), mTableSapStockDatas)
            Log.e("表格加载开始", "当前线程：" + Thread.currentThread())
            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                    .setLockFristRow(true) //是否锁定第一行
                    .setMinColumnWidth(60) //设置最小列宽
                    .setMinRowHeight(20) //设置最小行高
                    .setMaxRowHeight(60) //设置最大行高
                    .setTextViewSize(16) //设置单元格字体大小
                    .setFristRowBackGroudColor(R.color.table_head_color) //表头背景色
                    .setTableHeadTextColor(R.color.black) //表头字体颜色
                    .setTableContentTextColor(R.color.black) //单元格字体颜色
                    .setCellPadding(8) //设置单元格内边距(dp)
                    .setNullableString("N/A") //空值替换值
                    .setOnItemClickListenter(object : LockTableView.OnItemClickListenter {
                        // Choosing a row resets the pick quantity to 1 and stores the position,
                        // which blItem and addTOList turn into listSapStock index position - 1.
                        override fun onItemClick(view: View?, position: Int) {
                            txtBlsl.setText("1")
                            i_cxwlChecked = position
                            Log.e("点击事件", "" + position)
                        }
                    })
                    .setOnItemSeletor(R.color.table_select_color)
                    .show() //数据加载完毕，显示表格

            //设置是否可以下拉刷新
            mLockTableView!!.tableScrollView.setPullRefreshEnabled(false)

            //设置是否可以上拉加载
            mLockTableView!!.tableScrollView.setLoadingMoreEnabled(false)


            view?.findViewById<LinearLayout>(R.id.TableCxwl)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(R.id.TableCxwl)?.minimumHeight = 50

            view?.findViewById<LinearLayout>(R.id.TableCxwl)?.visibility = View.GONE
        }
    }

    /**
     * Draws the same pick table as showTableBlData, but with the two save-status columns. It also
     * re-enables the three buttons that saveToMaximoSap disables, so it marks the end of a save
     * round.
     */
    private fun showTableTjBlData() {
        if (checkedListSapStock.isNotEmpty()) {
            mTableBlDatas.clear()
            val titles = ArrayList<String>()

            titles.add("物资编码")
            titles.add("保存到Maximo")
            titles.add("保存到SAP")
            titles.add("数量")
            titles.add("备储类型")
            titles.add("备储仓位")
            titles.add("仓位编码")
            titles.add("仓位类型")
            titles.add("仓库")

            mTableBlDatas.add(titles)

            for (i in 0 until checkedListSapStock.size) {
                val datas = ArrayList<String>()

                datas.add(checkedListSapStock[i].MATNR)
                datas.add(checkedListSapStock[i].MaximoBlStatusShow)
                datas.add(checkedListSapStock[i].SapBlStatusShow)
                datas.add(checkedListSapStock[i].QTY)
                datas.add(checkedListSapStock[i].NGTYP)
                datas.add(checkedListSapStock[i].NGPLA)
                datas.add(checkedListSapStock[i].LGPLA)
                datas.add(checkedListSapStock[i].LGTYP)
                datas.add(checkedListSapStock[i].Head_LGNUM)

                mTableBlDatas.add(datas)
            }

            mLockTableView =
                    LockTableView(context, view?.findViewById<LinearLayout>(R.id.TableBl), mTableBlDatas)
            Log.e("表格加载开始", "当前线程：" + Thread.currentThread())
            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                    .setLockFristRow(true) //是否锁定第一行
                    .setMinColumnWidth(60) //设置最小列宽
                    .setMinRowHeight(20) //设置最小行高
                    .setMaxRowHeight(60) //设置最大行高
                    .setTextViewSize(16) //设置单元格字体大小
                    .setFristRowBackGroudColor(R.color.table_head_color) //表头背景色
                    .setTableHeadTextColor(R.color.black) //表头字体颜色
                    .setTableContentTextColor(R.color.black) //单元格字体颜色
                    .setCellPadding(8) //设置单元格内边距(dp)
                    .setNullableString("N/A") //空值替换值
                    .setOnItemClickListenter(object : LockTableView.OnItemClickListenter {
                        override fun onItemClick(view: View?, position: Int) {
                            // btnSc uses the stored position as list index i_blChecked - 1.
                            i_blChecked = position
                            Log.e("点击事件", "" + position)
                        }
                    })
                    .setOnItemSeletor(R.color.table_select_color)
                    .show() //数据加载完毕，显示表格

            //设置是否可以下拉刷新
            mLockTableView!!.tableScrollView.setPullRefreshEnabled(false)

            //设置是否可以上拉加载
            mLockTableView!!.tableScrollView.setLoadingMoreEnabled(false)


            view?.findViewById<Button>(R.id.btnTj)?.isEnabled = true
            view?.findViewById<Button>(R.id.btnSc)?.isEnabled = true
            view?.findViewById<Button>(R.id.btnClose)?.isEnabled = true
            view?.findViewById<LinearLayout>(R.id.TableBl)?.visibility = View.VISIBLE

        } else {

            view?.findViewById<LinearLayout>(R.id.TableBl)?.visibility = View.INVISIBLE
        }

    }

    /**
     * Draws the pick table without status columns; it runs after each pick and each deletion. An
     * empty list hides the table but keeps its space.
     */
    private fun showTableBlData() {
        if (checkedListSapStock.isNotEmpty()) {
            mTableBlDatas.clear()
            val titles = ArrayList<String>()

            titles.add("物资编码")
            titles.add("数量")
            titles.add("备储类型")
            titles.add("备储仓位")
            titles.add("仓位编码")
            titles.add("仓位类型")
            titles.add("仓库")

            mTableBlDatas.add(titles)

            for (i in 0 until checkedListSapStock.size) {
                val datas = ArrayList<String>()

                datas.add(checkedListSapStock[i].MATNR)
                datas.add(checkedListSapStock[i].QTY)
                datas.add(checkedListSapStock[i].NGTYP)
                datas.add(checkedListSapStock[i].NGPLA)
                datas.add(checkedListSapStock[i].LGPLA)
                datas.add(checkedListSapStock[i].LGTYP)
                datas.add(checkedListSapStock[i].Head_LGNUM)

                mTableBlDatas.add(datas)
            }

            mLockTableView =
                    LockTableView(context, view?.findViewById<LinearLayout>(R.id.TableBl), mTableBlDatas)
            Log.e("表格加载开始", "当前线程：" + Thread.currentThread())
            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                    .setLockFristRow(true) //是否锁定第一行
                    .setMinColumnWidth(60) //设置最小列宽
                    .setMinRowHeight(20) //设置最小行高
                    .setMaxRowHeight(60) //设置最大行高
                    .setTextViewSize(16) //设置单元格字体大小
                    .setFristRowBackGroudColor(R.color.table_head_color) //表头背景色
                    .setTableHeadTextColor(R.color.black) //表头字体颜色
                    .setTableContentTextColor(R.color.black) //单元格字体颜色
                    .setCellPadding(8) //设置单元格内边距(dp)
                    .setNullableString("N/A") //空值替换值
                    .setTableViewListener(object : LockTableView.OnTableViewListener {
                        override fun onTableViewScrollChange(x: Int, y: Int) {
                        }
                    })
                    .setOnItemClickListenter(object : LockTableView.OnItemClickListenter {
                        override fun onItemClick(view: View?, position: Int) {
                            i_blChecked = position
                            Log.e("点击事件", "" + position)
                        }
                    })
                    .setOnItemSeletor(R.color.table_select_color)
                    .show() //数据加载完毕，显示表格

            //设置是否可以下拉刷新
            mLockTableView!!.tableScrollView.setPullRefreshEnabled(false)

            //设置是否可以上拉加载
            mLockTableView!!.tableScrollView.setLoadingMoreEnabled(false)


            view?.findViewById<LinearLayout>(R.id.TableBl)?.visibility = View.VISIBLE
        } else {

            view?.findViewById<LinearLayout>(R.id.TableBl)?.visibility = View.INVISIBLE
        }
    }

    // Reads the warehouse code lines of confck.txt in the app's external files directory
    private fun getAllCkCodes(): List<String> {
        val path =
                "${context?.getExternalFilesDir(null)?.absolutePath}${File.separator}confck.txt"
        // FileInputStream throws if confck.txt is missing. Every line, including empty ones,
        // becomes one entry.
        val input = FileInputStream(path)
        val reader = BufferedReader(InputStreamReader(input, "UTF-8"))
        var line: String? = ""
        val returnValue = mutableListOf<String>()
        // readLine returns null at the end of the file, which ends the loop; otherwise the line is
        // stored in line and added.
        while (reader.readLine()?.also { line = it } != null) {
            returnValue.add(line.toString())
        }
        reader.close()
        return returnValue
    }

    /**
     * Requires a chosen query row and a positive quantity. addTOList must run before nextOne,
     * because nextOne clears the listSapStock and i_cxwlChecked that addTOList reads.
     */
    private fun blItem() {
        if (i_cxwlChecked > 0) {
            val slText = txtBlsl.text
            val inputBlSl = slText.trim().toString().toInt()
            if (inputBlSl > 0) {
                addTOList()
                nextOne()
                showTableBlData()
            }
        }
    }

    /**
     * Merges into an existing entry for the same item, bin and warehouse; if there is none, it
     * leaves the row to addBl.
     */
    private fun addTOList() {
        if (i_cxwlChecked > 0) {
            if (checkedListSapStock.isNotEmpty()) {
                checkedListSapStock.forEach {
                    if (it.MATNR == listSapStock[i_cxwlChecked - 1].MATNR && it.LGPLA == listSapStock[i_cxwlChecked - 1].LGPLA && it.Head_LGNUM == listSapStock[i_cxwlChecked - 1].LGNUM) {
                        inBlList = true

                        val slText = txtBlsl.text
                        val inputBlSl = slText.trim().toString().toInt()

                        val addSl = it.QTY.toInt() + inputBlSl

                        val stockSl = listSapStock[i_cxwlChecked - 1].VERME
                        val stockQty = stockSl.trim().toString().toDouble().toInt()

                        // vERME is already less what the entry holds (showTableCxwl), so the input
                        // alone is checked against it.
                        if (inputBlSl > stockQty) {
                            // Example: entry QTY "3" and VERME now "7.0" give stockQty 7. An input
                            // of 5 makes QTY 8, while an input of 9 makes QTY 10 and shows a
                            // toast.
                            it.QTY = (it.QTY.toInt() + stockQty).toString()
                            MyToast("备料数量不能大于库存数量!")
                            // This return leaves addTOList itself, not only the lambda, because
                            // forEach is inline; inBlList stays true, so no new entry is added
                            // either.
                            return
                        } else {
                            it.QTY = addSl.toString()
                        }
                    }
                }
            }

            if (!inBlList) {
                addBl()
            }
        }
    }

    /**
     * Builds a new SaveSapStock from the chosen row. Both branches fill the same fields and differ
     * only in QTY, which is the input, or the whole remaining stock with a toast when the input is
     * larger.
     */
    private fun addBl() {
        val slText = txtBlsl.text
        val inputBlSl = slText.trim().toString().toInt()

        val stockSl = listSapStock[i_cxwlChecked - 1].VERME
        // VERME may carry a fraction: "4.5" becomes 4.5, then 4, so the cap is rounded down.
        val stockQty = stockSl.trim().toString().toDouble().toInt()

        val item = BlSapStock()
        val saveStock = SaveSapStock()

        if (inputBlSl > stockQty) {
            MyToast("备料数量不能大于库存数量!")

            val lgnum = listSapStock[i_cxwlChecked - 1].LGNUM
            val sapCks = getAllCkCodes()

            // The warehouse line comes from confck.txt by the same "|"-prefix search as in
            // blSapStock; its third field goes into LGORT.
            val sapCk = sapCks.filter { it.contains("|" + lgnum) }

            val sapFirstCk = sapCk.first()
            val sapWerks = sapFirstCk.split("|")

            val gscode = sapWerks[0]
            val gccode = sapWerks[1]
            val lgort = sapWerks[2]

            with(saveStock) {
                Head_UNAME = "SAMPLE_PDA_USER"
                Head_LGNUM = lgnum
                Head_WERKS = gccode
                Head_TXT01 = gscode
                LGORT = lgort
                MATNR = listSapStock[i_cxwlChecked - 1].MATNR
                QTY = stockQty.toString()
                UNIT = listSapStock[i_cxwlChecked - 1].MEINS
                LGTYP = listSapStock[i_cxwlChecked - 1].LGTYP
                LGPLA = listSapStock[i_cxwlChecked - 1].LGPLA
                NGTYP = toBinType
                NGPLA = toBinNum
                CHARGE = ""
                TXT01 = ""
                TXT02 = ""
                TXT03 = gccode
            }

        } else {
            val lgnum = listSapStock[i_cxwlChecked - 1].LGNUM
            val sapCks = getAllCkCodes()

            val sapCk = sapCks.filter { it.contains("|" + lgnum) }

            val sapFirstCk = sapCk.first()
            val sapWerks = sapFirstCk.split("|")

            val gscode = sapWerks[0]
            val gccode = sapWerks[1]
            val lgort = sapWerks[2]

            with(saveStock) {
                Head_UNAME = "SAMPLE_PDA_USER"
                Head_LGNUM = lgnum
                Head_WERKS = gccode
                Head_TXT01 = gscode
                LGORT = lgort
                MATNR = listSapStock[i_cxwlChecked - 1].MATNR
                QTY = inputBlSl.toString()
                UNIT = listSapStock[i_cxwlChecked - 1].MEINS
                LGTYP = listSapStock[i_cxwlChecked - 1].LGTYP
                LGPLA = listSapStock[i_cxwlChecked - 1].LGPLA
                NGTYP = toBinType
                NGPLA = toBinNum
                CHARGE = ""
                TXT01 = ""
                TXT02 = ""
                TXT03 = gccode
            }
        }

        // Reached only for a row without a pending entry, since addTOList skips addBl when the row
        // is already pending.
        checkedListSapStock.add(saveStock)
    }

    /**
     * Clears the search box, label, quantity, counters, selection and results, then redraws the
     * now empty query table, ready for the next material.
     */
    private fun nextOne() {
        txtWlbm.setText("")
        lblWlms.text = ""
        txtBlsl.setText("")
        i_cks = 0
        i_ck = 0
        i_cxwlChecked = 0
        listSapStock.clear()
        inBlList = false
        i_blChecked = 0

        showTableClwlData()
    }

    private fun requestPermission(requestCode: Int, mode: Int) {
        // Both permissions are requested in one call under requestCode.
        requestPermissions(
                arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
                requestCode
        )
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // Both grants are checked by position, in the order CAMERA then READ_EXTERNAL_STORAGE used
        // in requestPermission; a denial of either starts nothing.
        if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == CAMERA_REQ_CODE) {
                ScanUtil.startScan(
                        lifecycleActivity,
                        REQUEST_CODE_SCAN_ONE,
                        HmsScanAnalyzerOptions.Creator().create()
                )
            }
        }
    }

    /**
     * A cancelled scan or missing data is ignored. A result under REQUEST_CODE_SCAN_ONE puts the
     * decoded text into txtWlbm, and the user still presses btnCx to query it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) {
        } else {
            when (requestCode) {
                REQUEST_CODE_SCAN_ONE -> {
                    val hmsScan: HmsScan? =
                            data.getParcelableExtra(ScanUtil.RESULT) as HmsScan?
                    if (hmsScan != null) {
                        txtWlbm.setText(hmsScan.originalValue)
                    }
                }

            }

        }
    }

    /**
     * The confirm label sits on BUTTON_NEGATIVE and leaves by resetting the navigation graph; the
     * cancel label sits on BUTTON_POSITIVE and only closes the dialog.
     */
    private fun showOutDialog() {
        val dialog = AlertDialog.Builder(context).create()
        dialog.setMessage("有备料信息未提交，退出将清空本次扫描数据，请确认?")

        dialog.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                getString(R.string.sure)
        ) { _: DialogInterface, _: Int ->
            findNavController().setGraph(R.navigation.main_navigation)
            dialog.dismiss()
        }

        dialog.setButton(
                DialogInterface.BUTTON_POSITIVE,
                getString(R.string.cancel)
        ) { _: DialogInterface, _: Int ->
            dialog.dismiss()
        }

        dialog.show()
    }

    /**
     * Sends each pending entry to two services, one request per side unless that side's status is
     * already "1". canSave and sapSave count finished sides across all entries, and the status
     * table is drawn once both equal the entry count. Example: with two entries where the first is
     * already saved on both sides, each count reaches 1 at once, and the table appears after both
     * answers for the second entry arrive.
     */
    private fun saveToMaximoSap() {

        var totalSave = 0
        var canSave = 0
        var sapSave = 0

        if (checkedListSapStock.isNotEmpty()) {

            // Disabled while sending; showTableTjBlData enables them again after the last answer.
            btnTj.isEnabled = false
            btnSc.isEnabled = false
            btnClose.isEnabled = false

            totalSave = checkedListSapStock.size

            checkedListSapStock.forEach { bl ->
                val matter = BackupMatter()
                with(matter) {
                    matterNum = bl.MATNR
                    orderUnit = bl.UNIT
                    jgpc = ""
                    sapStore = bl.Head_LGNUM
                    storeType = bl.LGTYP
                    storeLocation = bl.LGPLA
                    quantity = bl.QTY
                    personId = blrId

                }

                bl.MaximoBlrId = blrId

                // A side already saved counts at once without a request, so the round can also
                // complete inside this loop when every entry was saved before.
                if (bl.MaximoBlStatus == "1") {
                    canSave++

                    if (canSave == totalSave && sapSave == totalSave) {
                        showTableTjBlData()
                    }
                } else {
                    val maximoLoginCallback = HttpMaximoCallback(MaximoLoginResponse::class.java)

                    maximoLoginCallback.setOnResponseSuccess {
                        // A Maximo success with a status other than "1" marks the entry as failed.
                        val status = it.data.getStatus

                        if (status == "1") {
                            bl.MaximoBlStatus = "1"
                            bl.MaximoBlStatusShow = "成功"
                            canSave++

                            if (canSave == totalSave && sapSave == totalSave) {
                                showTableTjBlData()
                            }

                        } else {
                            maximoLoginCallback.onResponseFail?.invoke(it)
                        }
                    }

                    maximoLoginCallback.setOnResponseFail {

                        bl.MaximoBlStatus = "0"
                        bl.MaximoBlStatusShow = "失败"
                        canSave++

                        if (canSave == totalSave && sapSave == totalSave) {
                            showTableTjBlData()
                        }

                    }

                    maximoLoginCallback.setOnFailure {
                        MyToast("无法访问服务")
                        // A transport failure takes the fail path with an empty BaseResponse, so
                        // the entry is marked failed and still counted.
                        maximoLoginCallback.onResponseFail?.invoke(BaseResponse())
                    }

                    HttpRequest.maximoTestBackupMatter(matter, maximoLoginCallback)

                }

                if (bl.SapBlStatus == "1") {
                    sapSave++

                    if (canSave == totalSave && sapSave == totalSave) {
                        showTableTjBlData()
                    }
                } else {

                    val sapCallback = HttpSapCallback(SapMoveStockResponse::class.java)

                    sapCallback.setOnResponseSuccess {
                        // sUBRC "0" counts as success; any other value goes to the fail handler,
                        // so the entry is marked failed and still counted.
                        val subrc = it.sUBRC
                        if (subrc == "0") {
                            bl.SapBlStatus = "1"
                            bl.SapBlStatusShow = "成功"
                            sapSave++

                            if (canSave == totalSave && sapSave == totalSave) {

                                showTableTjBlData()
                            }

                        } else {
                            sapCallback.onResponseFail?.invoke(it)
                        }
                    }

                    sapCallback.setOnResponseFail {

                        bl.SapBlStatus = "0"
                        bl.SapBlStatusShow = "失败"
                        sapSave++

                        if (canSave == totalSave && sapSave == totalSave) {

                            showTableTjBlData()
                        }
                    }

                    sapCallback.setOnFailure {
                        MyToast("无法访问服务")
                        sapCallback.onResponseFail?.invoke(BaseResponse())
                    }

                    // The whole pending entry is passed to the request, and its status fields
                    // change in place as answers arrive.
                    HttpRequest.sapMoveStock_Test_RF_Request(bl, sapCallback)

                }

            }

        }
    }


}
