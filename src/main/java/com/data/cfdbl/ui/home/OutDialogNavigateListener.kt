/*
 * On a dialog button click, swaps the fragment's navigation graph for main_navigation, then closes
 * the dialog.
 */
package com.data.cfdbl.ui.home

import android.app.AlertDialog
import android.content.DialogInterface

import androidx.navigation.fragment.findNavController

import com.data.cfdbl.R

class OutDialogNavigateListener(private val dialog: AlertDialog, private val fragment: ZxtlbFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface?, which: Int) {
        // Setting the graph again restarts navigation at that graph's start destination.
        fragment.findNavController().setGraph(R.navigation.main_navigation)
        dialog.dismiss()
    }
}
