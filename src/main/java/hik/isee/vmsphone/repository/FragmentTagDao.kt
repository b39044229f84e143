/*
 * Room DAO for the stored fragment tags of one user and server address, which are read together
 * and cleared together.
 */
package hik.isee.vmsphone.repository

import androidx.room.Dao
import androidx.room.Query

import com.mellera.db.BaseDao

import hik.isee.vmsphone.model.LocalFragmentTag

@Dao
interface FragmentTagDao : BaseDao<LocalFragmentTag> {

    @Query("select * from local_fragment_tag where user_name=:userName and address like '%'||:address||'%'")
    suspend fun queryFragmentTags(userName: String, address: String): List<LocalFragmentTag>

    /**
     * Deletes every tag of the user whose stored address contains the given address.
     */
    @Query("delete from local_fragment_tag where user_name=:userName and address like '%'||:address||'%'")
    suspend fun deleteFragmentTags(userName: String, address: String)

}
