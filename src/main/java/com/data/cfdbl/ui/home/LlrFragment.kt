/*
 * Shows a screen with a close button that leaves for the setmain navigation graph. When the view
 * is created, it also copies the bundled asset into the app's external files directory once.
 */
package com.data.cfdbl.ui.home

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.navigation.fragment.findNavController
import com.data.cfdbl.R
import com.data.cfdbl.base.BaseFragment
import java.io.File
import java.io.FileOutputStream

class LlrFragment : BaseFragment() {

    override fun getLayoutResId(): Int {
        return R.layout.fragment_llr
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            // Closing swaps the whole graph rather than popping back.
            findNavController().setGraph(R.navigation.setmain_navigation)
        }

        dispLlr()

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

    }

    // Copies the bundled LLR.txt asset to external storage if it is not there yet
    private fun dispLlr(){
        // The target is the app-specific external directory, and the stored name confllr.txt
        // differs from the asset name.
        val path = context?.getExternalFilesDir(null)?.absolutePath+ File.separator+ "confllr.txt"

        // Because of this existence check, the copy runs only on the first visit, and later visits
        // reuse the file.
        if (!File(path).exists()) {

            val assetManager = context?.getAssets()
            val inputStream = assetManager?.open("LLR.txt")

            // 输出流
            val outputStream = FileOutputStream(path)
            try {
                if (inputStream != null) {
                    inputStream.copyTo(outputStream)
                }
                outputStream.flush()
            } catch (e: Exception) {
                // A failed copy removes the partial file so the next visit retries, and the
                // rethrow passes the error up through onViewCreated.
                File(path).delete()
                throw e
            } finally {
                // Both streams are closed whether the copy succeeded or threw.
                outputStream.close()
                inputStream?.close()
            }
        }
    }

}
