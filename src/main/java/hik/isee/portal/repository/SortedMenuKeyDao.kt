/*
 * Room DAO for sort_menu_key rows that lists or deletes a user's entries whose address contains
 * the given text; inserts and updates come from BaseDao.
 */
package hik.isee.portal.repository

import androidx.room.Dao
import androidx.room.Query
import com.mellera.db.BaseDao
import hik.isee.portal.model.SortedMenuKey

@Dao
interface SortedMenuKeyDao : BaseDao<SortedMenuKey>{
    @Query("select * from sort_menu_key where user_name=:userName and address like '%'||:address||'%'")
    suspend fun queryByUserAndAddress(userName:String,address:String):List<SortedMenuKey>

    @Query("delete  from sort_menu_key where user_name=:userName and address like '%'||:address||'%'")
    suspend fun deleteByUserAndAddress(userName:String,address:String):Unit
}
