/*
 * Looks up a person's id in a local key=value file, queries the server for that id, and opens the
 * next screen with the id and the returned value. The entry field txtBlr is filled by typing, by
 * scanning a code, or by the file lookup, and the OK button or Enter runs lookup then search. The
 * search response fills lblCK, and btnCx only navigates once lblCK holds text, so a successful
 * search must come first. Scanning is a chain: the permission request, then the permission result,
 * then the scan started with REQUEST_CODE_SCAN_ONE, whose result arrives in onActivityResult.
 */
package com.data.cfdbl.ui.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.network.HttpMaximoCallback
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.response.MaximoLoginResponse
import com.data.cfdbl.utils.MyToast
import com.huawei.hms.hmsscankit.ScanUtil
import com.huawei.hms.ml.scan.HmsScan
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Locale

class TlaFragment : BaseFragment() {
    val CAMERA_REQ_CODE: Int = 111
    val DECODE: Int = 1
    val REQUEST_CODE_SCAN_ONE = 1

    override fun getLayoutResId(): Int = R.layout.fragment_tla

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            // Resets the navigation controller to the main graph rather than popping back.
            findNavController().setGraph(R.navigation.main_navigation)
        }
        requireView().findViewById<Button>(R.id.btnCx).setOnClickListener {
            val lblCK = requireView().findViewById<TextView>(R.id.lblCK)
            val iCK = lblCK.text.trim()
            // lblCK is cleared at the start of each lookup and only refilled by a successful
            // search, so this blocks navigation until that search succeeds.
            if (iCK.length == 0) {
                return@setOnClickListener
            }
            val blrId = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)
            val userId = blrId.text.trim().toString()
            val userCk = lblCK.text.trim().toString()
            val bundle = bundleOf("userId" to userId, "userCk" to userCk)
            findNavController().navigate(R.id.navigation_tlb, bundle)
        }
        requireView().findViewById<Button>(R.id.btnOk).setOnClickListener {
            txtOk()
        }
        requireView().findViewById<Button>(R.id.btnScan).setOnClickListener {
            requestPermission(CAMERA_REQ_CODE, DECODE)
        }

        // Only the key-up Enter event clicks OK and is consumed, so one press runs a single
        // lookup; the key-down event returns false.
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setOnKeyListener { view, keyCode, event ->
            var bReturn = false
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    requireView().findViewById<Button>(R.id.btnOk).performClick()
                    bReturn = true
                }
            }
            bReturn
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private fun txtOk(){
        // Clears the previous result so a failed search leaves nothing for btnCx to send.
        requireView().findViewById<TextView>(R.id.lblCK).text = ""
        val txtBlr = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)
        val txtid = txtBlr.text.toString().trim().uppercase(Locale.getDefault())
        if (txtid.isNullOrEmpty()){
            MyToast(R.string.tips_please_input_tlr_id)
            return
        }
        // Reads confllr.txt from the app's external files directory; if the file is missing, the
        // map stays empty and the no-match toast is shown.
        val lljFileName = "${context?.getExternalFilesDir(null)?.absolutePath}${File.separator}confllr.txt"
        val map = mutableMapOf<String, String>()

        if (File(lljFileName).exists()) BufferedReader(InputStreamReader(FileInputStream(lljFileName), "UTF-8")).forEachLine {
            // Only the first two pieces of a split are used, so "AB=12=3" stores AB→12, and a
            // later line with the same key overwrites an earlier one.
            if (it.contains("=")) map[it.split("=")[0]] = it.split("=")[1]
        }

        // Matches keys by substring against the upper-cased input, taking the first match in file
        // order, since mutableMapOf keeps insertion order. For example, input "ab" becomes "AB",
        // matches key "ABC" from "ABC=123", and the field is set to "123".
        val v1 = map.filterKeys { k -> k.contains(txtid) }
        if (v1.isNotEmpty()){
            val value = v1.entries.let{
                it.map { m ->
                    m.value.toString()
                }.first()
            }
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setText(value)
        }else {
            // If no key matches, any value containing the input replaces the field with that full
            // value.
            val v2 = map.filterValues { v ->
                v.contains(txtid)
            }
            if (v2.isNotEmpty()) {
                val value2 = v2.entries.let {
                    it.map { m ->
                        m.value.toString()
                    }.first()
                }
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setText(value2)
            }else{
                MyToast("没有查询到人员简写信息")
            }
        }

        // Runs even when nothing matched, searching with whatever text the field holds.
        txtSearch()
    }

    private fun txtSearch() {
        val txtBlr = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr)
        val iid = txtBlr.text.toString().trim().uppercase(Locale.getDefault())
        if (iid.length == 0) {
            MyToast(R.string.tips_please_input_print_id)
            return
        }

        val callback = HttpMaximoCallback(MaximoLoginResponse::class.java)
        callback.setOnResponseSuccess {
            val status = it.data.getStatus
            if (!status.isNullOrEmpty() && status == "1") {
                val getreturn = it.data.getReturn
                // Shows the third "|"-separated field of the return, so "x|y|C7" puts "C7" in
                // lblCK.
                val cck = getreturn.split("|")[2]
                requireView().findViewById<TextView>(R.id.lblCK).text = cck
            }
        }
        callback.setOnResponseFail {
            MyToast(it.errMsg)
        }
        callback.setOnFailure {
            MyToast("无法访问服务")
        }
        HttpRequest.maximoTestReadUser(iid, callback)
    }

    private fun requestPermission(requestCode: Int, mode: Int) {
        requestPermissions(arrayOf(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE),
            requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Indexes 0 and 1 follow the order of the array in requestPermission, camera then storage,
        // and both must be granted.
        if (grantResults.size >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == CAMERA_REQ_CODE) {
                ScanUtil.startScan(lifecycleActivity as Activity,
                    REQUEST_CODE_SCAN_ONE, HmsScanAnalyzerOptions.Creator().create())
            }
        }
    }

    data class Llr(val llr_jx:String, val llr_id:String)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return
        }
        /**
         * The scanned raw value replaces the field text; the lookup and search still wait for OK
         * or Enter.
         */
        if (requestCode == REQUEST_CODE_SCAN_ONE) {
            val obj: Parcelable = data.getParcelableExtra(ScanUtil.RESULT)!!
            val scan = obj as HmsScan
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setText(scan.originalValue)
        }
    }
}
