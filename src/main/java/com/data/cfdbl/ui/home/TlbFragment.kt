/*
 * Runs a material-return screen. The user looks up prepared material lines by code, picks one,
 * queues a return quantity, and then posts every queued line to Maximo and SAP. The query result
 * lands in listMatterQuery and is drawn in one table. Queued lines live in checkedListSapStock and
 * are drawn in a second table, and both tables are rebuilt from scratch through the shared
 * mLockTableView field. Row clicks store positions in i_cxwlChecked and i_tlChecked, where 0 means
 * no row is chosen, and every list index subtracts 1 from them. Each queued line carries its own
 * Maximo and SAP status, with "1" meaning accepted, and these statuses decide what submit resends,
 * whether delete is allowed and whether closing asks for confirmation.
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
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.navigation.fragment.findNavController
import com.androidnetworking.error.ANError
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.dao.model.Matter.Matter
import com.data.cfdbl.dao.model.Matter.ReturnMatter
import com.data.cfdbl.dao.model.SapStock.SaveSapStock
import com.data.cfdbl.network.HttpMaximoCallback
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapCallback
import com.data.cfdbl.network.response.BaseResponse
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.network.response.MaximoMatterQueryResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.utils.MyToast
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

class TlbFragment : BaseFragment() {
    var i_ck = 0
    var i_cks = 0
    /**
     * Position of the chosen row in the query table; 0 means none is chosen, and the row is read
     * as listMatterQuery[i_cxwlChecked - 1].
     */
    var i_cxwlChecked = 0
    /**
     * Position of the chosen queued line; delete removes checkedListSapStock[i_tlChecked - 1].
     */
    var i_tlChecked = 0
    /**
     * Set by addTOList when the entered quantity was merged into an existing queued line, which
     * stops addTl from creating a second line for the same pair; cleared by nextOne and by a new
     * query.
     */
    var inBlList = false

    /**
     * Holds whichever table was built last; each show method replaces it with a new LockTableView
     * bound to its own layout.
     */
    var mLockTableView: LockTableView? = null
    /**
     * Rows for the query table, header row first; cleared and refilled on every redraw.
     */
    var mTableMatterQueryDatas: ArrayList<ArrayList<String>> = arrayListOf()
    /**
     * Rows for the queued-lines table, header row first; filled both by the plain view and by the
     * view with status columns.
     */
    var mTableBlDatas: ArrayList<ArrayList<String>> = arrayListOf()

    /**
     * onRequestPermissionsResult starts a scan only when this request code comes back.
     */
    val CAMERA_REQ_CODE = 111
    val DECODE = 1

    /**
     * Matched in onActivityResult before the scan result is read.
     */
    val REQUEST_CODE_SCAN_ONE = 1

    /**
     * Person id sent with the material query and with every Maximo return, and copied into
     * MaximoBlrId of each submitted line.
     */
    var blrId = ""
    var blrCk = ""

    /**
     * Destination bin type and bin number, copied into LGTYP and LGPLA of every new queued line.
     */
    var toBinType = "Z05"
    var toBinNum = "TEMP"

    /**
     * Prepared lines from the last query. showTableCxwl lowers their orderqty by what is already
     * queued, so orderqty holds what may still be returned.
     */
    var listMatterQuery: MutableList<Matter> = mutableListOf()

    /**
     * Queued return lines. A line with both SapTlStatus and MaximoTlStatus at "1" was accepted by
     * both systems; submit resends only the sides not yet at "1".
     */
    var checkedListSapStock: MutableList<SaveSapStock> = mutableListOf()

    override fun getLayoutResId(): Int {
        return R.layout.fragment_tlb
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the argument is absent, Kotlin's toString on a null String gives the text "null", so
        // blrId would become "NULL".
        blrId = arguments?.getString("userId").toString().uppercase(Locale.getDefault())
        blrCk = arguments?.getString("userCk").toString()
        // 提交
        requireView().findViewById<Button>(R.id.btnTj).setOnClickListener {
            saveToMaximoSap()
        }
        // 删除
        requireView().findViewById<Button>(R.id.btnSc).setOnClickListener {
            // Delete is blocked for the whole list as soon as any queued line was accepted by
            // either system. Example: with two lines and the first one at SapTlStatus "1",
            // pressing delete on the second removes nothing.
            if (checkedListSapStock.isNotEmpty()) {
                var isTrue = false
                for (sap in checkedListSapStock) {
                    if (sap.SapTlStatus == "1" || sap.MaximoTlStatus == "1") {
                        isTrue = true
                    }
                }
                if (checkedListSapStock.size > 0 && i_tlChecked > 0 && !isTrue) {
                    // Removal shifts later lines up by one, so the old selection would now point
                    // at a different line; resetting it to 0 forces a new click before the next
                    // delete.
                    checkedListSapStock.removeAt(i_tlChecked - 1)
                    i_tlChecked = 0
                    showTableTlData()
                }
            }
        }
        // 关闭
        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            // Counts lines not yet accepted by both systems; any such line makes closing ask for
            // confirmation first.
            val tlCount = exitTl()
            if (tlCount > 0) {
                showOutDialog()
            } else {
                // With nothing pending, the screen is left at once by resetting the navigation
                // graph to the main one.
                findNavController().setGraph(R.navigation.main_navigation)
            }
        }
        // +
        requireView().findViewById<Button>(R.id.btnAdd).setOnClickListener {
            // The + and - buttons change the quantity field by one; tlSlChange keeps the value at
            // 1 or more.
            tlSlChange(1)
        }
        // -
        requireView().findViewById<Button>(R.id.btnMinus).setOnClickListener {
            tlSlChange(-1)
        }
        // 退料
        requireView().findViewById<Button>(R.id.btnTl).setOnClickListener {
            tlItem()
        }
        // 物料编码查询
        requireView().findViewById<Button>(R.id.btnCx).setOnClickListener {
            val txtWlbmText = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).text
            // 输入的物资编码不能为空
            if (txtWlbmText.toString().trim() != "") {
                listMatterQuery.clear()
                i_cks = 0
                i_ck = 0
                i_cxwlChecked = 0
                inBlList = false
                i_tlChecked = 0
                requireView().findViewById<TextView>(R.id.lblWlms).text = ""
                tlMatterQuery()
            }
        }
        // A scan only fills the material code field; the user still presses the query button to
        // look the code up.
        requireView().findViewById<Button>(R.id.btnScan).setOnClickListener {
            //动态申请相机权限
            requestPermission(CAMERA_REQ_CODE, DECODE)
        }
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /**
     * A line counts as pending unless both of its statuses are "1". Example: a line with Maximo
     * "1" and SAP "0" counts, so one half-posted line is enough to bring up the exit dialog.
     */
    private fun exitTl(): Int {
        var tlcount = 0
        if (checkedListSapStock.size > 0) {
            for (sapStock in checkedListSapStock) {
                if (!(sapStock.SapTlStatus == "1" && sapStock.MaximoTlStatus == "1")) {
                    tlcount += 1
                }
            }
        }
        return tlcount
    }

    // 保存到Maximo和Sap
    private fun saveToMaximoSap() {
        // Each queued line needs one Maximo outcome and one SAP outcome. The callbacks capture
        // maximoCount and sapCount and add one per line on each side, whether that side was
        // already accepted, succeeded or failed; only when both counts reach listCount is the
        // status table drawn and the buttons enabled again.
        var listCount = 0
        var maximoCount = 0
        var sapCount = 0
        if (checkedListSapStock.isEmpty()) return
        // Submit, delete and close stay disabled until showTableTjTlData runs at the end of the
        // round, so these buttons cannot change the list while answers are still arriving.
        requireView().findViewById<Button>(R.id.btnTj).isEnabled = false
        requireView().findViewById<Button>(R.id.btnSc).isEnabled = false
        requireView().findViewById<Button>(R.id.btnClose).isEnabled = false

        if (checkedListSapStock.size > 0) {
            listCount = checkedListSapStock.size

            for (itemTl in checkedListSapStock) {
                // The Maximo request carries the prepared line id, the queued quantity and the
                // person id.
                var rm = ReturnMatter()
                rm.matterId = itemTl.Blhh
                rm.orderQty = itemTl.QTY
                rm.personId = blrId
                itemTl.MaximoBlrId = blrId
                // A side accepted in an earlier round is not resent but still counts. Example:
                // with three lines all accepted on both sides, both counters reach 3 inside this
                // loop and the table is redrawn without any request.
                if (itemTl.MaximoTlStatus == "1") {
                    maximoCount += 1
                    if (maximoCount == listCount && sapCount == listCount) {
                        showTableTjTlData()
                    }
                } else {
                    val maximoCallback =
                        HttpMaximoCallback(MaximoLoginResponse::class.java)
                    maximoCallback.setOnResponseSuccess { baseResponse: MaximoLoginResponse ->
                        val code = baseResponse.data.getStatus
                        if (!code.isNullOrEmpty()) {
                            // Only a status of "1" marks the line as accepted. Any other non-empty
                            // status marks the line as failed.
                            if (code == "1") {
                                itemTl.MaximoTlStatus = "1"
                                itemTl.MaximoTlStatusShow = "成功"
                                maximoCount += 1
                                if (maximoCount == listCount && sapCount == listCount) {
                                    showTableTjTlData()
                                }
                            } else {
                                maximoCallback.onResponseFail?.invoke(baseResponse)
                            }
                        }
                    }
                    // Marks the Maximo side as failed. The server's fail answer, a status other
                    // than "1" and a network failure all end here, so each of these outcomes still
                    // counts the line toward the end of the round.
                    maximoCallback.setOnResponseFail { baseResponse: BaseResponse ->
                        itemTl.MaximoTlStatus = "0"
                        itemTl.MaximoTlStatusShow = "失败"
                        maximoCount += 1
                        if (maximoCount == listCount && sapCount == listCount) {
                            showTableTjTlData()
                        }
                    }
                    // A network error is turned into a fail answer with an empty BaseResponse, so
                    // the line is still counted and the round can finish.
                    maximoCallback.setOnFailure { error: ANError ->
                        MyToast("无法访问服务")
                        maximoCallback.onResponseFail?.invoke(BaseResponse())
                    }
                    HttpRequest.maximoTestReturnMatter(rm, maximoCallback)  //测试
                }

                // The SAP side runs on its own, regardless of the Maximo outcome, so a line can be
                // accepted by one system and failed by the other.
                if (itemTl.SapTlStatus == "1") {
                    sapCount += 1
                    if (maximoCount == listCount && sapCount == listCount) {
                        showTableTjTlData()
                    }
                } else {
                    val sapCallback =
                        HttpSapCallback(SapMoveStockResponse::class.java)
                    sapCallback.setOnResponseSuccess { baseResponse: SapMoveStockResponse ->
                        val code = baseResponse.SUBRC
                        if (!code.isNullOrEmpty()) {
                            // SAP reports acceptance with SUBRC "0"; any other non-empty value is
                            // passed to the fail handler, which counts the line as failed.
                            if (code == "0") {
                                itemTl.SapTlStatus = "1"
                                itemTl.SapTlStatusShow = "成功"
                                sapCount += 1
                                if (maximoCount == listCount && sapCount == listCount) {
                                    showTableTjTlData()
                                }
                            } else {
                                sapCallback.onResponseFail?.invoke(baseResponse)
                            }
                        }
                    }
                    sapCallback.setOnResponseFail { baseResponse: BaseResponse ->
                        itemTl.SapTlStatus = "0"
                        itemTl.SapTlStatusShow = "失败"
                        sapCount += 1
                        if (maximoCount == listCount && sapCount == listCount) {
                            showTableTjTlData()
                        }
                    }
                    sapCallback.setOnFailure { error: ANError ->
                        MyToast("无法访问服务")
                        sapCallback.onResponseFail?.invoke(BaseResponse())
                    }
                    HttpRequest.sapMoveStock_Test_RF_Request(itemTl, sapCallback)  //测试
                }
            }
        }
    }

    /**
     * Redraws the queued-lines table with two extra columns holding each line's Maximo and SAP
     * outcome text. Within a submit round, this is the only place that enables submit, delete and
     * close again.
     */
    private fun showTableTjTlData() {
        if (checkedListSapStock.size > 0) {
            mTableBlDatas.clear()
            var data = arrayListOf<String>()
            data.add("物资编码")
            data.add("保存到Maximo")
            data.add("保存到SAP")
            data.add("数量")
            data.add("计量单位")
            data.add("仓位编码")
            data.add("仓位类型")
            data.add("仓库")
            data.add("备储类型")
            data.add("备储仓位")
            mTableBlDatas.add(data)
            var count = checkedListSapStock.size
            // Data rows follow the header row in list order, which matches the -1 used when a row
            // click is turned into a list index.
            for (index in 0..count - 1) {
                data = arrayListOf()
                data.add(checkedListSapStock.get(index).MATNR)
                data.add(checkedListSapStock.get(index).MaximoTlStatusShow)
                data.add(checkedListSapStock.get(index).SapTlStatusShow)
                data.add(checkedListSapStock.get(index).QTY)
                data.add(checkedListSapStock.get(index).UNIT)
                data.add(checkedListSapStock.get(index).NGPLA)
                data.add(checkedListSapStock.get(index).NGTYP)
                data.add(checkedListSapStock.get(index).Head_LGNUM)
                data.add(checkedListSapStock.get(index).LGTYP)
                data.add(checkedListSapStock.get(index).LGPLA)
                mTableBlDatas.add(data)
            }
            mLockTableView = LockTableView(
                context, requireView().findViewById<LinearLayout>(R.id.TableTl), mTableBlDatas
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
                .setCellPadding(8) //设置单元格内边距(dp)
                .setNullableString("N/A") //空值替换值
                .setOnItemClickListenter { view, position ->
                    i_tlChecked = position
                    Log.e("点击事件", position.toString() + "")
                }
                .setOnItemSeletor(R.color.table_select_color)
                .show() //显示表格,此方法必须调用
            // Pull-to-refresh and load-more are switched off, so the table changes only when one
            // of the show methods runs again.
            mLockTableView!!.getTableScrollView().setPullRefreshEnabled(false)
            mLockTableView!!.getTableScrollView().setLoadingMoreEnabled(false)

            requireView().findViewById<Button>(R.id.btnTj).isEnabled = true
            requireView().findViewById<Button>(R.id.btnSc).isEnabled = true
            requireView().findViewById<Button>(R.id.btnClose).isEnabled = true

            requireView().findViewById<LinearLayout>(R.id.TableTl).visibility = View.VISIBLE
        } else {
            // With an empty list, the table area is hidden but keeps its space.
            requireView().findViewById<LinearLayout>(R.id.TableTl).visibility = View.INVISIBLE
        }
    }

    /**
     * Asks before leaving while unsent lines remain. The negative button carries the confirm label
     * and leaves the screen; the positive button carries the cancel label and only closes the
     * dialog.
     */
    private fun showOutDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        val alertDialog: AlertDialog = builder.create()
        alertDialog.setMessage("有退料信息未提交，退出将清空本次扫描数据，请确认?")
        alertDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE, getString(R.string.sure)
        ) { _, _ ->
            findNavController().setGraph(R.navigation.main_navigation)
            alertDialog.dismiss()
        }
        alertDialog.setButton(
            DialogInterface.BUTTON_POSITIVE, getString(R.string.cancel)
        ) { _, _ ->
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    private fun tlItem() {
        // Nothing happens until a query row has been clicked.
        if (i_cxwlChecked > 0) {
            // Blank or non-numeric text in the quantity field counts as 0, so nothing is queued.
            val tlsl = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtTlsl).text.toString().trim().toIntOrNull() ?: 0
            if (tlsl > 0) {
                // Order matters here: addTOList reads the quantity field and the chosen query row,
                // and nextOne then clears both, so the two calls cannot be swapped.
                addTOList()
                nextOne()
                // 刷新表格
                showTableTlData()
            }
        }
    }

    // 添加退料信息至列表中
    private fun addTOList() {
        // Queued lines are keyed by the pair blhh and MATNR. A second return against the same pair
        // is merged into the existing line not yet accepted by SAP instead of adding a new one.
        if (i_cxwlChecked > 0) {
            if (checkedListSapStock.size > 0) {
                for (sapStock in checkedListSapStock) {
                    // A match is found on prepared line id and material number, skipping lines SAP
                    // has already accepted. A match sets inBlList, so no new line is created
                    // afterwards.
                    if (sapStock.Blhh == listMatterQuery[i_cxwlChecked - 1].blhId && sapStock.MATNR == listMatterQuery[i_cxwlChecked - 1].matNum && sapStock.SapTlStatus != "1") {
                        inBlList = true

                        val qty =
                            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtTlsl).text.toString()
                                .trim().toInt() + sapStock.QTY.toInt()
                        // orderqty is already reduced by showTableCxwl by the amount queued on this
                        // line, so only the input is checked against it.
                        val orderQty = listMatterQuery[i_cxwlChecked - 1].orderqty.toInt()
                        // qty - sapStock.QTY is just the entered amount. Example: 5 prepared with
                        // 2 already queued, so orderqty shows 3; entering 4 gives 4 > 3, so the
                        // line is set to 2 + 3 = 5 and the toast is shown, while entering 2 sets
                        // the line to 4.
                        if (qty - sapStock.QTY.toInt() > orderQty) {
                            sapStock.QTY = (sapStock.QTY.toInt() + orderQty).toString()
                            MyToast("退料数量不能大于备料数量!")
                            return
                        } else {
                            sapStock.QTY = qty.toString()
                        }
                    }
                }
            }
            // A new line is built only when no unaccepted queued line matched.
            if (!inBlList) {
                // 将退料信息添加至列表中
                addTl()
            }
        }
    }

    /**
     * Resets the form for the next material. It clears the code, description and quantity fields,
     * all selections and the query result; with the list now empty, showTableMatterQueryData
     * collapses the query table.
     */
    private fun nextOne() {
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).setText("")
        requireView().findViewById<TextView>(R.id.lblWlms).text = ""
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtTlsl).setText("")
        i_cks = 0
        i_ck = 0
        i_cxwlChecked = 0
        listMatterQuery.clear()
        inBlList = false
        i_tlChecked = 0
        // 刷新表格
        showTableMatterQueryData()
    }

    /**
     * Draws the queued lines without status columns and is used after queuing or deleting. A row
     * click stores its position for the delete button.
     */
    private fun showTableTlData() {
        if (checkedListSapStock.size > 0) {
            mTableBlDatas.clear()
            var data = arrayListOf<String>()
            data.add("物资编码")
            data.add("数量")
            data.add("计量单位")
            data.add("仓位编码")
            data.add("仓位类型")
            data.add("仓库")
            data.add("备储类型")
            data.add("备储仓位")
            mTableBlDatas.add(data)
            var count = checkedListSapStock.size
            for (index in 0..count - 1) {
                data = arrayListOf()
                data.add(checkedListSapStock.get(index).MATNR)
                data.add(checkedListSapStock.get(index).QTY)
                data.add(checkedListSapStock.get(index).UNIT)
                data.add(checkedListSapStock.get(index).NGPLA)
                data.add(checkedListSapStock.get(index).NGTYP)
                data.add(checkedListSapStock.get(index).Head_LGNUM)
                data.add(checkedListSapStock.get(index).LGTYP)
                data.add(checkedListSapStock.get(index).LGPLA)
                mTableBlDatas.add(data)
            }
            mLockTableView = LockTableView(
                context, requireView().findViewById<LinearLayout>(R.id.TableTl), mTableBlDatas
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
                .setCellPadding(8) //设置单元格内边距(dp)
                .setNullableString("N/A") //空值替换值
                .setTableViewListener(object : LockTableView.OnTableViewListener {
                    //设置横向滚动监听
                    override fun onTableViewScrollChange(x: Int, y: Int) {
                    }
                })
                .setTableViewRangeListener(object : LockTableView.OnTableViewRangeListener {
                    //设置横向滚动到最左或者最右监听
                    override fun onLeft(view: HorizontalScrollView) {
                    }

                    override fun onRight(view: HorizontalScrollView) {
                    }
                })
                .setOnLoadingListener(object : LockTableView.OnLoadingListener {
                    //设置表格刷新和加载更多监听
                    override fun onRefresh(
                        mXRecyclerView: XRecyclerView,
                        mTableDatas: ArrayList<ArrayList<String>>
                    ) {
                        mLockTableView!!.setTableDatas(mTableDatas)
                        mXRecyclerView.refreshComplete()
                    }

                    override fun onLoadMore(
                        mXRecyclerView: XRecyclerView,
                        mTableDatas: ArrayList<ArrayList<String>>
                    ) {
                        Log.e("onLoadMore", Thread.currentThread().toString() + "")
                        mXRecyclerView.setNoMore(false)
                    }
                })
                .setOnItemClickListenter { view, position ->
                    i_tlChecked = position
                    Log.e("点击事件", position.toString() + "")
                }
                .setOnItemLongClickListenter { view, position ->
                    Log.e("长按事件", position.toString() + "")
                }
                .setOnItemSeletor(R.color.table_select_color)
                .show() //显示表格,此方法必须调用
            // As in the status view, refresh and load-more are off, so the loading listener above
            // is not triggered by the user.
            mLockTableView!!.getTableScrollView().setPullRefreshEnabled(false)
            mLockTableView!!.getTableScrollView().setLoadingMoreEnabled(false)
            requireView().findViewById<LinearLayout>(R.id.TableTl).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.TableTl).visibility = View.INVISIBLE
        }
    }

    // 获取所有的仓库代码
    private fun getAllCkCodes(): List<String> {
        // Reads confck.txt from the app's external files directory as UTF-8, one store
        // configuration per line. Each new queued line causes a fresh read, and a missing file
        // makes FileInputStream throw to the caller.
        val filePath = context?.getExternalFilesDir(null)?.absolutePath +
                File.separator +
                "confck.txt"

        val lines = mutableListOf<String>()
        val bufferedReader = BufferedReader(InputStreamReader(FileInputStream(filePath), "UTF-8"))
        var line: String? = bufferedReader.readLine()

        while (line != null) {
            lines.add(line)
            line = bufferedReader.readLine()
        }
        bufferedReader.close()

        return lines
    }

    // 添加退料信息至列表
    private fun addTl() {
        // Called only from addTOList after tlItem has checked that the quantity parses to a
        // positive number, so toInt succeeds here.
        val tlsl = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtTlsl).text.toString().trim().toInt()
        val orderQty = listMatterQuery[i_cxwlChecked - 1].orderqty.toInt()
        var item = SaveSapStock()
        // An entry above the remaining prepared quantity is not rejected: the toast is shown and
        // the line is queued with the remaining amount instead. Example: orderqty 3 with 5 entered
        // gives QTY "3".
        if (tlsl > orderQty) {  //退料数量不能大于备料数量
            MyToast("退料数量不能大于备料数量!")
            // 查询仓库编码和仓库名称
            val allCkCodes = getAllCkCodes()
            val head_LGNUM = listMatterQuery[i_cxwlChecked - 1].sapStore  //仓库ID
            // Keeps the configuration lines that contain "|" followed by the store code and uses
            // the first one, split on "|"; positions 0, 1 and 2 fill Head_TXT01, Head_WERKS and
            // LGORT.
            var tempList = allCkCodes.filter {
                it.contains("|$head_LGNUM") // 传递条件的表达式
            }
            // When no line matches the store code, no return line is added.
            if (tempList.isEmpty()) {
                MyToast("未找到仓库配置")
                return
            }
            val head_TXT01 = tempList.first().split("|")[0]  //仓库
            val head_WERKS = tempList.first().split("|")[1]  //工厂ID
            val LGORT = tempList.first().split("|")[2]  //库存地点ID

            // Head_UNAME is a fixed value, TXT03 repeats the plant, and CHARGE, TXT01 and TXT02
            // are left empty.
            item.Head_UNAME = "XI_LTD_TJ_RF"
            item.Head_LGNUM = head_LGNUM
            item.Head_WERKS = head_WERKS
            item.Head_TXT01 = head_TXT01
            item.LGORT = LGORT
            item.MATNR = listMatterQuery[i_cxwlChecked - 1].matNum
            item.QTY = orderQty.toString()
            item.UNIT = listMatterQuery[i_cxwlChecked - 1].orderunit
            item.LGTYP = toBinType
            item.LGPLA = toBinNum
            item.NGTYP = listMatterQuery[i_cxwlChecked - 1].storeType
            item.NGPLA = listMatterQuery[i_cxwlChecked - 1].storeLoc
            item.CHARGE = ""
            item.TXT01 = ""
            item.TXT02 = ""
            item.TXT03 = head_WERKS
            item.Blhh = listMatterQuery[i_cxwlChecked - 1].blhId
        } else {
            // 查询仓库编码和仓库名称
            val allCkCodes = getAllCkCodes()
            val head_LGNUM = listMatterQuery[i_cxwlChecked - 1].sapStore  //仓库ID
            var tempList = allCkCodes.filter {
                it.contains("|$head_LGNUM") // 传递条件的表达式
            }
            if (tempList.isEmpty()) {
                MyToast("未找到仓库配置")
                return
            }
            val head_TXT01 = tempList.first().split("|")[0]  //仓库
            val head_WERKS = tempList.first().split("|")[1]  //工厂ID
            val LGORT = tempList.first().split("|")[2]  //库存地点ID

            item.Head_UNAME = "XI_LTD_TJ_RF"
            item.Head_LGNUM = head_LGNUM
            item.Head_WERKS = head_WERKS
            item.Head_TXT01 = head_TXT01
            item.LGORT = LGORT
            item.MATNR = listMatterQuery[i_cxwlChecked - 1].matNum
            item.UNIT = listMatterQuery[i_cxwlChecked - 1].orderunit
            item.LGTYP = toBinType
            item.LGPLA = toBinNum
            item.NGTYP = listMatterQuery[i_cxwlChecked - 1].storeType
            item.NGPLA = listMatterQuery[i_cxwlChecked - 1].storeLoc
            item.CHARGE = ""
            item.TXT01 = ""
            item.TXT02 = ""
            item.TXT03 = head_WERKS
            item.Blhh = listMatterQuery[i_cxwlChecked - 1].blhId
            item.QTY = tlsl.toString()
        }
        // Reached only when the store lookup found a matching line; both branches end here.
        checkedListSapStock.add(item)
    }

    /**
     * A blank field is left alone. Otherwise the delta is added and the result is floored at 1.
     * Example: "1" with -1 gives 0, so the field is set to "1".
     */
    private fun tlSlChange(tlSl: Int) {
        var txtTlslText = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtTlsl).text
        if (txtTlslText.toString().trim() == "") {
            return
        }
        val tlsl =
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtTlsl).text.toString()
                .toInt() + tlSl
        if (tlsl >= 1) {
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtTlsl).setText(tlsl.toString())
        } else {
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtTlsl).setText("1")
        }
    }

    private fun tlMatterQuery() {
        val matterId =
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).text.toString()
                .trim()
        getBlItems(
            matterId,
            blrId
        )
    }

    /**
     * Asks Maximo for prepared lines matching the material code and person. Only code "0" is
     * treated as data: its rows are appended to listMatterQuery, which the query button cleared
     * beforehand, and then shown. Any other code draws nothing, and a fail answer shows the
     * server's error message.
     */
    private fun getBlItems(wlbm: String, blr: String) {
        var list: List<Matter> = listOf()

        val maximoCallback = HttpMaximoCallback(MaximoMatterQueryResponse::class.java)
        maximoCallback.setOnResponseSuccess { baseResponse: MaximoMatterQueryResponse ->
            val code = baseResponse.code
            if (!code.isNullOrEmpty()) {
                if (code == "0") {
                    list = baseResponse.data
                    listMatterQuery.addAll(list)
                    showTableCxwl()
                }
            }
        }
        maximoCallback.setOnResponseFail { baseResponse: BaseResponse ->
            MyToast(baseResponse.errMsg)
        }
        maximoCallback.setOnFailure { error: ANError ->
            MyToast("无法访问服务")
        }
        HttpRequest.maximoTestMatterQuery(wlbm, blr, maximoCallback)
    }

    /**
     * Shows the first row's description, lowers each row's orderqty by the matching queued lines,
     * then draws the table; an empty result hides the table and shows a toast.
     */
    private fun showTableCxwl() {
        if (listMatterQuery.size > 0) {
            requireView().findViewById<TextView>(R.id.lblWlms).text = listMatterQuery[0].matDes
            // 备料数量减去SAP尚未接受的退料
            if (checkedListSapStock.size > 0) {
                for (matter in listMatterQuery) {
                    for (sapStock in checkedListSapStock) {
                        // Example: orderqty 5 and an unsent queued line of 2 for the same prepared
                        // line and material give 3. A line SAP has already accepted is not
                        // subtracted.
                        if (matter.blhId == sapStock.Blhh && matter.matNum == sapStock.MATNR && sapStock.SapTlStatus != "1") {
                            matter.orderqty =
                                (matter.orderqty.toInt() - sapStock.QTY.toInt()).toString()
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

    private fun noDataShow() {
        requireView().findViewById<LinearLayout>(R.id.TableCxwl).visibility = View.GONE
        MyToast("物资SAP没有库存")
    }

    /**
     * Draws the query result. Clicking a row selects it and resets the quantity field to 1. With
     * an empty list, the area is collapsed instead.
     */
    private fun showTableMatterQueryData() {
        if (listMatterQuery.size > 0) {
            mTableMatterQueryDatas.clear()
            var data = arrayListOf<String>()
            data.add("备料行号")
            data.add("物资编码")
            data.add("数量")
            data.add("计量单位")
            data.add("仓位编码")
            data.add("仓位类型")
            data.add("仓库")
            mTableMatterQueryDatas.add(data)

            var count = listMatterQuery.size
            for (index in 0..count - 1) {
                data = arrayListOf()
                data.add(listMatterQuery.get(index).blhId)
                data.add(listMatterQuery.get(index).matNum)
                data.add(listMatterQuery.get(index).orderqty)
                data.add(listMatterQuery.get(index).orderunit)
                data.add(listMatterQuery.get(index).storeLoc)
                data.add(listMatterQuery.get(index).storeType)
                data.add(listMatterQuery.get(index).sapStore)
                mTableMatterQueryDatas.add(data)
            }
            mLockTableView = LockTableView(context,
                requireView().findViewById<LinearLayout>(R.id.TableCxwl),
                mTableMatterQueryDatas
            )
            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMinColumnWidth(60) //列最小宽度
                .setMinRowHeight(20) //行最小高度
                .setMaxRowHeight(60) //行最大高度
                .setTextViewSize(16) //单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head_color) //表头背景色
                .setTableHeadTextColor(R.color.black) //表头字体颜色
                .setTableContentTextColor(R.color.black) //单元格字体颜色
                .setCellPadding(8) //设置单元格内边距(dp)
                .setNullableString("N/A") //空值替换值
                .setTableViewListener(object : LockTableView.OnTableViewListener {
                    //设置横向滚动监听
                    override fun onTableViewScrollChange(x: Int, y: Int) {
                    }
                })
                .setTableViewRangeListener(object : LockTableView.OnTableViewRangeListener {
                    //设置横向滚动到最左或者最右监听
                    override fun onLeft(view: HorizontalScrollView) {
                    }

                    override fun onRight(view: HorizontalScrollView) {
                    }
                })
                .setOnLoadingListener(object : LockTableView.OnLoadingListener {
                    //设置表格刷新和加载更多监听
                    override fun onRefresh(
                        mXRecyclerView: XRecyclerView,
                        mTableDatas: ArrayList<ArrayList<String>>
                    ) {
                        mLockTableView!!.setTableDatas(mTableDatas)
                        mXRecyclerView.refreshComplete()
                    }

                    override fun onLoadMore(
                        mXRecyclerView: XRecyclerView,
                        mTableDatas: ArrayList<ArrayList<String>>
                    ) {
                        Log.e("onLoadMore", Thread.currentThread().toString() + "")
                        mXRecyclerView.setNoMore(false)
                    }
                })
                .setOnItemClickListenter { view, position ->
                    requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtTlsl)
                        .setText("1")
                    i_cxwlChecked = position
                    Log.e("点击事件", position.toString() + "")
                }
                .setOnItemLongClickListenter { view, position ->
                    Log.e("长按事件", position.toString() + "")
                }
                .setOnItemSeletor(R.color.table_select_color)
                .show() //显示表格,此方法必须调用
            mLockTableView!!.getTableScrollView().setPullRefreshEnabled(false)
            mLockTableView!!.getTableScrollView().setLoadingMoreEnabled(false)

            requireView().findViewById<LinearLayout>(R.id.TableCxwl).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.TableCxwl).minimumHeight = 50
            requireView().findViewById<LinearLayout>(R.id.TableCxwl).visibility = View.GONE
        }
    }

    /**
     * Camera and storage permissions are requested together; the scan itself starts from
     * onRequestPermissionsResult, not here.
     */
    private fun requestPermission(requestCode: Int, mode: Int) {
        requestPermissions(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ), requestCode
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        // Both permissions must be granted. If either is denied, nothing happens and no message is
        // shown.
        if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED && requestCode == CAMERA_REQ_CODE) {
            ScanUtil.startScan(
                lifecycleActivity,
                REQUEST_CODE_SCAN_ONE,
                HmsScanAnalyzerOptions.Creator().create()
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled scan or a missing result leaves the code field as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            // Only the raw decoded text of the code is used.
            val hmsScan = data.getParcelableExtra<HmsScan>(ScanUtil.RESULT)
            if (hmsScan != null) {
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm)
                    .setText(hmsScan.originalValue)
            }
        }
    }
}
