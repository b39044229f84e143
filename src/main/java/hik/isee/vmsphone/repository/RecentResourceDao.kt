/*
 * Room DAO for the recent-resource history, scoped by user name and by a server address that is
 * matched as a substring.
 */
package hik.isee.vmsphone.repository

import androidx.room.Dao
import androidx.room.Query

import com.mellera.db.BaseDao

import hik.isee.vmsphone.model.LocalRecentResource

@Dao
interface RecentResourceDao : BaseDao<LocalRecentResource> {

    @Query("select * from recent_resource where user_name=:userName and address like '%'||:address||'%'")
    suspend fun queryRecentResources(userName: String, address: String): List<LocalRecentResource>

    /**
     * Looks up the history rows of one resource by indexCode. The result is empty when this user
     * and address have no entry for it.
     */
    @Query("select * from recent_resource where user_name=:userName and address like '%'||:address||'%' and indexCode=:indexCode")
    suspend fun queryRecentResourcesByIndexCode(
        userName: String,
        address: String,
        indexCode: String
    ): List<LocalRecentResource>

    /**
     * Clears the whole history for the user and address in one statement.
     */
    @Query("delete from recent_resource where user_name=:userName and address like '%'||:address||'%'")
    suspend fun deleteRecentResources(userName: String, address: String)

}
