/*
 * Shows a bottom-sheet update prompt for a given download URL. Cancel only closes the sheet, while
 * update opens the URL through a view intent and then closes it.
 */
package com.data.cfdbl.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.AppCompatButton
import com.data.cfdbl.R
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * 应用更新
 */
class AppUpdateUtils private constructor() {

    companion object {

        fun showUpdateView(context: Context?, appUrl: String?) {
            // With no context or an empty URL nothing is shown and the call returns silently.
            if (context == null || appUrl.isNullOrEmpty()) {
                return
            }
            val dialog = BottomSheetDialog(context, R.style.Style_bottom_sheet)
            dialog.setContentView(R.layout.view_app_update)
            // The `!!` throws if the layout lacks this button id.
            dialog.findViewById<AppCompatButton>(R.id.cancelAction)!!.apply {
                setOnClickListener {
                    dialog.dismiss()
                }
            }
            dialog.findViewById<AppCompatButton>(R.id.updateAction)!!.apply {
                setOnClickListener {
                    // Failures such as no app able to open the URL are only logged, and the sheet
                    // is still dismissed afterwards.
                    try {
                        val uri: Uri = Uri.parse(appUrl)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dialog.dismiss()
                }
            }
            dialog.show()
        }
    }
}
