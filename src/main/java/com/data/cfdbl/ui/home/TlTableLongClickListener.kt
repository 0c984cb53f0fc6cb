/*
 * Handles a long press on a LockTableView item by logging its position at error level under a
 * fixed tag.
 */
package com.data.cfdbl.ui.home

import android.util.Log
import android.view.View

import com.rmondjone.locktableview.LockTableView

object TlTableLongClickListener : LockTableView.OnItemLongClickListenter {
    override fun onItemLongClick(view: View?, position: Int) {
        Log.e("长按事件", position.toString() + "")
    }
}
