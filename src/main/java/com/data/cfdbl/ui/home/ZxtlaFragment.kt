/*
 * Resolves a person identifier from typed or scanned input, looks that person up on a server, and
 * shows a returned value in lblCK before navigation onward is allowed. Enter or btnOk runs txtOk,
 * which maps the input through a key=value file in the app's external files directory and then
 * calls txtSearch to query the server. btnScan requests camera and storage permission. Once both
 * are granted, onRequestPermissionsResult starts a scan, and onActivityResult writes the scanned
 * text into txtBlr. btnCx only navigates when lblCK is non-empty, so a successful search has to
 * come first.
 */
package com.data.cfdbl.ui.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapPdaCallback
import com.data.cfdbl.network.response.SapPdaResponse
import com.data.cfdbl.utils.MyToast
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Locale

class ZxtlaFragment : BaseFragment() {
    /**
     * Passed to startScan and compared in onActivityResult, so both places must use this same
     * value.
     */
    val REQUEST_CODE_SCAN_ONE = 1

    /**
     * The request code that onRequestPermissionsResult matches before it starts a scan.
     */
    val CAMERA_REQ_CODE = 111
    val DECODE = 1

    override fun getLayoutResId(): Int {
        return R.layout.fragment_zxtla
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btnClose)
            .setOnClickListener {
                // Setting the graph again restarts at the main graph's start destination instead
                // of popping back one screen.
                findNavController().setGraph(R.navigation.main_navigation)
            }

        requireView().findViewById<Button>(R.id.btnCx)
            .setOnClickListener {
                val lblCK=requireView().findViewById<TextView>(R.id.lblCK)
                // txtOk clears lblCK and only a successful server reply fills it, so this check
                // blocks navigation until the current input has been looked up.
                if(lblCK.text.trim().isNotEmpty()){
                    val txtBlr=requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)
                    val bundle = bundleOf("userId" to txtBlr.text.trim().toString(),"userCk" to lblCK.text.trim().toString())
                findNavController().navigate(R.id.navigation_zxtlhome,bundle)
                }
            }
        requireView().findViewById<Button>(R.id.btnOk)
            .setOnClickListener {
                txtOk()
            }

        requireView().findViewById<Button>(R.id.btnScan)
            .setOnClickListener {
                requestPermission(CAMERA_REQ_CODE,DECODE)
            }

        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)
            .setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                    // Matching only ACTION_UP stops one Enter press from running the lookup twice,
                    // once for key down and once for key up.
                    requireView().findViewById<Button>(R.id.btnOk).performClick()

                    // 返回 true 表示事件已处理，不再传递
                    return@setOnKeyListener true
                }

                // 返回 false 表示事件未处理，继续传递
                false
            }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private fun txtOk(){
        // Clearing first keeps a value from an earlier lookup from reaching btnCx if this lookup
        // fails.
        requireView().findViewById<TextView>(R.id.lblCK).text=""
        var lrName= requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).text.toString().trim().uppercase(Locale.getDefault())
        if(lrName.isEmpty()){
            MyToast(R.string.tips_please_input_tlr_id)
            return
        }
        val dir = context?.getExternalFilesDir(null)
         val sdPath = dir?.absolutePath
        val filePath: String = sdPath +File.separator+ "confllr.txt"
        val structDataMap = mutableMapOf<String, String>()
        // Lines without "=" are skipped and only the first two parts are kept, so "AB=U001=X" maps
        // AB to U001. A later duplicate key overwrites an earlier one, and a missing file leaves
        // the map empty.
        if (File(filePath).exists()) BufferedReader(InputStreamReader(FileInputStream(filePath), "UTF-8")).use { bufferedReader ->
            while (true) {
                val line = bufferedReader.readLine() ?: break
                val parts = line.split("=")
                if (parts.size < 2) continue
                val (key, value) = parts
                structDataMap[key] = value
            }
        }

        // Matching is by substring, with keys checked before values, and the first entry in file
        // order wins. Either way the mapped value is used. With "AB=U001", input "AB" and input
        // "U00" both become "U001".
        val filterMap1 = structDataMap.filterKeys { it.contains(lrName) }
        if(filterMap1.isNotEmpty()){
            lrName=filterMap1.values.first()
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setText(lrName)
        }
        else{
            val filterMap2 = structDataMap.filterValues { it.contains(lrName) }
            if(filterMap2.isNotEmpty()) {
                lrName=filterMap2.values.first()
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setText(lrName)
            }
            else
                MyToast("没有查询到人员简写信息")
        }
        // Runs even when nothing matched, so the unchanged input is still sent to the server.
        txtSearch()
    }

    private  fun txtSearch(){
        // Re-reads the field so it picks up the value txtOk just wrote there.
        val userid=requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).text.toString().trim().uppercase(Locale.getDefault())
        if(userid.isEmpty()){
            MyToast(R.string.tips_please_input_print_id)
            return
        }
        val callback=HttpSapPdaCallback<SapPdaResponse>(SapPdaResponse::class.java).apply {
            setOnResponseSuccess {
                if (!it.data.SUBRC.isNullOrEmpty()){
                    // SUBRC must be the literal string "true". The third "|"-separated field of
                    // message is shown, so "a|b|C1" gives C1.
                    if(it.data.SUBRC=="true") {
                        val parts = it.data.message.split("|")
                        val ck=parts[2]
                        // Uses view? because the reply can arrive after the fragment's view is
                        // gone.
                        view?.findViewById<TextView>(R.id.lblCK)?.text=ck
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
        HttpRequest.webMaximoReadUser(userid,callback)


    }

    private fun requestPermission(requestCode: Int, mode: Int) {
        requestPermissions(
            arrayOf<String>(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE),
            requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Both requested permissions, in request order, must be granted. A denial or an empty
        // result from a cancelled request starts nothing.
        if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            when (requestCode) {
                CAMERA_REQ_CODE -> {
                    val options = HmsScanAnalyzerOptions.Creator().create()
                    ScanUtil.startScan(activity, REQUEST_CODE_SCAN_ONE, options)
                }
                else -> {}
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled scan or missing data leaves the field as it was.
        if ( resultCode != Activity.RESULT_OK || data == null) {
            return
        }

        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            val obj: HmsScan = data.getParcelableExtra(ScanUtil.RESULT)
            if (obj != null) {
                // This only fills the field; the lookup waits for btnOk or Enter.
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setText(obj.originalValue)
            }
        }
    }

    data class Llr(
        val llr_jx: String,
        val llr_id: String
    )
}
