/*
 * Room DAO for cached regions of a user and server address. It can list them all, look them up by
 * region_index_code, or delete all of them or one code.
 */
package hik.isee.vmsphone.repository

import androidx.room.Dao
import androidx.room.Query

import com.mellera.db.BaseDao

import hik.isee.vmsphone.model.LocalVmsRegion

@Dao
interface VmsRegionDao : BaseDao<LocalVmsRegion> {

    @Query("select * from local_vms_region where user_name=:userName and address like '%'||:address||'%'")
    suspend fun queryRegions(userName: String, address: String): List<LocalVmsRegion>

    /**
     * region_index_code is not the key, since id is, so a lookup returns a list that may hold more
     * than one row.
     */
    @Query("select * from local_vms_region where user_name=:userName and address like '%'||:address||'%' and region_index_code=:regionIndexCode")
    suspend fun queryRegionsByIndexCode(
        regionIndexCode: String,
        userName: String,
        address: String
    ): List<LocalVmsRegion>

    @Query("delete from local_vms_region where user_name=:userName and address like '%'||:address||'%'")
    suspend fun deleteRegions(userName: String, address: String)

    /**
     * Removes every row with that region code for the user and address, not just one.
     */
    @Query("delete from local_vms_region where user_name=:userName and address like '%'||:address||'%' and region_index_code=:regionIndexCode")
    suspend fun deleteRegionByIndexCode(regionIndexCode: String, userName: String, address: String)

}
