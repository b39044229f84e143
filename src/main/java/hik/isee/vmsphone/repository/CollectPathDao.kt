/*
 * Room DAO for saved collect paths, scoped per login. Every query needs both the user name and a
 * server address.
 */
package hik.isee.vmsphone.repository

import androidx.room.Dao
import androidx.room.Query

import com.mellera.db.BaseDao

import hik.isee.vmsphone.model.LocalCollectPath

@Dao
interface CollectPathDao : BaseDao<LocalCollectPath> {

    /**
     * 根据登录用户名，数据库地址查询 LocalCollectPath
     */
    @Query("select * from collect_path where user_name=:userName and address like '%'||:address||'%'")
    suspend fun queryCollectPaths(userName: String, address: String): List<LocalCollectPath>

    /**
     * The address matches as a substring through LIKE '%'||address||'%', so a stored longer
     * address containing it also matches; the path must match exactly.
     */
    @Query("select * from collect_path where user_name=:userName and address like '%'||:address||'%' and collectPath=:path")
    suspend fun queryCollectPath(path: String, userName: String, address: String): List<LocalCollectPath>


}
