/*
 * Gives access to search keywords, scoped by default to the current user index code and login
 * host.
 */
package hik.isee.elsphone.repository.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import hik.isee.core.ext.ServiceAccountHelper
import kotlinx.coroutines.flow.Flow

@Dao
interface ElsKeywordDao {
    /**
     * Returns a Flow that emits the list again whenever the table changes.
     */
    @Query("SELECT * FROM els_keyword WHERE userName IN (:userName) AND ip in (:ip)" )
    fun loadAll(userName : String = ServiceAccountHelper.getUserIndexCode(),
                ip: String = ServiceAccountHelper.loginHost()): Flow<List<ElsKeyword>>

    /**
     * Keyword is the primary key, so saving one again replaces its row, even another user's.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(keyword: ElsKeyword)

    @Query("DELETE FROM els_keyword WHERE userName IN (:userName) AND ip in (:ip)")
    suspend fun deleteAll(userName : String = ServiceAccountHelper.getUserIndexCode(),
                         ip: String = ServiceAccountHelper.loginHost())

}
