/*
 * Looks up a person for this screen and hands the result on. The text typed or scanned into txtBlr
 * is matched against key=value lines read from confllr.txt in the app's external files directory
 * and replaced by the matching entry. It is then sent to HttpRequest.webMaximoReadUser, whose
 * successful reply fills lblCK. btnCx moves on only once lblCK holds text, passing the txtBlr and
 * lblCK contents as userId and userCk to navigation_zxblhome. Scanning first requests permissions,
 * then onRequestPermissionsResult starts the scanner and onActivityResult writes the decoded value
 * back into txtBlr.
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

class ZxblaFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_zxbla
    }

    /**
     * Request code passed to ScanUtil.startScan and checked again in onActivityResult to recognise
     * the scan result.
     */
    val REQUEST_CODE_SCAN_ONE: Int = 0X01
    /**
     * Request code for the permission request; onRequestPermissionsResult starts scanning only for
     * this code.
     */
    val CAMERA_REQ_CODE = 111
    val DECODE = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            //返回首页
            findNavController().setGraph(R.navigation.main_navigation)
        }
        requireView().findViewById<Button>(R.id.btnCx).setOnClickListener {
            // lblCK is filled by a successful txtSearch reply and cleared by txtOk, so while a
            // lookup has not succeeded this button does nothing.
            if ((requireView().findViewById<TextView>(R.id.lblCK)).text.trim().isNotEmpty()) {
                val userId =
                    (requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)).text.toString()
                        .trim()
                val userCk =
                    (requireView().findViewById<TextView>(R.id.lblCK)).text.toString().trim()

                val bundle = bundleOf(
                    "userId" to userId,
                    "userCk" to userCk
                )
                findNavController().navigate(R.id.navigation_zxblhome, bundle)
            }
        }

        requireView().findViewById<Button>(R.id.btnOk).setOnClickListener {
            txtOk()
        }

        requireView().findViewById<Button>(R.id.btnScan).setOnClickListener {
            requestPermission(CAMERA_REQ_CODE, DECODE)
        }
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)
            .setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // Enter is handled on key release only: the press falls through to false and
                    // the release clicks btnOk, so one Enter runs txtOk once.
                    if (event.action == KeyEvent.ACTION_UP) {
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

    /**
     * Resolves the txtBlr entry through the local file, writes the match back into txtBlr, then
     * always continues with txtSearch.
     */
    private fun txtOk() {
        // Cleared first so that a failed or pending lookup cannot leave the previous person's
        // lblCK value for btnCx to pass on.
        requireView().findViewById<TextView>(R.id.lblCK).text = ""
        val userId =
            (requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)).text.toString()
                .trim()
                .uppercase(Locale.getDefault())
        if(userId.isEmpty()){
            MyToast(R.string.tips_please_input_blr_id)
            return
        }
        val confilePath = (getContext()?.getExternalFilesDir(null)?.absolutePath)+File.separator+"confllr.txt"
        val dataMap = mutableMapOf<String, String>()
        // Each line of the file has the form key=value; a missing file leaves the map empty.
        if (File(confilePath).exists()) BufferedReader(InputStreamReader(FileInputStream(confilePath), "UTF-8")).use { reader ->
            var line = reader.readLine()
            while (line != null) {
                // Splitting on every '=' means a line such as A=B=C stores A with value B, lines
                // without '=' are skipped, and a repeated key keeps the value from its last line.
                val part = line.split("=")
                if (part.size >= 2) {
                    dataMap[part[0]] = part[1]
                }
                line = reader.readLine()
            }
        }
        // Input is matched as a substring of the keys first, then of the values; the map keeps
        // file order, so first() takes the earliest matching line. Example: input "zs" becomes
        // "ZS", the line "ZS=1001" matches by key and txtBlr becomes 1001; input "100" matches no
        // key but the value 1001, so txtBlr again becomes 1001.
        val results = dataMap.filterKeys { it.contains(userId) }
        if(results.isNotEmpty()){
            val rs = results.values.first()
            view?.findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)?.setText(rs)
        }else{
            val names = dataMap.filterValues { it.contains(userId) }
            if(names.isNotEmpty()){
                val rs = names.values.first()
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setText(rs)
            }else{
                MyToast("没有查询到人员简写信息")
            }
        }
        // Runs even when nothing matched, so the server lookup then uses the uppercased text as
        // typed.
        txtSearch()
    }
    /**
     * Sends the uppercased txtBlr text to HttpRequest.webMaximoReadUser and reacts through the
     * callback. A reply whose SUBRC is "true" fills lblCK. A failure reply shows its errMsg. A
     * failed call shows a fixed message.
     */
    private fun txtSearch() {
        val userId =
            (requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)).text.toString()
                .trim()
                .uppercase(Locale.getDefault())
        if(userId.isEmpty()){
            MyToast(R.string.tips_please_input_print_id)
            return
        }
        val codeCallback = HttpSapPdaCallback<SapPdaResponse>(SapPdaResponse::class.java)
        codeCallback.setOnResponseSuccess {
            if (!it.data.SUBRC.isNullOrEmpty() && it.data.SUBRC == "true") {
                // The message is split on '|' and its third field is shown; for example "a|b|C01"
                // puts C01 into lblCK.
                val userCk = it.data.message.split("|")[2]
                requireView().findViewById<TextView>(R.id.lblCK).text = userCk
            }
        }
        codeCallback.setOnResponseFail {
            MyToast(it.errMsg)
        }
        codeCallback.setOnFailure {
            MyToast("无法访问服务")
        }
        HttpRequest.webMaximoReadUser(userId, codeCallback);
    }

    /**
     * Asks for camera and external-storage read access together; the answer arrives in
     * onRequestPermissionsResult under requestCode.
     */
    private fun requestPermission(requestCode: Int, mode: Int) {
        requestPermissions(
            arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ),
            requestCode
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Both permissions must be granted, in the order they were requested; a denial or a short
        // result array ends here without scanning.
        if (grantResults.size < 2
            || grantResults[0] != PackageManager.PERMISSION_GRANTED
            || grantResults[1] != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        if (requestCode == CAMERA_REQ_CODE) {
            ScanUtil.startScan(
                this.lifecycleActivity,
                REQUEST_CODE_SCAN_ONE,
                HmsScanAnalyzerOptions.Creator().create()
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled scan or a missing Intent leaves txtBlr unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            // Input the decoding result in the default view mode.
            val hmsScan: HmsScan? = data.getParcelableExtra(ScanUtil.RESULT)
            // The decoded text only fills txtBlr; the lookup still has to be started with btnOk or
            // Enter.
            hmsScan?.let {
                (requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)).setText(it.originalValue)
            }
        }
    }

    data class Llr(val llr_jx: String, val llr_id: String)
}
