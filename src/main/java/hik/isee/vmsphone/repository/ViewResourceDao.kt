/*
 * Room DAO for the resources placed in a saved view. Each resource is tied to its view by viewName
 * within one user and server address.
 */
package hik.isee.vmsphone.repository

import androidx.room.Dao
import androidx.room.Query

import com.mellera.db.BaseDao

import hik.isee.vmsphone.model.LocalViewResource

@Dao
interface ViewResourceDao : BaseDao<LocalViewResource> {

    @Query("select * from local_view_resource where user_name=:userName and address like '%'||:address||'%' and viewName=:viewName")
    suspend fun queryViewResources(viewName: String, userName: String, address: String): List<LocalViewResource>

    /**
     * Removes every resource of that view at once.
     */
    @Query("delete from local_view_resource where user_name=:userName and address like '%'||:address||'%' and viewName=:viewName")
    suspend fun deleteViewResources(viewName: String, userName: String, address: String)

}
