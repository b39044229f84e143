/*
 * Room DAO for resources saved under collect paths. They are read or deleted per user name and
 * server address, either all at once or for one path.
 */
package hik.isee.vmsphone.repository

import androidx.room.Dao
import androidx.room.Query

import com.mellera.db.BaseDao

import hik.isee.vmsphone.model.LocalCollectResource

@Dao
interface CollectResourceDao : BaseDao<LocalCollectResource> {

    @Query("select * from collect_resource where user_name=:userName and address like '%'||:address||'%'")
    suspend fun queryAllCollectResources(userName: String, address: String): List<LocalCollectResource>

    /**
     * Unlike queryAllCollectResources, the path comes first here; callers pass arguments in this
     * order.
     */
    @Query("select * from collect_resource where user_name=:userName and address like '%'||:address||'%' and collectPath=:collectPath")
    suspend fun queryCollectResources(collectPath: String, userName: String, address: String): List<LocalCollectResource>

    /**
     * Removes only the resources of one path; the matching row in collect_path is not touched by
     * this query.
     */
    @Query("delete from collect_resource where user_name=:userName and address like '%'||:address||'%' and collectPath=:collectPath")
    suspend fun deleteCollectResources(collectPath: String, userName: String, address: String)
}
