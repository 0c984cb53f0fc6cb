/*
 * Screen for querying material lines by material code and/or the txtBlr entry, showing the results
 * in a table with a locked header row and first column, and turning a typed or scanned txtBlr
 * value into an entry from a local key=value file. onViewCreated wires each button: btnCx runs
 * getCxTable, and on success showTable builds the table. btnOk and Enter in txtBlr run txtOk.
 * btnScan starts a chain that must run in order: permission request, then
 * onRequestPermissionsResult starts the scanner, then onActivityResult writes the scanned text
 * into txtBlr.
 */
package com.data.cfdbl.ui.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.dao.model.Matter.Matter
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapPdaCallback
import com.data.cfdbl.network.response.MaximoMatterQueryResponse
import com.data.cfdbl.utils.MyToast
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import com.rmondjone.locktableview.LockTableView
import kotlinx.android.synthetic.main.fragment_cx.view.*
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

class CxFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_cx
    }

    //扫码
    val CAMERA_REQ_CODE = 111
    /**
     * Request code for the scanner activity, matched in onActivityResult. CAMERA_REQ_CODE (111) is
     * used only for the permission request.
     */
    val REQUEST_CODE_SCAN_ONE = 1
    val DECODE = 1

    data class Llr(val llr_jx: String, val llr_id: String)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            // Setting the graph again discards the current back stack and shows main_navigation's
            // start destination.
            findNavController().setGraph(R.navigation.main_navigation)
        }
        requireView().findViewById<Button>(R.id.btnCx).setOnClickListener {
            getCxTable()
        }
        requireView().findViewById<Button>(R.id.btnOk).setOnClickListener {
            txtOk()
        }
        requireView().findViewById<Button>(R.id.btnScan).setOnClickListener {
            // Scanning never starts here; it begins only after onRequestPermissionsResult sees
            // both permissions granted.
            requestPermission(CAMERA_REQ_CODE, DECODE)
        }
        //监听回车事件
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setOnKeyListener { view, i, keyEvent ->
            if (i == KeyEvent.KEYCODE_ENTER) {
                // Enter sends both a down and an up event, so acting only on ACTION_UP runs the
                // lookup once per press. Returning true consumes it, while other keys fall through
                // to false so normal typing still works.
                if (keyEvent.action == KeyEvent.ACTION_UP) {//只在按键抬起时执行
                    requireView().findViewById<Button>(R.id.btnOk).performClick()
                    return@setOnKeyListener true
                }
            }
            false
        }

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


    // 查询物资编码明细
    private fun getCxTable() {
        // The query is refused only when both fields are blank; either one alone is enough.
        if (requireView().txtWlbm.text.trim().toString() == "") {
            if (requireView().txtBlr.text.trim().toString() == "") {
                MyToast("请输入物资编码或领料人信息")
                return
            }
        }
        // Both values are trimmed, so an unused field is sent as an empty string.
        val wlbmCode = requireView().txtWlbm.text.toString().trim()
        val blrCode = requireView().txtBlr.text.toString().trim()
        // Only a response whose code is exactly "0" reaches showTable. A null or other code ends
        // silently, a server-side failure shows its errMsg, and an unreachable service shows a
        // fixed message.
        val callback = HttpSapPdaCallback(MaximoMatterQueryResponse::class.java).apply {
            setOnResponseSuccess {
                it.code?.let { code ->
                    if (code.isNotEmpty() && code == "0") {
                        showTable(it.data)
                    }
                }
            }
            setOnResponseFail {
                MyToast(it.errMsg)
            }
            setOnFailure {
                MyToast("无法访问服务")
            }
        }
        HttpRequest.webMaximoMatterQuery(wlbmCode, blrCode, callback)

    }

    /**
     * An empty list returns without touching TableBlcx, so any earlier table stays on screen.
     */
    private fun showTable(data: List<Matter>) {
        if (data.size > 0) {
            // Rows are row-major: one header row, then one six-column row per Matter in header
            // order, e.g. three items give four rows.
            val personList: ArrayList<ArrayList<String?>> = arrayListOf()
            //表头
            val firstList: ArrayList<String?> = arrayListOf()
            firstList.add("行号")
            firstList.add("物资编码")
            firstList.add("物资描述")
            firstList.add("仓库")
            firstList.add("数量")
            firstList.add("计量单位")
            personList.add(firstList)
            //表行
            for (index in data.indices) {
                val secondList: ArrayList<String?> = arrayListOf()
                secondList.add(data[index].blhId)
                secondList.add(data[index].matNum)
                secondList.add(data[index].matDes)
                secondList.add(data[index].sapStore)
                secondList.add(data[index].orderqty)
                secondList.add(data[index].orderunit)
                personList.add(secondList)
            }
            val tableLockView = LockTableView(
                context,
                requireView().findViewById(R.id.TableBlcx),
                personList
            )
            Log.e(
                "表格加载开始",
                "当前线程：${Thread.currentThread()}"
            )
            // Null cells render as "N/A" through setNullableString.
            tableLockView.setLockFristColumn(true)    //是否锁定第一列
                .setLockFristRow(true)    //是否锁定第一行
                .setMinColumnWidth(60)    //设置列最小宽度
                .setColumnWidth(2,400)  // 设置第2列宽度
                .setMinRowHeight(20)    //设置行最小高度
                .setMaxRowHeight(60)    //设置行最大高度
                .setTextViewSize(16)    //单位为sp
                .setFristRowBackGroudColor(R.color.table_head_color)    //表头背景色
                .setTableHeadTextColor(R.color.black)    //字体颜色
                .setTableContentTextColor(R.color.black)
                .setCellPadding(8)    //设置单元格内边距（dp）
                .setNullableString("N/A")    //设置空值字符串
                .setOnItemSeletor(R.color.table_select_color)    //设置点击某行某列后行列的颜色
                .show()    //开始渲染表格
            // Pull-to-refresh and load-more are off because the whole result arrives in one
            // response.
            tableLockView.getTableScrollView().setPullRefreshEnabled(false)
            tableLockView.getTableScrollView().setLoadingMoreEnabled(false)
        }
    }

    /**
     * Looks up the txtBlr text in confllr.txt under the app's external files directory, matching
     * keys first and values only if no key matches, then replaces the field with the matching
     * value.
     */
    private fun txtOk() {
        val blr = requireView().txtBlr.text.toString().trim()
        // Only the query is uppercased, so a file entry matches only if it contains the uppercase
        // form of the input.
        val blrUpper = blr.toUpperCase()
        if (blrUpper.isEmpty()) {
            MyToast(R.string.tips_please_input_blr_id)
            return
        }
        //查询文件
        val pathName =
            context?.getExternalFilesDir(null)?.absolutePath + File.separator + "confllr.txt"
        //读取文件并按"="分割导入map中
        val llrs = mutableMapOf<String, String>()
        // A missing file ends the lookup with the same message as a failed match.
        if (!File(pathName).exists()) {
            MyToast("没有查询到人员简写信息")
            return
        }
        // Each line is split on "=". Lines without one are skipped, "A=B=C" stores A→B, and a
        // repeated key keeps the later value. forEachLine closes the reader when done.
        BufferedReader(InputStreamReader(FileInputStream(pathName), "UTF-8")).forEachLine {
            val parts = it.split("=")
            if (parts.size >= 2) llrs.put(parts[0], parts[1])
        }
        //按键匹配编号
        val llr1 = mutableMapOf<String, String>()
        for (llrIt in llrs) {
            // This is a substring test, so typing "12" matches a key "A123".
            if (llrIt.key.contains(blrUpper)) {
                llr1[llrIt.key] = llrIt.value
            }
        }
        //工号匹配到结果，直接赋值后返回
        if (llr1.isNotEmpty()) {
            // mutableMapOf keeps insertion order, so first() takes the earliest matching line in
            // file order.
            val llrJx =
                llr1.map { it.value.toString() }.first()
            requireView().txtBlr.setText(llrJx)
        } else {
            // 工号没有结果时按值匹配
            val llr2 = mutableMapOf<String, String>()
            for (llrIt in llrs) {
                // The value fallback also uses substring matching, and the field is again set to
                // the matched value.
                if (llrIt.value.contains(blrUpper)) {
                    llr2[llrIt.key] = llrIt.value
                }
            }
            if (llr2.isNotEmpty()) {
                val llrJx =
                    llr2.map { it.value.toString() }.first()
                requireView().txtBlr.setText(llrJx)
            } else {
                //没有匹配到人员信息
                MyToast("没有查询到人员简写信息")
                return
            }
        }
    }

    //请求权限
    private fun requestPermission(requestCode: Int, mode: Int) {
        //申请相机和存储权限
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
        grantResults: IntArray,
    ) {
        // Both camera and storage must be granted. The size check guards against an empty result
        // from an interrupted request, and a denial does nothing.
        if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            //有权限，开始扫码
            if (requestCode == CAMERA_REQ_CODE) {
                // Default scan options are used. onActivityResult below handles
                // REQUEST_CODE_SCAN_ONE.
                ScanUtil.startScan(
                    lifecycleActivity,
                    REQUEST_CODE_SCAN_ONE,
                    HmsScanAnalyzerOptions.Creator().create()
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled scan or missing intent leaves txtBlr unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            val obj = data.getParcelableExtra(ScanUtil.RESULT) as HmsScan?
            if (obj != null) {
                // The raw scanned text is placed in the field without being looked up; pressing OK
                // or Enter then maps it through txtOk.
                requireView().txtBlr.setText(obj.originalValue)
            }
            return
        }
    }


}
