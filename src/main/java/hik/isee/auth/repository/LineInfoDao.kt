/*
 * Room DAO for line_info that adds, on top of BaseDao, a full clear and a read of one row;
 * getLineInfo returns null when the table is empty.
 */
package hik.isee.auth.repository

import androidx.room.Dao
import androidx.room.Query
import com.mellera.db.BaseDao
import hik.isee.auth.model.LocalLineInfo

@Dao
interface LineInfoDao : BaseDao<LocalLineInfo> {

    @Query("delete from line_info")
    suspend fun deleteAll()

    @Query("select * from line_info limit 1")
    suspend fun getLineInfo(): LocalLineInfo?
}
