/*
 * Receives table scroll offsets from LockTableView and takes no action on them.
 */
package com.data.cfdbl.ui.home

import com.rmondjone.locktableview.LockTableView

object TlTableScrollListener : LockTableView.OnTableViewListener {
    override fun onTableViewScrollChange(x: Int, y: Int) {

    }
}
