/*
 * Room queries for saved search keywords, scoped by user name and an address substring. The delete
 * uses the same filter, so it clears what findKeywords returns.
 */
package hik.isee.acsphone.repository.dao

import androidx.room.Dao
import androidx.room.Query
import com.mellera.db.BaseDao
import hik.isee.acsphone.model.LocalSearchKeyword

@Dao
interface LocalSearchKeywordDao:BaseDao<LocalSearchKeyword> {
    @Query("select * from local_search_keyword where user_name=:userName and address like '%'||:address||'%'")
    suspend fun findKeywords(userName:String,address:String):MutableList<LocalSearchKeyword>
    @Query("delete from local_search_keyword where user_name=:userName and address like '%'||:address||'%' ")
    suspend fun deleteKeywords( userName:String,address:String)

}
