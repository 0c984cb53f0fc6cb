/*
 * Loads a settings file of KEY=value lines from the app's external files directory and shows four
 * of its values (PRINT, BLCK, MAXIMO, SAP) in text fields. On first display it seeds that file
 * from the bundled XTSZ.txt asset. Save rewrites the file from the fields and then resets
 * navigation to main_navigation. Close resets navigation without saving.
 */
package com.data.cfdbl.ui.home

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.utils.MyToast
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import kotlin.io.copyTo

class SzFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_sz

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // dispSz reads the fields through requireView(), so it must run after the view exists, as
        // it does here.
        dispSz()
        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            // Resetting the graph returns to the start destination of main_navigation.
            findNavController().setGraph(R.navigation.main_navigation)
        }
        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            saveSz()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }


    private fun saveSz(){
        // Each trimmed field value goes on its own KEY=value line. trimIndent removes the shared
        // leading spaces so every line starts with its key, matching what dispSz parses.
        var wtsz = """
                SZ=SZ
                PRINT=${requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtPrint).text.toString().trim()}
                BLCK=${requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlck).text.toString().trim()}
                MAXIMO=${requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtMaximo).text.toString().trim()}
                SAP=${requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtSap).text.toString().trim()}
            """.trimIndent()

        val sdcardPath = context?.getExternalFilesDir(null)?.absolutePath
        val confSzPath = "$sdcardPath${File.separator}confSz.txt"
        try {
            // use closes the stream even if write throws. Writing replaces any earlier content of
            // the file.
            FileOutputStream(confSzPath).use { fos ->
                fos.write(wtsz.toByteArray())
            }
            MyToast("数据保存成功")
            // This runs only after a successful write, so a failed save keeps the user on this
            // screen.
            findNavController().setGraph(R.navigation.main_navigation)
        } catch (e: IOException) {
            MyToast("数据保存失败")
            e.printStackTrace()
        }
    }

    private fun dispSz() {
        val sdcardPath = context?.getExternalFilesDir(null)?.absolutePath
        val confSzPath = "$sdcardPath${File.separator}confSz.txt"
        val file = File(confSzPath)
        // Copying the asset once means the read below finds a file on first launch and on every
        // launch after it.
        if (!file.exists()) {
            val inputStream = context?.assets?.open("XTSZ.txt")
            val outputStream = FileOutputStream(confSzPath)
            inputStream?.copyTo(outputStream)
            outputStream.flush()
            outputStream.close()
            inputStream?.close()
        }

        val keyValueMap = mutableMapOf<String, String>()
        val reader = BufferedReader(InputStreamReader(FileInputStream(confSzPath), "UTF-8"));

        var line: String?
        reader.use {
            // Each line is split on every "=", and only the first two pieces are kept. For
            // example, "SAP=a=b" stores SAP to "a". If a key appears twice, the later line
            // overwrites the earlier value.
            while (reader.readLine().also { line = it } != null) {
                val pair = line?.split("=")
                keyValueMap.put(pair!![0], pair[1])
            }
        }

        // Keys are matched by substring, so "XPRINT" would also match. first() picks the earliest
        // such key in file order, because mutableMapOf keeps insertion order.
        val printerMap = keyValueMap.filterKeys { it.contains("PRINT") }
        if (printerMap.isNotEmpty()) {
            val printer = printerMap.values.first()
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtPrint).setText(printer);
        }
        val maximoMap = keyValueMap.filterKeys { it.contains("MAXIMO") }
        if (maximoMap.isNotEmpty()) {
            val maximo = maximoMap.values.first()
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtMaximo).setText(maximo);
        }
        val sapMap = keyValueMap.filterKeys { it.contains("SAP") }
        if (sapMap.isNotEmpty()) {
            val sap = sapMap.values.first()
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtSap).setText(sap);
        }
        val blckMap = keyValueMap.filterKeys { it.contains("BLCK") }
        if (blckMap.isNotEmpty()) {
            val blck = blckMap.values.first()
            requireView().findViewById<AppCompatAutoCompleteTextView>(R.id.txtBlck).setText(blck);
        }
    }
}
