/*
 * Room DAO for past search keywords, kept apart per controlType as well as per user name and
 * server address.
 */
package hik.isee.vmsphone.repository

import androidx.room.Dao
import androidx.room.Query

import com.mellera.db.BaseDao

import hik.isee.vmsphone.model.LocalSearchKeyword

@Dao
interface SearchKeywordDao : BaseDao<LocalSearchKeyword> {

    @Query("select * from local_search_keyword where user_name=:userName and address like '%'||:address||'%' and controlType=:controlType")
    suspend fun querySearchKeywords(
        controlType: String,
        userName: String,
        address: String
    ): List<LocalSearchKeyword>

    /**
     * Clears only the keywords of the given controlType; the history of other types stays.
     */
    @Query("delete from local_search_keyword where user_name=:userName and address like '%'||:address||'%' and controlType=:controlType")
    suspend fun deleteSearchKeywords(controlType: String, userName: String, address: String)

}
