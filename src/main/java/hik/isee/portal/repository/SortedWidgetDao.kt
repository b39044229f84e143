/*
 * Room DAO for the widget table, queried and deleted by user and by address substring in the same
 * way as the menu and all-widget DAOs.
 */
package hik.isee.portal.repository

import androidx.room.Dao
import androidx.room.Query
import com.mellera.db.BaseDao
import hik.isee.portal.model.LocalSortedWidget

@Dao
interface SortedWidgetDao: BaseDao<LocalSortedWidget?>{
    @Query("select * from widget where user_name =:userName and address like '%'||:address||'%'")
    suspend fun queryByUserAndAddress(userName:String,address: String) : List<LocalSortedWidget>

    @Query("delete from widget where user_name=:userName and address like '%'||:address||'%'")
    suspend fun deleteByUserAndAddress(userName:String,address: String) : Unit
}
