/*
 * Resolves a typed or scanned person code against a local key=value file in the app's external
 * files directory, then asks a remote service for that person's record and shows one field of the
 * reply in lblCK. Pressing Enter in txtBlr or tapping btnOk runs txtOk, which may rewrite txtBlr
 * with a matched value and then calls txtSearch, which reads txtBlr again, so the rewritten value
 * is what gets sent. btnScan asks for camera and storage permissions, and only when both are
 * granted does the scan start and write its decoded text into txtBlr. btnCx opens navigation_blb
 * with the txtBlr and lblCK texts, but only once lblCK is non-empty.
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

class BlaFragment : BaseFragment() {

    /**
     * CAMERA_REQ_CODE pairs requestPermissions with onRequestPermissionsResult, and
     * REQUEST_CODE_SCAN_ONE pairs startScan with onActivityResult.
     */
    val CAMERA_REQ_CODE = 111
    val DECODE = 1
    val REQUEST_CODE_SCAN_ONE = 1

    override fun getLayoutResId(): Int {
        return R.layout.fragment_bla
    }

    data class Llr(
        val llr_jx: String,
        val llr_id: String
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val btnClose: Button = requireView().findViewById(R.id.btnClose)
        btnClose.setOnClickListener {
            // setGraph replaces the current graph with main_navigation and shows its start
            // destination.
            findNavController().setGraph(R.navigation.main_navigation)
        }

        val btnCX: Button = requireView().findViewById(R.id.btnCx)
        btnCX.setOnClickListener { _ ->
            val lblCK: TextView = requireView().findViewById(R.id.lblCK)
            val ccjl: String = lblCK.text.toString()
            // lblCK is only filled by a successful txtSearch and is cleared at the start of each
            // txtOk, so a blank lblCK blocks navigation until a record has been shown.
            if (ccjl.trim().isEmpty())
                return@setOnClickListener

            val txtBlr: AppCompatAutoCompleteTextView = requireView().findViewById(R.id.txtBlr)
            val blr: String = txtBlr.text.toString()

            val lblckjl: TextView = requireView().findViewById(R.id.lblCK)
            val ckjl: String = lblckjl.text.toString()

            // Both values are trimmed, and userId is passed as typed, not uppercased.
            val bundle: Bundle = bundleOf(
                "userId" to blr.trim(),
                "userCk" to ckjl.trim()
            )
            findNavController().navigate(R.id.navigation_blb, bundle)
        }

        val btnOk: Button = requireView().findViewById(R.id.btnOk)
        btnOk.setOnClickListener { _ ->
            txtOk()
        }

        val btnScan: Button = requireView().findViewById(R.id.btnScan)
        btnScan.setOnClickListener { _ ->
            requestPermission(CAMERA_REQ_CODE, DECODE)
        }

        var txtBlr: AppCompatAutoCompleteTextView =
            requireView().findViewById(R.id.txtBlr)
        /**
         * Only the key-up of Enter is consumed and routed through btnOk, so the keyboard and the
         * button take the same path; every other event returns false and keeps its default
         * handling.
         */
        txtBlr.setOnKeyListener { v, keyCode, event ->
            if ((event.action == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                btnOk.performClick()
                return@setOnKeyListener true
            }
            false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    //<editor-fold desc="验证输入的编码">
    private fun txtOk()
    {
        try {
            val lblCK: TextView = requireView().findViewById(R.id.lblCK)
            // Clearing first means a failed or unmatched lookup leaves no record from an earlier
            // person in lblCK.
            lblCK.text = ""

            var txtBlr: AppCompatAutoCompleteTextView =
                requireView().findViewById(R.id.txtBlr)
            val blr: String = txtBlr.text.toString()

            // The input is uppercased but the contains checks below are case sensitive, so only
            // uppercase text in the file can match.
            val strBLR: String = blr.trim().toUpperCase()
            if (strBLR.isEmpty()) {
                MyToast(R.string.tips_please_input_blr_id)
                return
            }

            //<editor-fold desc="验证输入是否在confllr.txt中">
            val file2 = context?.getExternalFilesDir(null)?.absolutePath + File.separator + "confllr.txt"

            var dicJXLLR: MutableMap<String, String> = mutableMapOf()
            // The text before the first "=" is the key and the text up to the next "=" is the
            // value. A line without "=" is skipped. A repeated key keeps the value from its last
            // line.
            if (File(file2).exists()) BufferedReader(InputStreamReader(FileInputStream(file2), "UTF-8")).use { reader ->
                while (true) {
                    // readLine returns null at the end of the file, which ends the loop, and use
                    // closes the reader even if reading throws.
                    val s = reader.readLine() ?: break
                    val parts: List<String> = s.split("=")
                    if (parts.size < 2) continue
                    dicJXLLR[parts[0]] = parts[1]
                }
            }

            // mutableMapOf keeps insertion order, and a repeated key keeps the position of its
            // first line, so the matches below follow file order.
            var dicJXLLRList: MutableMap<String, String> = mutableMapOf()
            for ((key, value) in dicJXLLR) {
                if (key.contains(strBLR))
                    dicJXLLRList[key] = value
            }

            if (dicJXLLRList.isNotEmpty()) {
                var listJx: ArrayList<String> = arrayListOf()
                for ((_, value) in dicJXLLRList) {
                    listJx.add(value)
                }
                // For example, with the lines "ZS=Z001" and "ZSF=Z002" and the input "zs", both
                // keys contain "ZS", so txtBlr becomes "Z001" and that value is what txtSearch
                // sends.
                txtBlr.setText(listJx.first())
            }
            else {
                // Values are searched only when no key matched. For example, the input "001"
                // matches the value "Z001", which then replaces the input.
                var dictJXLLRHot: MutableMap<String, String> = mutableMapOf()
                for ((key, value) in dicJXLLR) {
                    if (value.contains(strBLR))
                        dictJXLLRHot[key] = value
                }

                if (dictJXLLRHot.isNotEmpty()) {
                    var listJXHot: ArrayList<String> = arrayListOf()
                    for ((_, value) in dictJXLLRHot) {
                        listJXHot.add(value)
                    }

                    txtBlr.setText(listJXHot.first())
                }
                else {
                    // When nothing matches, txtBlr keeps the typed text and txtSearch still runs
                    // with it.
                    MyToast("没有查询到人员简写信息")
                }
            }
            //</editor-fold>

            //<editor-fold desc="查询该人员信息">
            txtSearch()
            //</editor-fold>
        }
        finally {
        }
    }
    //</editor-fold>

    // <editor-fold desc="根据人员编号查询信息并显示在lblCK">
    private fun txtSearch() {
        // This reads txtBlr after txtOk may have rewritten it, so the request carries the matched
        // value, trimmed and uppercased.
        val txtBlr: AppCompatAutoCompleteTextView = requireView().findViewById(R.id.txtBlr)
        val blr: String = txtBlr.text.toString()

        val strBLR: String = blr.trim().toUpperCase()
        if (strBLR.isEmpty()) {
            MyToast(R.string.tips_please_input_print_id)
            return
        }

        var httpCallback = HttpSapPdaCallback(SapPdaResponse::class.java)
        httpCallback.setOnResponseSuccess { it ->
            val success: String? = it.data.SUBRC
            if (success != null && success.isNotEmpty()) {
                // Any SUBRC other than "true", including null or empty, leaves lblCK blank without
                // a message. On "true", message needs at least three "|"-separated parts, and the
                // third is shown, so "a|b|c" shows "c".
                if (success == "true") {
                    val message: String = it.data.message
                    val lst: List<String> = message.split("|")
                    val jl = lst[2]

                    val lblCK: TextView = requireView().findViewById(R.id.lblCK)
                    lblCK.text = jl
                }
            }
        }

        // A response failure shows the service's errMsg, while setOnFailure shows a fixed text.
        // Which path runs is decided by HttpSapPdaCallback.
        httpCallback.setOnResponseFail { it ->
            MyToast(it.errMsg)
        }

        httpCallback.setOnFailure {
            MyToast("无法访问服务")
        }

        HttpRequest.webMaximoReadUser(strBLR, httpCallback)
    }
    //</editor-fold>

    //<editor-fold desc="请求并验证权限">
    private fun requestPermission(requestCodes: Int, mode: Int) {
        val permissions = arrayOf<String>(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )

        // The result comes back to onRequestPermissionsResult with requestCodes as its
        // requestCode.
        this.requestPermissions(permissions, requestCodes)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The grants are checked by position, CAMERA first and READ_EXTERNAL_STORAGE second. If
        // either is denied, nothing happens and no message is shown.
        if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == CAMERA_REQ_CODE)
                ScanUtil.startScan(this.lifecycleActivity as Activity?, REQUEST_CODE_SCAN_ONE, HmsScanAnalyzerOptions.Creator().create())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled scan or a missing result Intent returns here, so the RESULT_OK check below
        // always holds.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_SCAN_ONE -> {
                    val obj: HmsScan? = data.getParcelableExtra<HmsScan>(ScanUtil.RESULT)
                    if (obj != null) {
                        // 展示解码结果
                        val txtBlr: AppCompatAutoCompleteTextView = requireView().findViewById(R.id.txtBlr)
                        // The decoded text only fills txtBlr, and the user still presses Enter or
                        // btnOk to run the lookup.
                        txtBlr.setText(obj!!.originalValue)
                    }
                }
            }
        }
    }
    //</editor-fold>
}
