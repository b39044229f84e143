/*
 * Room DAO for the saved views of a user and server address. Views are listed all together, or
 * looked up and deleted by view name.
 */
package hik.isee.vmsphone.repository

import androidx.room.Dao
import androidx.room.Query

import com.mellera.db.BaseDao

import hik.isee.vmsphone.model.LocalView

@Dao
interface ViewDao : BaseDao<LocalView> {

    @Query("select * from local_view where user_name=:userName and address like '%'||:address||'%'")
    suspend fun queryViews(userName: String, address: String): List<LocalView>

    /**
     * viewName is matched as a column, not used as a key, so the result is a list; it is empty
     * when no view of that name exists for this user and address.
     */
    @Query("select * from local_view where user_name=:userName and address like '%'||:address||'%' and viewName=:viewName")
    suspend fun queryView(viewName: String, userName: String, address: String): List<LocalView>

    /**
     * Deletes only local_view rows. That view's rows in local_view_resource stay until
     * deleteViewResources is called with the same name.
     */
    @Query("delete from local_view where user_name=:userName and address like '%'||:address||'%' and viewName=:viewName")
    suspend fun deleteView(viewName: String, userName: String, address: String)

}
