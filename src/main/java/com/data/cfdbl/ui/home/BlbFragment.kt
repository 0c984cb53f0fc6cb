/*
 * Lets a user build a list of stock moves from one or more warehouses and post it to Maximo and
 * SAP. A material code, typed or scanned with the HMS scan kit, is sent to SAP once per warehouse
 * code in blrCk. When the i_ck count of answers reaches i_cks, the merged rows are filtered and
 * shown in the query table. Picking a row and a quantity adds a SaveSapStock to
 * checkedListSapStock, or merges into an existing one, and the pick table shows the list.
 * Submitting sends every entry to both systems, records each side's status on the entry, and
 * redraws the pick table with results once all answers are in. Row selections are kept as 1-based
 * table positions, with 0 meaning none.
 */
package com.data.cfdbl.ui.home

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.dao.model.Matter.BackupMatter
import com.data.cfdbl.dao.model.SapStock.BlSapStock
import com.data.cfdbl.dao.model.SapStock.SapStock
import com.data.cfdbl.dao.model.SapStock.SaveSapStock
import com.data.cfdbl.network.HttpMaximoCallback
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapCallback
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.network.response.SapMoveStockResponse
import com.data.cfdbl.network.response.SapStockResponse
import com.data.cfdbl.network.response.BaseResponse
import com.data.cfdbl.utils.MyToast
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.rmondjone.locktableview.LockTableView
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class BlbFragment : BaseFragment() {

    /**
     * Points at whichever LockTableView was built last; each table redraw replaces it, so it is
     * not tied to either the query table or the pick table.
     */
    var mLockTableView: LockTableView?= null

    /**
     * Rows for the query table: a header row first, then one row per listSapStock item, rebuilt on
     * each showTableClwlData call.
     */
    var mTableSapStockDatas:ArrayList<ArrayList<String>> =  ArrayList<ArrayList<String>>()
    /**
     * Rows for the pick table, header first; showTableBlData and showTableTjBlData rebuild it with
     * different column sets.
     */
    var mTableBlDatas:ArrayList<ArrayList<String>> =  ArrayList<ArrayList<String>>()

    /**
     * Tapped pick-table position; the header is position 0, so row n of checkedListSapStock sits
     * at n+1 and 0 means nothing selected. The delete button removes index i_blChecked - 1.
     */
    var i_blChecked:Int = 0
    /**
     * Number of SAP stock requests sent by blSapStock, one per warehouse code; i_ck counts
     * answers, and the query table is shown when the two match.
     */
    var i_cks:Int = 0
    var i_ck:Int = 0
    /**
     * Tapped query-table position, 1-based like i_blChecked; addTOList and addBl read
     * listSapStock[i_cxwlChecked - 1], and blItem does nothing while it is 0.
     */
    var i_cxwlChecked:Int = 0

    /**
     * Set by addTOList when the selected row merged into an existing entry, which keeps addBl from
     * adding a second one; nextOne and a new query clear it.
     */
    var inBlList:Boolean = false

    /**
     * Request code for the camera and storage permission request; onRequestPermissionsResult
     * starts a scan only for this code.
     */
    val CAMERA_REQ_CODE = 111
    val DECODE = 1
    /**
     * Request code handed to ScanUtil.startScan and checked in onActivityResult before the scan
     * result is read.
     */
    val REQUEST_CODE_SCAN_ONE = 1

    /**
     * Upper-cased user id from the arguments; sent as personId to Maximo and stored on each entry
     * as MaximoBlrId.
     */
    var blrId:String = ""
    /**
     * Comma-separated warehouse codes; blSapStock sends one stock query per code.
     */
    var blrCk:String =""

    /**
     * Destination bin type and bin written to NGTYP and NGPLA of every new entry. showTableCxwl
     * drops query rows whose LGTYP is "Z05", the same text as this default.
     */
    var toBinType:String = "Z05"
    var toBinNum:String = "TEMP"

    /**
     * SAP stock rows for the current material, filled by getKcItems answers, then trimmed and
     * adjusted in showTableCxwl.
     */
    var listSapStock:MutableList<SapStock> = mutableListOf()

    /**
     * The pick list: entries to post, each with its own Maximo and SAP status. New queries and
     * nextOne leave it as it is.
     */
    var checkedListSapStock:MutableList<SaveSapStock> = mutableListOf()


    override fun getLayoutResId(): Int {
        return R.layout.fragment_blb
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        blrId = arguments?.getString("userId").toString().toUpperCase()
        blrCk = arguments?.getString("userCk").toString()

        //退出
        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {

            // exitBl counts entries not yet posted to both systems; if there are any, the user
            // must confirm before leaving.
            val c:Int = exitBl()

            if(c>0){
                showOutDialog()
            }else{
                // Resetting the navigation graph to the main one leaves this screen.
                findNavController().setGraph(R.navigation.main_navigation)
            }
        }

        //提交
        requireView().findViewById<Button>(R.id.btnTj).setOnClickListener {

            saveToMaximoSap()

        }

        //删除
        requireView().findViewById<Button>(R.id.btnSc).setOnClickListener {

            if(checkedListSapStock.size>0){

                // An entry already accepted by either system blocks deletion of every entry, not
                // only the selected one.
                var isTj:Boolean = false

                for(newS in checkedListSapStock){
                    if(newS.SapBlStatus == "1" || newS.MaximoBlStatus =="1"){
                        isTj = true
                    }
                }

                if(checkedListSapStock.size > 0 && i_blChecked>0 && isTj == false){
                    // Pick-table position 0 is the header, so the list index is the tapped
                    // position minus one; for example, tapping the second data row gives position
                    // 2 and removes index 1.
                    checkedListSapStock.removeAt(i_blChecked -1)
                    i_blChecked = 0

                    showTableBlData()
                }

            }

        }

        //查询物料
        requireView().findViewById<Button>(R.id.btnCx).setOnClickListener {

            val strWlbm:String = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).text.trim().toString()

            // An empty code sends no query and leaves the previous results on screen.
            if(strWlbm!=""){

                // Clears the previous results and resets the answer counters before blSapStock
                // sets i_cks, so the completion check i_ck == i_cks starts from zero.
                listSapStock.clear()
                i_cks = 0
                i_ck = 0
                i_cxwlChecked = 0
                inBlList = false
                i_blChecked = 0

                requireView().findViewById<TextView>(R.id.lblWlms).text =""

                blSapStock()

            }

        }

        //备料
        requireView().findViewById<Button>(R.id.btnBl).setOnClickListener {

            blItem()

        }

        //加
        requireView().findViewById<Button>(R.id.btnAdd).setOnClickListener {

            blSlChange(1)

        }

        //减
        requireView().findViewById<Button>(R.id.btnMinus).setOnClickListener {

            blSlChange(-1)

        }

        //扫描
        requireView().findViewById<Button>(R.id.btnScan).setOnClickListener {

            // Both permissions must be granted before onRequestPermissionsResult opens the
            // scanner.
            this.requestPermission(this.CAMERA_REQ_CODE, this.DECODE)

        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    /**
     * An entry counts when either side's status is not "1", so an entry posted to Maximo but not
     * to SAP still counts. The close button only compares the result with zero.
     */
    private fun exitBl():Int{

        var index:Int = 0

        if(checkedListSapStock.size >0){

            for(newS in checkedListSapStock){
                if(newS.SapBlStatus != "1" ||newS.MaximoBlStatus !="1"){
                    index ++
                }
            }

        }



        return index
    }

    /**
     * Each entry gets one Maximo request and one SAP request, sent without waiting for each other.
     * i counts entries, i1 Maximo outcomes and i2 SAP outcomes. Each outcome path handled below
     * bumps one counter and checks i1==i && i2==i, so whichever answer arrives last redraws the
     * pick table with status columns. Example: with 3 entries, one already accepted by both, i1
     * and i2 each reach 1 at once, and the last of the 4 remaining answers triggers the redraw.
     */
    private fun saveToMaximoSap(){

        if(checkedListSapStock.size >0){

            // Submit, delete and close stay disabled until showTableTjBlData runs after all
            // answers, so the list cannot be submitted again, deleted from or left while answers
            // are pending.
            requireView().findViewById<Button>(R.id.btnTj).isEnabled= false
            requireView().findViewById<Button>(R.id.btnSc).isEnabled= false
            requireView().findViewById<Button>(R.id.btnClose).isEnabled= false

            var i:Int = 0
            var i1:Int = 0
            var i2:Int = 0

            i = checkedListSapStock.size

            for(newS in checkedListSapStock){

                // The Maximo request body is filled from the entry's SAP fields; jgpc is sent
                // empty.
                var backMatter = BackupMatter()

                backMatter.matterNum = newS.MATNR
                backMatter.orderUnit = newS.UNIT
                backMatter.jgpc = ""
                backMatter.sapStore = newS.Head_LGNUM
                backMatter.storeType = newS.LGTYP
                backMatter.storeLocation = newS.LGPLA
                backMatter.quantity = newS.QTY
                backMatter.personId = blrId
                newS.MaximoBlrId = blrId

                // A side already accepted ("1") is not sent again and only its counter moves, so a
                // second submit retries just the failed side.
                if(newS.MaximoBlStatus != "1"){

                    val callBack = HttpMaximoCallback(MaximoLoginResponse::class.java)
                    callBack.onResponseSuccess = {
                        val status = it.data.getStatus

                        if(!status.isNullOrEmpty()){

                            if(status == "1"){
                                newS.MaximoBlStatus = "1"
                                newS.MaximoBlStatusShow = "成功"
                                i1++
                                if(i1==i && i2==i){
                                    showTableTjBlData()
                                }
                            }else{
                                // A status other than "1" goes through onResponseFail, so failures
                                // are marked and counted in one place.
                                callBack.onResponseFail?.invoke(it)
                            }

                        }
                    }

                    callBack.onResponseFail = {
                        newS.MaximoBlStatus = "0"
                        newS.MaximoBlStatusShow = "失败"
                        i1++
                        if(i1==i && i2==i){
                            showTableTjBlData()
                        }
                    }

                    // When the service cannot be reached, the same failure path runs with an empty
                    // BaseResponse so the counter still advances.
                    callBack.onFailure = {
                        MyToast("无法访问服务")
                        callBack.onResponseFail?.invoke(BaseResponse())
                    }

                    HttpRequest.maximoTestBackupMatter(backMatter,callBack)

                }else{
                    i1++
                    if(i1==i && i2==i){
                        showTableTjBlData()
                    }
                }

                if(newS.SapBlStatus != "1"){

                    val callBack = HttpSapCallback(SapMoveStockResponse::class.java)
                    callBack.onResponseSuccess = {
                        val subrc = it.SUBRC

                        if(!subrc.isNullOrEmpty()){

                            // SAP reports acceptance with SUBRC "0"; any other non-empty value is
                            // handled as a failure.
                            if(subrc == "0"){
                                newS.SapBlStatus = "1"
                                newS.SapBlStatusShow = "成功"

                                i2++
                                if(i1==i && i2==i){
                                    showTableTjBlData()
                                }
                            }else{
                                callBack.onResponseFail?.invoke(it)
                            }

                        }
                    }

                    callBack.onResponseFail = {
                        newS.SapBlStatus = "0"
                        newS.SapBlStatusShow = "失败"
                        i2++
                        if(i1==i && i2==i){
                            showTableTjBlData()
                        }
                    }

                    callBack.onFailure = {
                        MyToast("无法访问服务")
                        callBack.onResponseFail?.invoke(BaseResponse())
                    }

                    HttpRequest.sapMoveStock_Test_RF_Request(newS,callBack)

                }else{
                    i2++
                    if(i1==i && i2==i){
                        showTableTjBlData()
                    }
                }

            }

        }


    }

    /**
     * Adds blSl to the quantity field without going below 1. Example: "1" with -1 gives 0, so "1"
     * is written; "4" with +1 gives "5". An empty field is left as it is.
     */
    private fun blSlChange(blSl:Int){
        val strBl:String = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlsl).text.trim().toString()

        if(strBl ==""){
            return
        }else{

            val intBl:Int = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlsl).text.toString().toInt()+blSl

            if(intBl>=1){
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlsl).setText(intBl.toString())
            }else{
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlsl).setText("1")
            }

        }
    }

    /**
     * Each code in blrCk must have a line in confck.txt that contains "|" followed by that code,
     * since first() on an empty match throws. The first matching line is split on "|", and the
     * query sends its parts 0 and 1 together with the code itself.
     */
    private fun blSapStock(){

        var strWlbm:String = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).text.trim().toString()

        var cksArray = blrCk.split(",")

        val allKz = getAllCkCodes()

        // i_cks is set before any request is sent.
        i_cks = cksArray.size

        for(ck in cksArray){

            val ckArray  = allKz.filter { it.contains("|$ck") }

            val gsbm = ckArray.first().split("|")[0]
            val gcbm = ckArray.first().split("|")[1]
            val ckbm = ckArray.first().split("|")[2]

            getKcItems(gsbm,gcbm,ck,strWlbm)

        }



    }

    /**
     * Each answer, success or failure, bumps i_ck, but only a status of "1" adds its rows to
     * listSapStock. The answer that makes i_ck equal i_cks calls showTableCxwl, so rows from all
     * warehouses are shown together, in the order the answers arrived.
     */
    private fun getKcItems(gsCode:String,gcCode:String,ckCode:String,wlCode:String){

        var listKcItem:List<SapStock> = listOf<SapStock>()

        val sapRequest = HttpSapCallback(SapStockResponse::class.java)
        sapRequest.onResponseSuccess = {
            val status = it.status.toString()
            if(!status.isNullOrEmpty()){
                if(status == "1"){
                    listKcItem = it.data
                    listSapStock.addAll(listKcItem)
                }
            }
            i_ck++
            if(i_ck == i_cks){
                showTableCxwl()
            }
        }
        sapRequest.onResponseFail = {
            i_ck ++
            if(i_ck==i_cks){
                showTableCxwl()
            }
        }
        // An unreachable service counts as a failed answer, so the query still finishes.
        sapRequest.onFailure = {
            MyToast("无法访问服务")
            sapRequest.onResponseFail?.invoke(BaseResponse())
        }

        HttpRequest.sapStock_Test_RF_Request(gsCode,gcCode,ckCode,wlCode,sapRequest)

    }

    /**
     * Shows the description of the first row, drops rows whose type is "Z05", then subtracts
     * quantities in the pick list that SAP has not moved yet from VERME. That way the shown stock
     * is what is still free.
     */
    private fun showTableCxwl(){
        if(listSapStock.size>0){

            requireView().findViewById<TextView>(R.id.lblWlms).text = listSapStock[0].MAKTX

            var newList = mutableListOf<SapStock>()

            val iC = listSapStock.size

            for(i in 0..iC-1){

                if(listSapStock[i].LGTYP == "Z05"){
                    newList.add(listSapStock[i])
                }

            }

            if(newList.size > 0){
                // Rows are collected first and removed afterwards, not inside the index loop.
                listSapStock.removeAll(newList)
            }

            if(checkedListSapStock.size >0){

                for(newS in listSapStock){

                    for(newX in checkedListSapStock){
                       if(newS.MATNR == newX.MATNR && newS.LGPLA == newX.LGPLA && newS.LGNUM == newX.Head_LGNUM && newX.SapBlStatus != "1"){

                           // Example: VERME "10.0" and a pending entry with QTY "3" give "7.0";
                           // several pending entries for the same bin each subtract.
                           newS.VERME = (newS.VERME.toDouble() - newX.QTY.toDouble()).toString()

                       }
                    }

                }
            }

            // Removing the Z05 rows may leave nothing, and that also counts as no stock.
            if(listSapStock.size >0){
                showTableClwlData()
            }else{
                noDataShow()
            }

        }else{
            noDataShow()
        }
    }

    /**
     * Hides the query table and shows the no-stock message in the description label and as a
     * toast.
     */
    private fun noDataShow(){
        requireView().findViewById<LinearLayout>(R.id.TableCxwl).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.lblWlms).text = "物料在SAP中没有库存"
        MyToast("物料在SAP中没有库存")
    }


    /**
     * Draws listSapStock into TableCxwl under a header row; with an empty list, as after nextOne,
     * it hides the table instead.
     */
    private fun showTableClwlData(){

        if(listSapStock.size!! > 0){

            mTableSapStockDatas.clear()

            var tabTitle: ArrayList<String> = ArrayList<String>()
            tabTitle.add("仓库")
            tabTitle.add("数量")
            tabTitle.add("仓位编码")
            tabTitle.add("仓位类型")
            mTableSapStockDatas.add(tabTitle)

            val iCount = listSapStock.size
            for (i in 0..iCount-1) {
                var lineDatas: ArrayList<String> = ArrayList<String>()
                lineDatas.add(listSapStock[i].LGNUM)
                lineDatas.add(listSapStock[i].VERME)
                lineDatas.add(listSapStock[i].LGPLA)
                lineDatas.add(listSapStock[i].LGTYP)
                mTableSapStockDatas.add(lineDatas)
            }

            // Every call builds a new LockTableView and stores it in mLockTableView, replacing
            // whichever table that field held.
            mLockTableView = LockTableView(
                context,
                requireView().findViewById<LinearLayout>(R.id.TableCxwl), mTableSapStockDatas)

            Log.e("表格加载开始", "当前线程：" + Thread.currentThread());

            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMinColumnWidth(60) //列最小宽度
                .setMinRowHeight(20) //行最小高度
                .setMaxRowHeight(60) //行最大高度
                .setTextViewSize(16) //单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head_color) //表头背景色
                .setTableHeadTextColor(R.color.black) //表头字体颜色
                .setTableContentTextColor(R.color.black) //单元格字体颜色
                .setCellPadding(8)
                .setNullableString("N/A") //空值替换值
                .setOnItemClickListenter(object : LockTableView.OnItemClickListenter {
                    // A tap resets the quantity to 1 and stores the position. The header is the
                    // table's first row, so position n maps to listSapStock[n - 1].
                    override fun onItemClick(item: View?, position: Int) {

                        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlsl).setText("1")
                        i_cxwlChecked = position
                        Log.e("点击事件", position.toString() + "")
                    }

                })
                .setOnItemSeletor(R.color.table_select_color) //行或列选中颜色
                .show() //开始渲染表格

            mLockTableView!!.getTableScrollView().setPullRefreshEnabled(false)
            mLockTableView!!.getTableScrollView().setLoadingMoreEnabled(false)

            requireView().findViewById<LinearLayout>(R.id.TableCxwl).visibility = View.VISIBLE

        }else{
            requireView().findViewById<LinearLayout>(R.id.TableCxwl).minimumHeight = 50
            requireView().findViewById<LinearLayout>(R.id.TableCxwl).visibility = View.GONE
        }
    }

    /**
     * Like showTableBlData, but adds the Maximo and SAP result columns and re-enables the three
     * buttons that saveToMaximoSap disabled; it runs once all submit answers are counted.
     */
    private fun showTableTjBlData(){

        if(checkedListSapStock!!.size > 0){

            mTableBlDatas.clear()

            var tabTitle: ArrayList<String> = ArrayList<String>()
            tabTitle.add("物资编码")
            tabTitle.add("保存到Maximo")
            tabTitle.add("保存到SAP")
            tabTitle.add("数量")
            tabTitle.add("备储类型")
            tabTitle.add("备储仓位")
            tabTitle.add("仓位编码")
            tabTitle.add("仓位类型")
            tabTitle.add("仓库")
            mTableBlDatas.add(tabTitle)

            val iCount = checkedListSapStock.size
            for (i in 0..iCount-1) {
                var lineDatas: ArrayList<String> = ArrayList<String>()
                lineDatas.add(checkedListSapStock[i].MATNR)
                // The Show fields hold the result text set by the submit callbacks.
                lineDatas.add(checkedListSapStock[i].MaximoBlStatusShow)
                lineDatas.add(checkedListSapStock[i].SapBlStatusShow)
                lineDatas.add(checkedListSapStock[i].QTY)
                lineDatas.add(checkedListSapStock[i].NGTYP)
                lineDatas.add(checkedListSapStock[i].NGPLA)
                lineDatas.add(checkedListSapStock[i].LGPLA)
                lineDatas.add(checkedListSapStock[i].LGTYP)
                lineDatas.add(checkedListSapStock[i].Head_LGNUM)
                mTableBlDatas.add(lineDatas)
            }

            mLockTableView = LockTableView(context,
                requireView().findViewById<LinearLayout>(R.id.TableBl), mTableBlDatas)

            Log.e("表格加载开始", "当前线程：" + Thread.currentThread());

            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMinColumnWidth(60) //列最小宽度
                .setMinRowHeight(20) //行最小高度
                .setMaxRowHeight(60) //行最大高度
                .setTextViewSize(16) //单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head_color) //表头背景色
                .setTableHeadTextColor(R.color.black) //表头字体颜色
                .setTableContentTextColor(R.color.black) //单元格字体颜色
                .setCellPadding(8)
                .setNullableString("N/A") //空值替换值
                .setOnItemClickListenter(object : LockTableView.OnItemClickListenter {
                    override fun onItemClick(item: View?, position: Int) {
                        i_blChecked = position
                        Log.e("点击事件", position.toString() + "")
                    }

                })
                .setOnItemSeletor(R.color.table_select_color) //行或列选中颜色
                .show() //开始渲染表格

            mLockTableView!!.getTableScrollView().setPullRefreshEnabled(false)
            mLockTableView!!.getTableScrollView().setLoadingMoreEnabled(false)

            requireView().findViewById<Button>(R.id.btnTj).isEnabled= true
            requireView().findViewById<Button>(R.id.btnSc).isEnabled= true
            requireView().findViewById<Button>(R.id.btnClose).isEnabled= true

            requireView().findViewById<LinearLayout>(R.id.TableBl).visibility = View.VISIBLE

        }else{
            requireView().findViewById<LinearLayout>(R.id.TableBl).visibility = View.INVISIBLE
        }
    }


    /**
     * Redraws the pick table without result columns after an add or delete; a tap stores the
     * position in i_blChecked for the delete button. With an empty list the table is made
     * invisible but keeps its space.
     */
    private fun showTableBlData(){

        if(checkedListSapStock!!.size > 0){

            mTableBlDatas.clear()

            var tabTitle: ArrayList<String> = ArrayList<String>()
            tabTitle.add("物资编码")
            tabTitle.add("数量")
            tabTitle.add("备储类型")
            tabTitle.add("备储仓位")
            tabTitle.add("仓位编码")
            tabTitle.add("仓位类型")
            tabTitle.add("仓库")
            mTableBlDatas.add(tabTitle)

            val iCount = checkedListSapStock.size
            for (i in 0..iCount-1) {
                var lineDatas: ArrayList<String> = ArrayList<String>()
                lineDatas.add(checkedListSapStock[i].MATNR)
                lineDatas.add(checkedListSapStock[i].QTY)
                lineDatas.add(checkedListSapStock[i].NGTYP)
                lineDatas.add(checkedListSapStock[i].NGPLA)
                lineDatas.add(checkedListSapStock[i].LGPLA)
                lineDatas.add(checkedListSapStock[i].LGTYP)
                lineDatas.add(checkedListSapStock[i].Head_LGNUM)
                mTableBlDatas.add(lineDatas)
            }

            mLockTableView = LockTableView(context,
                requireView().findViewById<LinearLayout>(R.id.TableBl), mTableBlDatas)

            Log.e("表格加载开始", "当前线程：" + Thread.currentThread());

            mLockTableView!!.setLockFristColumn(true) //是否锁定第一列
                .setLockFristRow(true) //是否锁定第一行
                .setMinColumnWidth(60) //列最小宽度
                .setMinRowHeight(20) //行最小高度
                .setMaxRowHeight(60) //行最大高度
                .setTextViewSize(16) //单元格字体大小
                .setFristRowBackGroudColor(R.color.table_head_color) //表头背景色
                .setTableHeadTextColor(R.color.black) //表头字体颜色
                .setTableContentTextColor(R.color.black) //单元格字体颜色
                .setCellPadding(8)
                .setNullableString("N/A") //空值替换值
                .setTableViewListener(object : LockTableView.OnTableViewListener {

                    override fun onTableViewScrollChange(x: Int, y: Int) {

                    }

                })
                .setOnItemClickListenter(object : LockTableView.OnItemClickListenter {
                    override fun onItemClick(item: View?, position: Int) {
                        i_blChecked = position
                        Log.e("点击事件", position.toString() + "")
                    }

                })
                .setOnItemSeletor(R.color.table_select_color) //行或列选中颜色
                .show() //开始渲染表格

            mLockTableView!!.getTableScrollView().setPullRefreshEnabled(false)
            mLockTableView!!.getTableScrollView().setLoadingMoreEnabled(false)


            requireView().findViewById<LinearLayout>(R.id.TableBl).visibility = View.VISIBLE

        }else{
            requireView().findViewById<LinearLayout>(R.id.TableBl).visibility = View.INVISIBLE
        }
    }

    /**
     * Reads confck.txt from the app's external files directory as UTF-8, one entry per line, on
     * every call; callers split each line on "|" and use its first three parts.
     */
    private fun getAllCkCodes():List<String>{

        val ss = StringBuilder().append(context?.getExternalFilesDir(null)?.absolutePath).append(File.separator).append("confck.txt").toString()
        var data:MutableList<String> = mutableListOf()

        // The file must exist, because FileInputStream throws when it is missing.
        var bufferedReader = BufferedReader(InputStreamReader(FileInputStream(ss), "UTF-8"));
        while (true) {
            val eachLineContent = bufferedReader.readLine() ?: break
            data.add(eachLineContent);
        }
        bufferedReader.close()

        return data

    }

    /**
     * Runs only with a query row selected and a quantity above 0, then adds or merges the entry,
     * clears the query state and redraws the pick list. The quantity field must hold an integer
     * here.
     */
    private fun blItem(){

        if(i_cxwlChecked>0){
            val strBl:String = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlsl).text.trim().toString()

            if(strBl.toInt() >0){
                addTOList()
                // nextOne runs even when addTOList stopped at the stock limit, so the form is
                // cleared in both cases.
                nextOne()
                showTableBlData()
            }

        }

    }

    /**
     * A selected row that matches an existing entry not yet accepted by SAP by material, bin and
     * warehouse number is merged into that entry. Only when nothing matched does addBl create a new one.
     */
    private fun addTOList(){

        if(i_cxwlChecked>0){

            if(checkedListSapStock.size>0){

                for(newS in checkedListSapStock){

                    // Matching compares the query row's LGNUM with the entry's Head_LGNUM, the
                    // same key showTableCxwl uses when it subtracts; entries SAP has already
                    // accepted are never merged into.
                    if(newS.MATNR == listSapStock[i_cxwlChecked-1].MATNR && newS.LGPLA == listSapStock[i_cxwlChecked-1].LGPLA && newS.Head_LGNUM == listSapStock[i_cxwlChecked-1].LGNUM && newS.SapBlStatus != "1"){

                        inBlList = true
                        // Example: input 2 with an entry of QTY "3" gives 5; with shown stock 4,
                        // the check 2 > 4 fails and QTY becomes "5".
                        val newQty:Int = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlsl).text.trim().toString().toInt() + newS.QTY.toInt()
                        val qty:Int = listSapStock[i_cxwlChecked-1].VERME.trim().toString().toDouble().toInt()

                        // The shown stock is already less what the entry holds (showTableCxwl), so
                        // the input alone is checked against it. Over it, the entry grows by that
                        // stock figure, a toast is shown, and the loop stops.
                        if(newQty - newS.QTY.toInt() > qty){
                            // Example: input 6, entry QTY "3", shown stock 4: 6 > 4, so QTY
                            // becomes "7".
                            newS.QTY = (newS.QTY.toInt()+qty).toString()
                            MyToast("备料数量不能大于库存数量!")
                            return
                        }else{
                            newS.QTY = newQty.toString()
                        }
                    }

                }

            }

            if(inBlList == false){
                addBl()
            }

        }

    }

    /**
     * Builds a new entry from the selected query row. Input above the shown stock brings a toast,
     * and the entry gets the stock figure instead, for example input 8 against VERME "5.0" gives
     * QTY "5"; otherwise it gets the input. Both branches take the header fields from the first
     * confck.txt line that contains "|" followed by the row's LGNUM.
     */
    private fun addBl(){

        val newQty:Int = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlsl).text.trim().toString().toInt()
        // VERME is parsed as a double and truncated, so "5.7" counts as 5.
        val qty:Int = listSapStock[i_cxwlChecked-1].VERME.trim().toString().toDouble().toInt()
        val blObj = BlSapStock()
        val newObj = SaveSapStock()

        if(newQty > qty){
            MyToast("备料数量不能大于库存数量!")

            val lgnum:String = listSapStock[i_cxwlChecked-1].LGNUM

            val allKz = getAllCkCodes()

            val ckArray  = allKz.filter { it.contains("|$lgnum") }

            val gsbm = ckArray.first().split("|")[0]
            val gcbm = ckArray.first().split("|")[1]
            val ckbm = ckArray.first().split("|")[2]

            // Head_UNAME is a fixed value; CHARGE, TXT01 and TXT02 are sent empty, and TXT03
            // repeats the part 1 code that also goes into Head_WERKS.
            newObj.Head_UNAME = "XI_LTD_TJ_RF"
            newObj.Head_LGNUM = lgnum
            newObj.Head_WERKS = gcbm
            newObj.Head_TXT01 = gsbm
            newObj.LGORT = ckbm

            newObj.MATNR = listSapStock[i_cxwlChecked-1].MATNR
            newObj.QTY = qty.toString()
            newObj.UNIT = listSapStock[i_cxwlChecked-1].MEINS
            newObj.LGTYP = listSapStock[i_cxwlChecked-1].LGTYP
            newObj.LGPLA = listSapStock[i_cxwlChecked-1].LGPLA

            newObj.NGTYP = toBinType
            newObj.NGPLA = toBinNum

            newObj.CHARGE = ""
            newObj.TXT01 = ""
            newObj.TXT02 = ""
            newObj.TXT03 = gcbm

        }else{

            val lgnum:String = listSapStock[i_cxwlChecked-1].LGNUM

            val allKz = getAllCkCodes()

            val ckArray  = allKz.filter { it.contains("|$lgnum") }

            val gsbm = ckArray.first().split("|")[0]
            val gcbm = ckArray.first().split("|")[1]
            val ckbm = ckArray.first().split("|")[2]

            newObj.Head_UNAME = "XI_LTD_TJ_RF"
            newObj.Head_LGNUM = lgnum
            newObj.Head_WERKS = gcbm
            newObj.Head_TXT01 = gsbm
            newObj.LGORT = ckbm

            newObj.MATNR = listSapStock[i_cxwlChecked-1].MATNR
            newObj.QTY = newQty.toString()
            newObj.UNIT = listSapStock[i_cxwlChecked-1].MEINS
            newObj.LGTYP = listSapStock[i_cxwlChecked-1].LGTYP
            newObj.LGPLA = listSapStock[i_cxwlChecked-1].LGPLA

            newObj.NGTYP = toBinType
            newObj.NGPLA = toBinNum

            newObj.CHARGE = ""
            newObj.TXT01 = ""
            newObj.TXT02 = ""
            newObj.TXT03 = gcbm

        }

        // The entry is appended at the end; its status fields are not set here.
        checkedListSapStock.add(newObj)

    }

    /**
     * Clears the material, description and quantity fields and all query state, then calls
     * showTableClwlData on the now empty list, which hides the query table. The pick list is kept.
     */
    private fun nextOne(){

        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).setText("")
        requireView().findViewById<TextView>(R.id.lblWlms).text = ""
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlsl).setText("")

        i_cks = 0
        i_ck = 0
        i_cxwlChecked = 0

        listSapStock.clear()
        inBlList = false

        i_blChecked = 0

        showTableClwlData()

    }

    private fun requestPermission(requestCode:Int,mode:Int):Unit{
        // Both permissions are asked for in one request, and the grant results follow this order.
        requestPermissions(arrayOf<String>(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE),requestCode)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Returns unless both the camera and the storage permissions were granted; fewer than two
        // results also returns.
        if (grantResults.size < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED ||
            grantResults[1] != PackageManager.PERMISSION_GRANTED
        ) return
        when (requestCode) {
            CAMERA_REQ_CODE -> {
                // Starts the scan kit's scanner with default options; the result comes back
                // through onActivityResult with REQUEST_CODE_SCAN_ONE.
                ScanUtil.startScan(
                    lifecycleActivity ,
                    REQUEST_CODE_SCAN_ONE,
                    HmsScanAnalyzerOptions.Creator().create()
                );
            }
        }
    }

    /**
     * The scanned text only fills the material field; the query runs when the query button is
     * pressed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            val obj: Any? = data.getParcelableExtra<Parcelable>(ScanUtil.RESULT)
            val obj2:HmsScan = obj as HmsScan

            if (obj != null) {
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtWlbm).setText(obj2.originalValue)
            }


        }
    }

    /**
     * The negative button carries the confirm label and leaves the screen; the positive button
     * carries the cancel label and only closes the dialog.
     */
    private fun showOutDialog(){
        val builder = AlertDialog.Builder(context)
        val dialog = builder.create()
        dialog.setMessage("有备料信息未提交，退出将清空本次扫描数据，请确认?")
        dialog.setButton(
            AlertDialog.BUTTON_NEGATIVE, getString(R.string.sure)
        ) { dialog, which ->

            findNavController().setGraph(R.navigation.main_navigation)

            dialog.dismiss()
        }
        dialog.setButton(
            AlertDialog.BUTTON_POSITIVE, getString(R.string.cancel)
        ) { dialog, which -> dialog.dismiss() }

        dialog.show()
    }

}
