/*
 * Edits four settings (PRINT, BLCK, MAXIMO, SAP), which are kept as key=value lines in confSz.txt
 * under the app's external files directory. When the view is created, dispSz copies the bundled
 * XTSZ.txt asset into that file if it is absent, then parses the file and fills the text fields.
 * The save button rebuilds the file from the fields. A successful save or the close button
 * replaces the navigation graph with setmain_navigation.
 */
package com.data.cfdbl.ui.home

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.utils.MyToast
import kotlinx.android.synthetic.main.fragment_dlsz.*
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader

class DlszFragment : BaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dlsz
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dispSz()

        // Closing discards unsaved edits, because the graph is replaced without writing the file.
        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener{
            findNavController().setGraph(R.navigation.setmain_navigation)
        }

        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            saveSz()
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private fun saveSz(){
        // The file is rewritten whole from these lines, so any other lines it held are lost on
        // save. trimIndent strips the shared leading indentation, so each line reads like
        // PRINT=value.
        val sz = """
                SZ=SZ
                PRINT=${txtPrint.text.toString().trim()}
                BLCK=${txtBlck.text.toString().trim()}
                MAXIMO=${txtMaximo.text.toString().trim()}
                SAP=${txtSap.text.toString().trim()}
            """.trimIndent()

        var filePath = context?.getExternalFilesDir(null)?.absolutePath+ File.separator+"confSz.txt"
        try {
            with(FileOutputStream(filePath)){
                write(sz.toByteArray())
                close()
            }
            MyToast("数据保存成功")
            // Navigation resets only after the write and close succeed. On IOException the screen
            // stays open and shows the failure toast.
            findNavController().setGraph(R.navigation.setmain_navigation)
        }catch (e: java.io.IOException){
            MyToast("数据保存失败")
            e.printStackTrace()
        }
    }

    //显示sz
    private fun dispSz(){
        var storePath:String
        storePath = context?.getExternalFilesDir(null)?.absolutePath+ File.separator+"confSz.txt"
        val tPath = File(storePath)
        // The asset is copied only on first use, so the parser below always has a file to read.
        // After that, the saved file is used.
        if (!tPath.exists()){
            val inputStream = context?.assets?.open("XTSZ.txt")
            val outputStream = FileOutputStream(storePath)
            inputStream?.copyTo(outputStream)
            with(outputStream){
                flush()
                close()
            }
            inputStream?.close()
        }

        val parmMap = mutableMapOf<String,String>()
        val br = BufferedReader(InputStreamReader(FileInputStream(storePath),"UTF-8"))
        br.use {
            while (true) {
                // Each line needs an '='. split keeps only the text between the first and second
                // '=', so SAP=a=b stores a. A repeated key overwrites the earlier value.
                val line = br.readLine() ?: break
                var parmList=line.split("=")
                parmMap.put(parmList[0],parmList[1])
            }
        }

        // Keys are matched by substring, not equality. mutableMapOf keeps insertion order, so the
        // first matching key in file order supplies the value. A field whose key is missing keeps
        // its layout text.
        var filteredMap = parmMap.filter { it.key.contains("PRINT") }
        var result = filteredMap.values
        if (result.isNotEmpty()) {
            txtPrint.setText(result.first())
        }

        filteredMap = parmMap.filter { it.key.contains("MAXIMO") }
        result = filteredMap.values
        if (result.isNotEmpty()) {
            txtMaximo.setText(result.first())
        }

        filteredMap = parmMap.filter { it.key.contains("SAP") }
        result = filteredMap.values
        if (result.isNotEmpty()) {
            txtSap.setText(result.first())
        }

        filteredMap = parmMap.filter { it.key.contains("BLCK") }
        result = filteredMap.values
        if (result.isNotEmpty()) {
            txtBlck.setText(result.first())
        }
    }
}
