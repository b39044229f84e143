/*
 * Room queries over the local_dm_search_key table, each limited to one user_name and to addresses
 * containing the given text; inserts and single-row deletes come from BaseDao.
 */
package hik.isee.dmphone.repository

import androidx.room.Dao
import androidx.room.Query

import com.mellera.db.BaseDao

import hik.isee.dmphone.model.LocalDMSearchKeyword

@Dao
interface LocalDMSearchKeywordDao : BaseDao<LocalDMSearchKeyword> {
    @Query("select * from local_dm_search_key where user_name=:userName and address like '%'||:address||'%'")
    suspend fun querySearchKeywords(userName: String, address: String): List<LocalDMSearchKeyword>?

    @Query("delete from local_dm_search_key where user_name=:userName and address like '%'||:address||'%'")
    suspend fun deleteSearchKeywords(userName: String, address: String)
}
