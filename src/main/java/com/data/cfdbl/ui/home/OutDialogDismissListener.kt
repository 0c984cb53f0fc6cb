/*
 * Closes the AlertDialog passed in whenever one of its buttons is clicked, whichever button it
 * was.
 */
package com.data.cfdbl.ui.home

import android.app.AlertDialog
import android.content.DialogInterface

class OutDialogDismissListener(private val dialog: AlertDialog) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        dialog.dismiss()
    }
}
