/*
 * Room queries over local_domain_net that read or delete rows for one user_name whose address
 * contains the given host; DMLocalDataSource turns a null result into an empty list.
 */
package hik.isee.dmphone.repository

import androidx.room.Dao
import androidx.room.Query

import com.mellera.db.BaseDao

import hik.isee.dmphone.model.LocalDomainNet

@Dao
interface LocalDomainNetDao : BaseDao<LocalDomainNet> {
    @Query("select * from local_domain_net where user_name=:userName and address like '%'||:address||'%'")
    suspend fun queryDomainNets(userName: String, address: String): List<LocalDomainNet>?

    @Query("delete from local_domain_net where user_name=:userName and address like '%'||:address||'%'")
    suspend fun deleteDomainNets(userName: String, address: String)
}
