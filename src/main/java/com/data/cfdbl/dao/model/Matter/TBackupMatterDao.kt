package com.data.cfdbl.dao.model.Matter

import androidx.room.Dao
import androidx.room.Insert

/**
 * 类的描述：备用料
 */
@Dao
interface TBackupMatterDao {
    /**
     * 插入一条备用料数据
     * @param tBackupMatter 备用料实体
     */
    @Insert
    fun insert(tBackupMatter: TBackupMatter):Long

}
