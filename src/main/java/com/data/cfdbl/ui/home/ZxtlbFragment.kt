/*
 * Runs a material-return screen. A code typed or scanned into txtWlbm is sent with blrId to
 * HttpRequest.webMaximoMatterQuery, and the matching lines fill listMatterQuery and the TableCxwl
 * table. The user picks a line and a quantity, which becomes a SaveSapStock entry in
 * checkedListSapStock, shown in TableTl. Submitting turns each entry into a TZxTlData row, inserts
 * the rows through daoManager, clears the list and queues SyncSaveZxTlDataWork as unique work. Row
 * choices are held as 1-based positions in i_cxwlChecked and i_tlChecked, where 0 means nothing is
 * chosen. saveToMaximoSap keeps per-entry Maximo and SAP status strings, which the delete and
 * close buttons read.
 */
package com.data.cfdbl.ui.home

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.HorizontalScrollView
import androidx.navigation.fragment.findNavController
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.data.cfdbl.R
import com.data.cfdbl.DataAsyncApplication
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.dao.DaoManager
import com.data.cfdbl.dao.model.Matter.Matter
import com.data.cfdbl.dao.model.Matter.ReturnMatter
import com.data.cfdbl.dao.model.SapStock.SaveSapStock
import com.data.cfdbl.dao.model.ZxData.TZxTlData
import com.data.cfdbl.network.HttpMaximoCallback
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapCallback
import com.data.cfdbl.network.HttpSapPdaCallback
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.network.response.MaximoMatterQueryResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.network.response.BaseResponse
import com.data.cfdbl.utils.DateUtils
import com.data.cfdbl.utils.MyToast
import com.data.cfdbl.utils.SPUtils
import com.data.cfdbl.work_manager.SyncSaveZxTlDataWork
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.rmondjone.locktableview.LockTableView
import com.rmondjone.xrecyclerview.XRecyclerView
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Locale
import java.util.UUID
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_zxtlb.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * All state lives in fields shared by the button handlers, the table click listeners and the
 * network callbacks, so the order in which the user presses buttons decides what each handler
 * sees.
 */
class ZxtlbFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_zxtlb
    }

    /**
     * Filled by the Dagger inject call in onCreate; daoManager must be set before saveZxtlData
     * runs.
     */
    @Inject
    lateinit var spUtils: SPUtils
    @Inject
    lateinit var daoManager: DaoManager

    //表格数据
    var mTableMatterQueryDatas = ArrayList<ArrayList<String>>()
    /**
     * Rows for the TableTl grid: a header row first, then one row per entry of
     * checkedListSapStock. Each show method clears and rebuilds this list.
     */
    var mTableTlDatas = ArrayList<ArrayList<String>>()
    /**
     * Shared by all three table builders. Each call replaces it, so the refresh callbacks that use
     * mLockTableView!! act on whichever table was built last.
     */
    var mLockTableView: LockTableView? = null

    /**
     * Sent as the permission request code and compared again in onRequestPermissionsResult before
     * the scanner is started.
     */
    val CAMERA_REQ_CODE = 111
    val DECODE = 1
    /**
     * Request code of the scan activity; onActivityResult only reads the scan result when this
     * code comes back.
     */
    val REQUEST_CODE_SCAN_ONE = 1
    /**
     * Both values come from the fragment arguments in onViewCreated. blrId is sent with every
     * query and written into every saved row.
     */
    var blrId: String = ""
    var blrCk: String = ""

    /**
     * Destination storage type and bin copied into LGTYP and LGPLA of every entry that addTl
     * builds.
     */
    var toBinType = "Z05"
    var toBinNum = "TEMP"


    /**
     * Result of the current query. It is cleared before each query and by nextOne, so addAll never
     * mixes two results. showTableCxwl lowers its orderqty values in place.
     */
    var listMatterQuery: MutableList<Matter> = mutableListOf()

    /**
     * Pending return entries. addTOList merges a repeat pick of the same Blhh and MATNR into the
     * existing entry, so each such pair appears at most once.
     */
    var checkedListSapStock: MutableList<SaveSapStock> = mutableListOf()

    /**
     * Reset together with the selection state by the query button and by nextOne.
     */
    var i_cks: Int = 0
    var i_ck: Int = 0
    /**
     * Set by addTOList when the chosen line already has an entry, which stops addTl from adding a
     * second one. Only the query button and nextOne set it back to false.
     */
    var inBlList: Boolean = false
    /**
     * 1-based row last clicked in TableTl, or 0 for none; btnSc removes index i_tlChecked - 1.
     */
    var i_tlChecked = 0
    /**
     * 1-based row last clicked in TableCxwl, or 0 for none; tlItem and addTOList do nothing while
     * it is 0.
     */
    var i_cxwlChecked = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, before onViewCreated wires up any button that uses spUtils or
        // daoManager.
        DataAsyncApplication.appDagger.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // toString() on a missing argument stores the text "null" rather than leaving the field
        // empty.
        blrId = arguments?.getString(ARG_PARAM1).toString()
        blrCk = arguments?.getString(ARG_PARAM2).toString()

        btnTj.setOnClickListener {
            saveZxtlData()
        }

        // Delete is refused once any entry has been accepted by SAP or Maximo. It also needs a row
        // chosen in TableTl: for example, i_tlChecked 2 removes index 1.
        btnSc.setOnClickListener {

            var isReturn = false;
            if (checkedListSapStock.size > 0) {
                checkedListSapStock.forEach {
                    if (it.SapTlStatus == "1" || it.MaximoTlStatus == "1") {
                        isReturn = true
                    }
                }
                if (checkedListSapStock.size > 0 && i_tlChecked > 0 && !isReturn) {
                    checkedListSapStock.removeAt(i_tlChecked - 1)
                    // Resetting the choice to 0 means a second press does not remove another row.
                    i_tlChecked = 0
                    showTableTlData()
                }
            }
        }

        // exitTl counts entries that are not accepted by both systems. If there are any, the user
        // must confirm before leaving.
        btnClose.setOnClickListener {
            if (exitTl() > 0) {
                showOutDialog()
            } else {
                // Setting the graph again restarts navigation from main_navigation, which leaves
                // this screen.
                findNavController().setGraph(R.navigation.main_navigation)
            }
        }

        // Quantity steps go through tlSlChange, which never sets a value below 1.
        btnAdd.setOnClickListener {
            tlSlChange(1)
        }

        btnMinus.setOnClickListener {
            tlSlChange(-1)
        }

        btnTl.setOnClickListener {
            tlItem()
        }

        btnCx.setOnClickListener {
            // Blank input is ignored. Otherwise all selection state is cleared first, so old
            // positions cannot index into the new result list.
            if (txtWlbm.text.trim().toString() != "") {
                listMatterQuery.clear()
                i_cks = 0
                i_ck = 0
                i_cxwlChecked = 0
                inBlList = false
                i_tlChecked = 0
                lblWlms.text = ""
                tlMatterQuery()
            }
        }

        btnScan.setOnClickListener {
            // The scanner is started from onRequestPermissionsResult, only after both permissions
            // are granted.
            requestPermission(CAMERA_REQ_CODE, DECODE)
        }
    }

    /**
     * Every entry becomes one TZxTlData with a new key and the current date, and both status codes
     * set to "0". insertAll runs before SaveDataB queues the upload work. Clearing the list
     * afterwards makes exitTl return 0, so the close button no longer asks for confirmation.
     */
    private fun saveZxtlData() {
        if (checkedListSapStock.size > 0) {
            var tlDatas = mutableListOf<TZxTlData>()

            checkedListSapStock.forEach {

                // A random UUID, upper-cased with Locale.ROOT, so the key text does not depend on
                // the device locale.
                val guid = UUID.randomUUID().toString().toUpperCase(Locale.ROOT)
                val curDate = DateUtils.instance.getCurrentDate()

                tlDatas.add(TZxTlData(guid).apply {
                    wlId = it.Blhh
                    blrId = this@ZxtlbFragment.blrId
                    ckId = it.Head_LGNUM
                    wlbm = it.MATNR
                    sl = it.QTY
                    dw = it.UNIT
                    cwlx = it.NGTYP
                    cwbm = it.NGPLA
                    createTime = curDate
                    maximoTlStatus = "0"
                    sapTlStatus = "0"
                    maximoTlStatusShow = "未提交"
                    sapTlStatusShow = "未提交"
                })
            }

            daoManager.tZxTlDataDao.insertAll(tlDatas)
            checkedListSapStock.clear()
            // The table is hidden rather than redrawn because the list is now empty.
            TableTl.visibility = View.INVISIBLE
            SaveDataB()
            MyToast("保存成功！")
        }

    }

    /**
     * Queues SyncSaveZxTlDataWork under the unique name "Save_Zx_Tl_data" and requires a connected
     * network. With REPLACE, any pending or running work of that name is cancelled and this
     * request takes its place.
     */
    private fun SaveData() {

        //work manager  to back save tl data
        context?.let {

            val myConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

            val myWork: OneTimeWorkRequest =
                OneTimeWorkRequest.Builder(SyncSaveZxTlDataWork::class.java)
                    .setConstraints(myConstraints)
                    .build()
            WorkManager.getInstance(context!!)
                .beginUniqueWork(
                    "Save_Zx_Tl_data",
                    ExistingWorkPolicy.REPLACE,
                    myWork
                )
                .enqueue()
        }
    }

    /**
     * Builds the same unique, network-bound request as SaveData inside a coroutine on the main
     * dispatcher, using the context captured by let. A later submit replaces a queued upload under
     * the same name.
     */
    private fun SaveDataB() {
        context?.let {
            GlobalScope.launch(Dispatchers.Main) {
                // queue the background upload of the saved tl data
                val saveConstraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
                val saveWork: OneTimeWorkRequest =
                    OneTimeWorkRequest.Builder(SyncSaveZxTlDataWork::class.java)
                        .setConstraints(saveConstraints)
                        .build()
                WorkManager.getInstance(it)
                    .beginUniqueWork(
                        "Save_Zx_Tl_data",
                        ExistingWorkPolicy.REPLACE,
                        saveWork
                    )
                    .enqueue()
            }
        }
    }


    /**
     * Counts entries that are missing acceptance from either system. For example, an entry with
     * SapTlStatus "1" and MaximoTlStatus "0" counts as 1.
     */
    private fun exitTl(): Int {
        var ExitTl = 0

        if (checkedListSapStock.size > 0) {
            checkedListSapStock.forEach {
                if (it.SapTlStatus != "1" || it.MaximoTlStatus != "1") {
                    ExitTl++
                }
            }
        }

        return ExitTl
    }

    /**
     * Same grid as showTableTlData, with two extra status-text columns after the material code. It
     * also re-enables the three buttons that saveToMaximoSap disabled. It is called once every
     * Maximo and SAP outcome has been counted.
     */
    private fun showTableTjTlData() {
        //Table数据
        if (checkedListSapStock.size > 0) {
            mTableTlDatas.clear()
            var titles = ArrayList<String>()
            titles.add("物资编码")
            titles.add("保存到Maximo")
            titles.add("保存到SAP")
            titles.add("数量")
            titles.add("计量单位")
            titles.add("仓位编码")
            titles.add("仓位类型")
            titles.add("仓库")
            titles.add("备储类型")
            titles.add("备储仓位")
            mTableTlDatas.add(titles)
            val size = checkedListSapStock.size
            for (i in 0 until size) {
                var ltSap = ArrayList<String>()
                ltSap.add(checkedListSapStock[i].MATNR)
                ltSap.add(checkedListSapStock[i].MaximoTlStatusShow)
                ltSap.add(checkedListSapStock[i].SapTlStatusShow)
                ltSap.add(checkedListSapStock[i].QTY)
                ltSap.add(checkedListSapStock[i].UNIT)
                ltSap.add(checkedListSapStock[i].NGPLA)
                ltSap.add(checkedListSapStock[i].NGTYP)
                ltSap.add(checkedListSapStock[i].Head_LGNUM)
                ltSap.add(checkedListSapStock[i].LGTYP)
                ltSap.add(checkedListSapStock[i].LGPLA)
                mTableTlDatas.add(ltSap)
            }

            // A new LockTableView is built over the TableTl container on every redraw; the old
            // instance in mLockTableView is dropped.
            mLockTableView =
                LockTableView(
                    context,
                    this@ZxtlbFragment.requireView().findViewById(R.id.TableTl),
                    mTableTlDatas
                )
            Log.e("表格加载开始", "当前线程：" + Thread.currentThread())
            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMinColumnWidth(60) //列最小宽度
                .setMinRowHeight(20) //行最小高度
                .setMaxRowHeight(60) //行最大高度
                .setTextViewSize(16) //单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head_color) //表头行背景色
                .setTableHeadTextColor(R.color.black) //表头字体颜色
                .setTableContentTextColor(R.color.black) //单元格字体颜色
                .setCellPadding(8) //单元格间距
                .setNullableString("N/A") //空值替换成的字符串
                .setOnItemClickListenter(object : LockTableView.OnItemClickListenter {
                    override fun onItemClick(view: View?, position: Int) {
                        // The clicked position is stored as given; btnSc subtracts 1 to get the
                        // list index.
                        i_tlChecked = position
                        Log.e("点击事件", "" + position.toString())
                    }
                })
                .setOnItemSeletor(R.color.table_select_color)
                .show() //表格显示

            // Pull-to-refresh and load-more are turned off, so the loading callbacks of the other
            // tables are not triggered by gestures here.
            mLockTableView!!.tableScrollView.setPullRefreshEnabled(false) //是否要启用下拉刷新
            mLockTableView!!.tableScrollView.setLoadingMoreEnabled(false) //是否启用自动加载更多

            btnTj.setEnabled(true)
            btnSc.setEnabled(true)
            btnClose.setEnabled(true)
            TableTl.visibility = View.VISIBLE
        } else {
            TableTl.visibility = View.INVISIBLE
        }
    }

    /**
     * The negative button carries the "sure" label and leaves the screen. The positive button
     * carries the "cancel" label and only closes the dialog. Leaving drops the unsaved entries in
     * checkedListSapStock.
     */
    private fun showOutDialog() {
        val builder = AlertDialog.Builder(context)
        val alert: AlertDialog = builder.create()
        alert.setMessage("有退料信息未提交，退出将清空本次扫描数据，请确认?")
        alert.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            getString(R.string.sure),
            DialogInterface.OnClickListener { _, _ ->
                alert.dismiss()
                findNavController().setGraph(R.navigation.main_navigation)
            }
        )
        alert.setButton(
            AlertDialog.BUTTON_POSITIVE,
            getString(R.string.cancel),
            DialogInterface.OnClickListener { _, _ ->
                alert.dismiss()
            }
        )
        alert.show()
    }

    /**
     * Acts only when a query row is chosen and the quantity parses to more than 0. Non-numeric
     * text counts as 0, so nothing happens. After a successful add the inputs are cleared and the
     * pending table is redrawn.
     */
    private fun tlItem() {
        if (i_cxwlChecked > 0) {
            if ((txtTlsl.text.trim().toString().toIntOrNull() ?: 0) > 0) {
                addTOList()
                nextOne()
                showTableTlData()
            }
        }


    }

    /**
     * Merges the chosen line into an existing entry with the same Blhh and MATNR. When no such
     * entry exists, it calls addTl to add a new one.
     */
    private fun addTOList() {
        if (i_cxwlChecked > 0) {

            if (checkedListSapStock.size > 0) {
                checkedListSapStock.forEach {
                    if (it.Blhh == listMatterQuery[i_cxwlChecked - 1].blhId
                        && it.MATNR == listMatterQuery[i_cxwlChecked - 1].matNum
                    ) {
                        inBlList = true
                        // toInt() throws if either the stored QTY or the typed quantity is not an
                        // integer.
                        val tlSl = it.QTY.toInt() + txtTlsl.text.trim().toString().toInt()

                        // By now, showTableCxwl has already lowered orderqty by the quantities
                        // this list holds for the line, so only the input is checked against it.
                        val maxSl = listMatterQuery[i_cxwlChecked - 1].orderqty.toInt()
                        // The check compares only the typed amount with orderqty, which
                        // showTableCxwl already lowered. Example: QTY 3, orderqty 2, input 5 gives
                        // tlSl 8, and 8 - 3 = 5 > 2, so QTY becomes 3 + 2 = 5.
                        if (tlSl - it.QTY.toInt() > maxSl) {
                            it.QTY = (it.QTY.toInt() + maxSl).toString()
                            MyToast("退料数量不能大于备料数量!")
                            // forEach is inline, so this return exits addTOList itself. It skips
                            // the rest of the list and addTl; inBlList is already true.
                            return
                        }
                        it.QTY = tlSl.toString()
                    }
                }
            }


            // Only a line that has no entry yet gets a new one.
            if (!inBlList) {
                addTl()
            }
        }
    }

    /**
     * Clears the inputs and all selection state, and empties listMatterQuery.
     * showTableMatterQueryData then takes its empty branch and hides TableCxwl.
     */
    private fun nextOne() {
        txtWlbm.setText("")
        lblWlms.setText("")
        txtTlsl.setText("")
        i_cks = 0
        i_ck = 0
        i_cxwlChecked = 0
        listMatterQuery.clear()
        inBlList = false
        i_tlChecked = 0
        showTableMatterQueryData()
    }

    /**
     * Rebuilds TableTl from checkedListSapStock as a header row plus one row per entry, or hides
     * it when the list is empty.
     */
    private fun showTableTlData() {
        //Table数据
        if (checkedListSapStock.size > 0) {
            mTableTlDatas.clear()
            var titles = ArrayList<String>()
            titles.add("物资编码")
            titles.add("数量")
            titles.add("计量单位")
            titles.add("仓位编码")
            titles.add("仓位类型")
            titles.add("仓库")
            titles.add("备储类型")
            titles.add("备储仓位")
            mTableTlDatas.add(titles)
            val size = checkedListSapStock.size
            for (i in 0 until size) {
                var ltSap = ArrayList<String>()
                ltSap.add(checkedListSapStock[i].MATNR)
                ltSap.add(checkedListSapStock[i].QTY)
                ltSap.add(checkedListSapStock[i].UNIT)
                ltSap.add(checkedListSapStock[i].NGPLA)
                ltSap.add(checkedListSapStock[i].NGTYP)
                ltSap.add(checkedListSapStock[i].Head_LGNUM)
                ltSap.add(checkedListSapStock[i].LGTYP)
                ltSap.add(checkedListSapStock[i].LGPLA)
                mTableTlDatas.add(ltSap)
            }
            mLockTableView =
                LockTableView(
                    context,
                    this@ZxtlbFragment.requireView().findViewById(R.id.TableTl),
                    mTableTlDatas
                )
            Log.e("表格加载开始", "当前线程：" + Thread.currentThread())
            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMinColumnWidth(60) //列最小宽度
                .setMinRowHeight(20) //行最小高度
                .setMaxRowHeight(60) //行最大高度
                .setTextViewSize(16) //单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head_color) //表头行背景色
                .setTableHeadTextColor(R.color.black) //表头字体颜色
                .setTableContentTextColor(R.color.black) //单元格字体颜色
                .setCellPadding(8) //单元格间距
                .setNullableString("N/A") //空值替换成的字符串
                .setTableViewListener { _, _ ->
                    // scroll position is not used
                }
                .setTableViewRangeListener(
                    object : LockTableView.OnTableViewRangeListener {
                        override fun onLeft(view: HorizontalScrollView) {
                        }

                        override fun onRight(view: HorizontalScrollView) {
                        }
                    }
                )
                .setOnLoadingListener(object : LockTableView.OnLoadingListener {
                    //下拉刷新监听事件
                    override fun onRefresh(
                        mXRecyclerView: XRecyclerView,
                        mTableDatas: ArrayList<ArrayList<String>>
                    ) {
                        // Pushes the rows handed in by the table back into mLockTableView, then
                        // ends the refresh indicator.
                        mLockTableView!!.setTableDatas(mTableDatas) //设置数据
                        mXRecyclerView.refreshComplete()
                    }

                    override fun onLoadMore(
                        mXRecyclerView: XRecyclerView,
                        mTableDatas: ArrayList<ArrayList<String>>
                    ) { //上拉加载更多监听事件
                        Log.e("onLoadMore", Thread.currentThread().toString())
                        mXRecyclerView.setNoMore(false)
                    }

                }).setOnItemClickListenter(object : LockTableView.OnItemClickListenter {
                    override fun onItemClick(view: View?, position: Int) {
                        // Records the 1-based row used by the delete button.
                        i_tlChecked = position
                        Log.e("点击事件", "" + position.toString())

                    }
                }).setOnItemLongClickListenter { _, _ ->
                    // long click has no action
                }
                .setOnItemSeletor(R.color.table_select_color)
                .show() //表格显示

            mLockTableView!!.tableScrollView.setPullRefreshEnabled(false) //是否要启用下拉刷新
            mLockTableView!!.tableScrollView.setLoadingMoreEnabled(false) //是否启用自动加载更多

            TableTl.visibility = View.VISIBLE
        } else {
            TableTl.visibility = View.INVISIBLE
        }
    }

    /**
     * Re-reads confck.txt from the app's external files directory on every access and returns one
     * string per line. FileInputStream throws if the file is missing. use closes the reader even
     * when reading fails.
     */
    private val allCkCodes: List<String>
        get() {
            val result: MutableList<String> =
                ArrayList()
            val resultFile =
                context?.getExternalFilesDir(null)?.absolutePath + File.separator + "confck.txt"
            val isr = InputStreamReader(FileInputStream(resultFile), "UTF-8")
            val br = BufferedReader(isr)
            var mimeTypeLine: String? = null
            br.use {
                // also assigns each line before the null test, so the loop stops at end of file.
                while (br.readLine().also { mimeTypeLine = it } != null) {
                    result.add(mimeTypeLine.toString())
                }
            }
            return result
        }

    /**
     * Builds a new entry from the chosen query line. It requires i_cxwlChecked > 0, an integer
     * orderqty and integer typed text.
     */
    private fun addTl() {
        val sl = txtTlsl.text.trim().toString().toInt()
        val maxSl = listMatterQuery[i_cxwlChecked - 1].orderqty.toInt()
        var sapStock = SaveSapStock()
        // Over the limit, the user is warned but the entry is still added, with QTY capped at
        // orderqty. For example, orderqty 4 and input 6 give QTY "4".
        if (sl > maxSl) {
            MyToast("退料数量不能大于备料数量!")

            val ckDes = listMatterQuery[i_cxwlChecked - 1].sapStore

            // Matches config lines that contain "|" followed by the line's sapStore as a
            // substring. first() throws NoSuchElementException when no line matches.
            val filter = allCkCodes.filter {
                it.contains("|$ckDes")
            }

            // Field 0 goes to Head_TXT01, field 1 to Head_WERKS and TXT03, and field 2 to LGORT.
            // The matching line needs at least three "|"-separated fields, or indexing throws.
            val resultCk = filter.first().toString().split("|")[0]
            val resultWerks = filter.first().toString().split("|")[1]
            val resultWerks1 = filter.first().toString().split("|")[2]

            sapStock.Head_UNAME = "XI_LTD_TJ_RF"
            sapStock.Head_LGNUM = ckDes
            sapStock.Head_WERKS = resultWerks
            sapStock.Head_TXT01 = resultCk
            sapStock.LGORT = resultWerks1
            sapStock.MATNR = listMatterQuery[i_cxwlChecked - 1].matNum
            sapStock.QTY = maxSl.toString()
            sapStock.UNIT = listMatterQuery[i_cxwlChecked - 1].orderunit
            sapStock.LGTYP = toBinType
            sapStock.LGPLA = toBinNum
            // The source type and bin come from the query line, while the destination uses
            // toBinType and toBinNum.
            sapStock.NGTYP = listMatterQuery[i_cxwlChecked - 1].storeType
            sapStock.NGPLA = listMatterQuery[i_cxwlChecked - 1].storeLoc
            sapStock.CHARGE = ""
            sapStock.TXT01 = ""
            sapStock.TXT02 = ""
            sapStock.TXT03 = resultWerks
            sapStock.Blhh = listMatterQuery[i_cxwlChecked - 1].blhId
        } else {

            // Same mapping as the branch above, except that QTY is the typed amount.
            val ckDes = listMatterQuery[i_cxwlChecked - 1].sapStore

            val filter = allCkCodes.filter {
                it.contains("|$ckDes")
            }

            val resultCk = filter.first().toString().split("|")[0]
            val resultWerks = filter.first().toString().split("|")[1]
            val resultWerks1 = filter.first().toString().split("|")[2]

            sapStock.Head_UNAME = "XI_LTD_TJ_RF"
            sapStock.Head_LGNUM = ckDes
            sapStock.Head_WERKS = resultWerks
            sapStock.Head_TXT01 = resultCk
            sapStock.LGORT = resultWerks1
            sapStock.MATNR = listMatterQuery[i_cxwlChecked - 1].matNum
            sapStock.UNIT = listMatterQuery[i_cxwlChecked - 1].orderunit
            sapStock.LGTYP = toBinType
            sapStock.LGPLA = toBinNum
            sapStock.NGTYP = listMatterQuery[i_cxwlChecked - 1].storeType
            sapStock.NGPLA = listMatterQuery[i_cxwlChecked - 1].storeLoc
            sapStock.CHARGE = ""
            sapStock.TXT01 = ""
            sapStock.TXT02 = ""
            sapStock.TXT03 = resultWerks
            sapStock.Blhh = listMatterQuery[i_cxwlChecked - 1].blhId
            sapStock.QTY = sl.toString()
        }
        // Only this line and addTOList's merge change the pending list during an add.
        checkedListSapStock.add(sapStock)
    }

    /**
     * Adds tlSl to the typed quantity with a floor of 1. For example, "1" with -1 gives 0, which
     * becomes "1"; "3" with +1 gives "4". Empty text is left unchanged.
     */
    private fun tlSlChange(tlSl: Int) {
        if (txtTlsl.text.trim().toString() != "") {
            val sl = txtTlsl.text.toString().toInt()
            var newSl = sl + tlSl
            if (newSl >= 1) {
                txtTlsl.setText(newSl.toString())
            } else {
                txtTlsl.setText("1")
            }
        }
    }


    private fun tlMatterQuery() {
        getBlItems(txtWlbm.text.trim().toString(), blrId)
    }

    /**
     * All three outcomes are registered on the callback before the request is sent. Each path ends
     * in showTableCxwl or queryFailed.
     */
    private fun getBlItems(wlbm: String, blr: String) {

        var asyncCallback: HttpSapPdaCallback<MaximoMatterQueryResponse> =
            HttpSapPdaCallback(MaximoMatterQueryResponse::class.java)

        var blItems: MutableList<Matter> = mutableListOf()

        asyncCallback.setOnResponseSuccess {

            // Only code "0" fills the list. Any other code, a failed response or a transport
            // failure hides the query table and shows a message.
            if (!it.code.isNullOrEmpty() && it.code == "0") {

                blItems = it.data
                // The list was emptied by the query button, so it now holds only this response's
                // lines.
                listMatterQuery.addAll(blItems)
                showTableCxwl()
            } else {
                queryFailed()
            }

        }
        asyncCallback.setOnResponseFail {
            queryFailed()
        }
        asyncCallback.setOnFailure {
            queryFailed()
        }
        HttpRequest.webMaximoMatterQuery(
            wlbm,
            blr,
            asyncCallback
        )
    }

    /**
     * Shows the first line's description, then lowers each line's orderqty by the quantity already
     * pending for the same Blhh and MATNR. For example, orderqty "5" with a pending QTY of "2"
     * becomes "3". Later caps in addTOList and addTl use this remaining amount.
     */
    private fun showTableCxwl() {
        if (listMatterQuery.size > 0) {
            lblWlms.setText(listMatterQuery[0].matDes)
            if (checkedListSapStock.size > 0) {
                listMatterQuery.forEach { matter ->
                    checkedListSapStock.forEach {
                        if (matter.blhId == it.Blhh && matter.matNum == it.MATNR) {
                            matter.orderqty = (matter.orderqty.toInt() - it.QTY.toInt()).toString()
                        }
                    }
                }
            }
            if (listMatterQuery.size > 0) {
                showTableMatterQueryData()
            } else {
                noDataShow()
            }
        } else {
            noDataShow()
        }
    }

    /**
     * Both this and queryFailed hide the query table and show a message; they differ only in the
     * message text.
     */
    private fun noDataShow() {
        TableCxwl.visibility = View.GONE
        MyToast("物资SAP没有库存")
    }

    private fun queryFailed() {
        TableCxwl.visibility = View.GONE
        MyToast("查询失败")
    }


    /**
     * Draws listMatterQuery as a header row plus one row per line, or hides TableCxwl when the
     * list is empty.
     */
    private fun showTableMatterQueryData() {

        //Table数据
        if (listMatterQuery.size > 0) {
            mTableMatterQueryDatas.clear()
            var titles = ArrayList<String>()
            titles.add("备料行号")
            titles.add("物资编码")
            titles.add("数量")
            titles.add("计量单位")
            titles.add("仓位编码")
            titles.add("仓位类型")
            titles.add("仓库")
            mTableMatterQueryDatas.add(titles)
            val size = listMatterQuery.size
            for (i in 0 until size) {
                var ltSap = ArrayList<String>()
                ltSap.add(listMatterQuery[i].blhId)
                ltSap.add(listMatterQuery[i].matNum)
                ltSap.add(listMatterQuery[i].orderqty)
                ltSap.add(listMatterQuery[i].orderunit)
                ltSap.add(listMatterQuery[i].storeLoc)
                ltSap.add(listMatterQuery[i].storeType)
                ltSap.add(listMatterQuery[i].sapStore)
                mTableMatterQueryDatas.add(ltSap)
            }
            mLockTableView =
                LockTableView(
                    context,
                    this@ZxtlbFragment.requireView().findViewById(R.id.TableCxwl),
                    mTableMatterQueryDatas
                )
            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMinColumnWidth(60) //列最小宽度
                .setMinRowHeight(20) //行最小高度
                .setMaxRowHeight(60) //行最大高度
                .setTextViewSize(16) //单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head_color) //表头行背景色
                .setTableHeadTextColor(R.color.black) //表头字体颜色
                .setTableContentTextColor(R.color.black) //单元格字体颜色
                .setCellPadding(8) //单元格间距
                .setNullableString("N/A") //空值替换成的字符串
                .setTableViewListener { _, _ ->
                    // scroll position is not used
                }
                .setTableViewRangeListener(
                    object : LockTableView.OnTableViewRangeListener {
                        override fun onLeft(view: HorizontalScrollView) {
                        }

                        override fun onRight(view: HorizontalScrollView) {
                        }
                    }
                )
                .setOnLoadingListener(object : LockTableView.OnLoadingListener {
                    //下拉刷新监听事件
                    override fun onRefresh(
                        mXRecyclerView: XRecyclerView,
                        mTableDatas: ArrayList<ArrayList<String>>
                    ) {
                        mLockTableView!!.setTableDatas(mTableDatas) //设置数据
                        mXRecyclerView.refreshComplete()
                    }

                    override fun onLoadMore(
                        mXRecyclerView: XRecyclerView,
                        mTableDatas: ArrayList<ArrayList<String>>
                    ) { //上拉加载更多监听事件
                        Log.e("onLoadMore", Thread.currentThread().toString())
                        mXRecyclerView.setNoMore(false)
                    }

                }).setOnItemClickListenter(object : LockTableView.OnItemClickListenter {
                    override fun onItemClick(view: View?, position: Int) {

                        // Picking a line resets the quantity to 1 before the position is stored.
                        this@ZxtlbFragment.txtTlsl.setText("1")


                        // 1-based, so addTl and addTOList read listMatterQuery[i_cxwlChecked - 1].
                        i_cxwlChecked = position
                        Log.e("点击事件", "" + position.toString())

                    }
                }).setOnItemLongClickListenter { _, _ ->
                    // long click has no action
                }
                .setOnItemSeletor(R.color.table_select_color)
                .show() //表格显示

            mLockTableView!!.tableScrollView.setPullRefreshEnabled(false) //是否要启用下拉刷新
            mLockTableView!!.tableScrollView.setLoadingMoreEnabled(false) //是否启用自动加载更多

            TableCxwl.visibility = View.VISIBLE
        } else {
            TableCxwl.minimumHeight = 50
            TableCxwl.visibility = View.GONE
        }
    }

    /**
     * Asks for camera and storage-read access together under requestCode; the answer arrives in
     * onRequestPermissionsResult.
     */
    private fun requestPermission(requestCode: Int, diyCode: Int) {
        requestPermissions(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ), requestCode
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Both of the first two results must be granted. An empty result array, for example after
        // the dialog is interrupted, also returns without scanning.
        if (grantResults.size < 2 ||
            grantResults[0] != PackageManager.PERMISSION_GRANTED ||
            grantResults[1] != PackageManager.PERMISSION_GRANTED
        ) {
            return
        } else if (requestCode == this.CAMERA_REQ_CODE) {
            // Opens the scanner with default analyzer options; the result returns through
            // onActivityResult under REQUEST_CODE_SCAN_ONE.
            ScanUtil.startScan(
                this.lifecycleActivity,
                REQUEST_CODE_SCAN_ONE,
                HmsScanAnalyzerOptions.Creator().create()
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled scan or a missing result intent leaves the input unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            // The decoded text only fills the code field; the user still has to press the query
            // button.
            val obj = data.getParcelableExtra<Parcelable>(ScanUtil.RESULT) as HmsScan?
            if (obj != null) {
                txtWlbm.setText(obj.originalValue)
            }
        }

    }

    /**
     * i is the row count, j counts Maximo outcomes and k counts SAP outcomes. The table is
     * redrawn, and the buttons re-enabled, only when both counters reach i. Every answer, a
     * network failure and a row skipped as already accepted advance a counter.
     */
    private fun saveToMaximoSap() {
        var i = 0
        var j = 0
        var k = 0
        // An empty list returns before the buttons are disabled, so they stay usable.
        if (checkedListSapStock.isEmpty()) return
        btnTj.setEnabled(false)
        btnSc.setEnabled(false)
        btnClose.setEnabled(false)
        if (checkedListSapStock.size > 0) {
            i = checkedListSapStock.size
            checkedListSapStock.forEach { itemTl ->

                var returnMatter = ReturnMatter()
                returnMatter.matterId = itemTl.Blhh
                returnMatter.orderQty = itemTl.QTY
                returnMatter.personId = blrId
                // The person id is also stored on the entry itself before sending.
                itemTl.MaximoBlrId = blrId

                //maximo
                if (itemTl.MaximoTlStatus != "1") {

                    var asyncCallback: HttpMaximoCallback<MaximoLoginResponse> =
                        HttpMaximoCallback(MaximoLoginResponse::class.java)

                    asyncCallback.setOnResponseSuccess {
                        // Only getStatus "1" counts as accepted. Any other value is routed to the
                        // fail handler, so each entry advances j exactly once.
                        if (!it.data.getStatus.isNullOrEmpty() && it.data.getStatus == "1") {
                            //成功
                            itemTl.MaximoTlStatus = "1"
                            itemTl.MaximoTlStatusShow = "成功"
                            j++
                            if (j == i && k == i) {
                                showTableTjTlData()
                            }
                        } else {
                            asyncCallback.onResponseFail?.invoke(it)
                        }
                    }
                    asyncCallback.setOnResponseFail {
                        itemTl.MaximoTlStatus = "0"
                        itemTl.MaximoTlStatusShow = "失败"
                        j++
                        if (j == i && k == i) {
                            showTableTjTlData()
                        }
                    }
                    asyncCallback.setOnFailure {
                        // A transport failure reuses the fail handler with an empty BaseResponse,
                        // so it also marks the entry as failed and counts it.
                        asyncCallback.onResponseFail?.invoke(BaseResponse())
                    }
                    HttpRequest.maximoTestReturnMatter(
                        returnMatter,
                        asyncCallback
                    )
                } else {
                    // Already accepted by Maximo, so it counts at once. For example, with two
                    // entries where the first is accepted by both systems, j and k reach 1
                    // immediately and the table redraws after the second entry's two answers.
                    j++
                    if (j == i && k == i) {
                        showTableTjTlData()
                    }
                }

                //sap
                if (itemTl.SapTlStatus != "1") {
                    var asyncCallback: HttpSapCallback<SapMoveStockResponse> =
                        HttpSapCallback(SapMoveStockResponse::class.java)

                    asyncCallback.setOnResponseSuccess {
                        // SAP acceptance is subrc "0"; any other value goes through the fail
                        // handler like the Maximo branch.
                        if (!it.subrc.isNullOrEmpty() && it.subrc == "0") {
                            //成功
                            itemTl.SapTlStatus = "1"
                            itemTl.SapTlStatusShow = "成功"
                            k++
                            if (j == i && k == i) {
                                showTableTjTlData()
                            }
                        } else {
                            asyncCallback.onResponseFail?.invoke(it)
                        }
                    }
                    asyncCallback.setOnResponseFail {
                        itemTl.SapTlStatus = "0"
                        itemTl.SapTlStatusShow = "失败"
                        k++
                        if (j == i && k == i) {
                            showTableTjTlData()
                        }
                    }
                    asyncCallback.setOnFailure {
                        asyncCallback.onResponseFail?.invoke(BaseResponse())
                    }
                    // The whole entry is sent, so every field that addTl filled reaches the SAP
                    // request.
                    HttpRequest.sapMoveStock_Test_RF_Request(
                        itemTl,
                        asyncCallback
                    )
                } else {
                    k++
                    if (j == i && k == i) {
                        showTableTjTlData()
                    }
                }

            }
        }
    }

    /**
     * The argument keys are shared by newInstance, which writes them, and onViewCreated, which
     * reads them back.
     */
    companion object {
        @JvmStatic
        private var ARG_PARAM1 = "blrId"
        @JvmStatic
        private var ARG_PARAM2 = "blrCk"

        /**
         * Builds the fragment with blrId and blrCk as string arguments; onViewCreated reads them
         * back into the fields.
         */
        fun newInstance(param1: String, param2: String): ZxtlbFragment {
            val fragment = ZxtlbFragment()
            val args = Bundle()
            args.putString(ARG_PARAM1, param1)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
