/*
 * Edits the login user name and password, which are stored as key=value lines in confDlyhsz.txt in
 * the app's internal files directory. dispDlyhsz copies the DLYHSZ.txt asset into that file on
 * first use, then parses it and fills the two fields. saveDlyhsz overwrites the file from the
 * fields. A successful save or the close button replaces the navigation graph with
 * setmain_navigation.
 */
package com.data.cfdbl.ui.home

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import com.data.cfdbl.utils.MyToast
import kotlinx.android.synthetic.main.fragment_dlyh.*
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStreamReader

class DlyhFragment : BaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_dlyh
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dispDlyhsz()

        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener{
            findNavController().setGraph(R.navigation.setmain_navigation)
        }

        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            saveDlyhsz()
        }
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    private fun saveDlyhsz(){
        // The file is overwritten whole with these lines. trimIndent removes the shared
        // indentation and the blank last line.
        val sz = """
                SZ=SZ
                USER=${txtUser.text.toString().trim()}
                USERPASS=${txtPass.text.toString().trim()}                
            """.trimIndent()

        var filePath = context?.filesDir?.absolutePath+ File.separator+"confDlyhsz.txt"
        try {
            with(FileOutputStream(filePath)){
                write(sz.toByteArray())
                close()
            }
            MyToast("数据保存成功")
            // This is reached only when both the write and the close did not throw; otherwise the
            // failure toast shows and the screen stays open.
            findNavController().setGraph(R.navigation.setmain_navigation)
        }catch (e: java.io.IOException){
            MyToast("数据保存失败")
            e.printStackTrace()
        }
    }

    //显示登录设置
    private fun dispDlyhsz(){
        var storePath:String
        storePath = context?.filesDir?.absolutePath+ File.separator+"confDlyhsz.txt"
        val tPath = File(storePath)
        // The asset seeds the file only when it does not exist yet, so saved values are never
        // replaced here.
        if (!tPath.exists()){
            val inputStream = context?.assets?.open("DLYHSZ.txt")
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
                // Each line needs an '='. Only the text up to a second '=' is kept, and a repeated
                // key overwrites the earlier value.
                val line = br.readLine() ?: break
                var parmList=line.split("=")
                parmMap.put(parmList[0],parmList[1])
            }
        }

        // USER is a substring of USERPASS, so both keys pass this filter. The map keeps insertion
        // order, so when USER comes before USERPASS, as saveDlyhsz writes them, first() gives the
        // user name.
        var filteredMap = parmMap.filter { it.key.contains("USER") }
        var result = filteredMap.values
        if (result.isNotEmpty()) {
            txtUser.setText(result.first())
        }

        // Only the USERPASS key contains this text, so the password field gets its value when the
        // key is present.
        filteredMap = parmMap.filter { it.key.contains("USERPASS") }
        result = filteredMap.values
        if (result.isNotEmpty()) {
            txtPass.setText(result.first())
        }
    }

    private fun disllr(){
    }
}
