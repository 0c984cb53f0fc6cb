/*
 * Receives LockTableView notices when horizontal scrolling reaches the left or right edge; both
 * callbacks take no action.
 */
package com.data.cfdbl.ui.home

import android.widget.HorizontalScrollView

import com.rmondjone.locktableview.LockTableView

class MatterTableRangeListener : LockTableView.OnTableViewRangeListener {
    override fun onLeft(view: HorizontalScrollView) {

    }

    override fun onRight(view: HorizontalScrollView) {

    }
}
