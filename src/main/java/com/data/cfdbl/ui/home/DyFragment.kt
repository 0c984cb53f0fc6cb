/*
 * Runs a screen that resolves a typed identifier, looks up two values for it from a remote
 * service, and sends a print request. When the view is created, getPrintSz loads a settings file
 * and keeps the printer value in strPrint. The Ok button or the Enter key runs txtOk. txtOk swaps
 * the input for a match from confllr.txt, and txtSearch then fills lblPT and lblGW from the
 * service reply. lblGW is filled only by a successful search, so the Print button sends
 * sapPdaPrint with strPrint and the three field values only after that lookup.
 */
package com.data.cfdbl.ui.home

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.network.HttpRequest
import com.data.cfdbl.network.HttpSapPdaCallback
import com.data.cfdbl.network.response.SapPdaResponse
import com.data.cfdbl.utils.MyToast
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.util.Locale

class DyFragment : BaseFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.fragment_dy
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // getPrintSz runs before any listener is attached, so strPrint is already set by the time
        // Print can be clicked.
        getPrintSz()
        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            val navController = findNavController()
            // setGraph swaps in main_navigation, so this screen is left by restarting at that
            // graph's start destination.
            navController.setGraph(R.navigation.main_navigation)
        }

        requireView().findViewById<Button>(R.id.btnOk).setOnClickListener {
            txtOk()
        }
        requireView().findViewById<Button>(R.id.btnPrint).setOnClickListener {
            val blr = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).text.toString()
            val gw = requireView().findViewById<TextView>(R.id.lblGW).text.toString()

            if (blr.isEmpty()) {
                MyToast(R.string.tips_please_input_print_id)
            }
            // If blr is filled but lblGW is still empty because no search has succeeded yet, the
            // click does nothing and shows no message.
            if (blr.isNotEmpty() && gw.isNotEmpty()) {
                print()
            }
        }
        requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                requireView().findViewById<Button>(R.id.btnOk).performClick();
                return@setOnKeyListener true
            }
            return@setOnKeyListener false
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    private fun txtOk() {
        // The input is trimmed and upper-cased, and the contains checks below compare
        // case-sensitively against the file text.
        val blr = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).text.toString().trim().uppercase(Locale.getDefault())

        // The labels are cleared first, so a result from an earlier lookup can never be printed
        // with new input.
        requireView().findViewById<TextView>(R.id.lblGW).text = ""
        requireView().findViewById<TextView>(R.id.lblPT).text = ""

        if (blr.isEmpty()) {
            MyToast(R.string.tips_please_input_print_id)
            return
        }

        val filePath = context?.getExternalFilesDir(null)?.absolutePath + File.separator + "confllr.txt"
        val conf: MutableMap<String, String> = mutableMapOf()
        // Each line is split on "=". "A=B=C" stores value "B", and a repeated key keeps its last
        // value. A line without "=" is skipped, and a missing file leaves the map empty.
        if (File(filePath).exists()) BufferedReader(InputStreamReader(FileInputStream(filePath), "UTF-8")).forEachLine {
            val pair = it.split("=")
            if (pair.size >= 2) conf.put(pair[0], pair[1])
        }
        val conf1: MutableMap<String, String> = mutableMapOf()
        // mutableMapOf keeps insertion order, so first() picks the earliest matching line in the
        // file; for example, input "AB" with line "XAB=V1" puts "V1" in the field.
        conf.entries
            .filter { it.key.contains(blr) }
            .forEach() { (k, v) ->
                conf1.put(k, v)
            }
        if (conf1.isNotEmpty()) {
            val v = conf1.values.first()
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setText(v)
        } else {
            // The value side is tried only when no key contains the input, and the field then
            // shows that matching value.
            val conf2: MutableMap<String, String> = mutableMapOf()
            conf.entries
                .filter { it.value.contains(blr) }
                .forEach() { (k, v) ->
                    conf2.put(k, v)
                }
            if (conf2.isNotEmpty()) {
                val v = conf2.values.first()
                requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).setText(v)
            } else {
                // With no match, the typed text stays in the field and the search below still runs
                // with it.
                MyToast("没有查询到人员简写信息")
            }
        }

        // txtSearch reads the field again, so it queries with the replaced value, upper-cased.
        txtSearch()
    }

    private fun txtSearch() {
        val blr = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).text.toString().trim().uppercase(Locale.getDefault())
        if (blr.isEmpty()) {
            MyToast(R.string.tips_please_input_print_id)
            return
        }
        val requestCallback = HttpSapPdaCallback(SapPdaResponse::class.java)
        requestCallback.onResponseSuccess = onResponseSuccess@{
            // An empty SUBRC is ignored, and any value other than "true" leaves both labels blank.
            val subrc = it.data.SUBRC
            if (subrc.isNullOrEmpty()) {
                return@onResponseSuccess
            }
            if (subrc == "true") {
                // The message is split on "|" and fields 3 and 4 are used; for example,
                // "a|b|c|P1|G1" sets lblPT to "P1" and lblGW to "G1".
                val pt = it.data.message.split("|")[3]
                val gw = it.data.message.split("|")[4]
                requireView().findViewById<TextView>(R.id.lblPT).text = pt
                requireView().findViewById<TextView>(R.id.lblGW).text = gw
            }
        }
        requestCallback.onResponseFail = {
            MyToast(it.errMsg)
        }
        requestCallback.onFailure = {
            MyToast("无法访问服务")
        }
        // 发送请求
        HttpRequest.webMaximoReadUser(blr, requestCallback)
    }

    /**
     * strPrint stays empty when no key in the settings file contains "PRINT".
     */
    var strPrint: String = ""
    private fun getPrintSz() {
        val filePath = context?.getExternalFilesDir(null)?.absolutePath + File.separator + "confSz.txt"
        val inputStream: InputStream?
        val outputStream: FileOutputStream
        // On first run the bundled XTSZ.txt asset is copied out as confSz.txt, and later runs read
        // that copy instead.
        if (!File(filePath).exists()) {
            inputStream = this.context?.assets?.open("XTSZ.txt")
            outputStream = FileOutputStream(filePath)
            inputStream?.copyTo(outputStream)
            outputStream.flush()
            outputStream.close()
            inputStream?.close()
        }
        val conf: MutableMap<String, String> = mutableMapOf()
        val inputStream1 = FileInputStream(filePath)
        val reader = BufferedReader(InputStreamReader(inputStream1, "UTF-8"))
        // A repeated key keeps its last value, since put overwrites the earlier entry.
        reader.forEachLine {
            val pair = it.split("=")
            conf.put(pair[0], pair[1])
        }
        val conf1: MutableMap<String, String> = mutableMapOf()
        // The earliest line in file order whose key contains "PRINT" supplies the printer value.
        conf.entries
            .filter { it.key.contains("PRINT") }
            .forEach() { (k, v) ->
                conf1.put(k, v)
            }
        if (conf1.isNotEmpty()) {
            val v = conf1.values.first()
            strPrint = v
        }
    }

    private fun print() {
        // 获取输入值
        val blr = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).text.toString()
        val gw = requireView().findViewById<TextView>(R.id.lblGW).text.toString()
        // The Print click handler already requires both fields, so this guard only matters for
        // other callers.
        if (blr.isEmpty() && gw.isEmpty()) {
            MyToast("没有查询到相关用户信息")
            return
        }
        // userId is taken from the same field as blr, matn comes from lblPT, and sernr comes from
        // lblGW.
        val printId = strPrint
        val userId = requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlr).text.toString()
        val matn = requireView().findViewById<TextView>(R.id.lblPT).text.toString()
        val sernr = requireView().findViewById<TextView>(R.id.lblGW).text.toString()

        // 定义请求后的回调
        val requestCallback = HttpSapPdaCallback(SapPdaResponse::class.java)
        requestCallback.onResponseSuccess = onResponseSuccess@{
            val subrc = it.data.SUBRC
            if (subrc.isNullOrEmpty()) {
                return@onResponseSuccess
            }
            // The server message is shown only when SUBRC is "true"; any other value gives no
            // feedback.
            if (subrc == "true") {
                MyToast(it.data.message)
            }
        }
        requestCallback.onResponseFail = {
            MyToast(it.errMsg)
        }
        requestCallback.onFailure = {
            MyToast("无法访问服务")
        }
        // 发送请求
        HttpRequest.sapPdaPrint(printId, userId, matn, sernr, requestCallback)
    }
}
