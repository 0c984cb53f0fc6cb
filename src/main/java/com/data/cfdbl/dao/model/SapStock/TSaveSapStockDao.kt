/*
 * Room data-access interface whose single operation inserts one TSaveSapStock row.
 */
package com.data.cfdbl.dao.model.SapStock

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface TSaveSapStockDao {

    /**
     * ABORT makes an insert with an id already in the table throw instead of replacing the row;
     * the Long returned is SQLite's rowid, not id.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(tSaveSapStock: TSaveSapStock):Long
}
