/*
 * Room queries on door_bean, filtered by user name, an address substring and resource type, plus
 * door index code in the first pair. Each delete uses the same filter as its find, so it removes
 * exactly the rows that find returns.
 */
package hik.isee.acsphone.repository.dao

import androidx.room.Dao
import androidx.room.Query
import com.mellera.db.BaseDao
import hik.isee.acsphone.model.LocalDoorBean

@Dao
interface LocalDoorDao : BaseDao<LocalDoorBean> {
    @Query("select * from door_bean where user_name=:userName and address like '%'||:address||'%' and local_resource_type=:resourceType and door_index_code=:doorIndexCode")
    suspend fun findDoors(userName: String, address: String, resourceType: Int, doorIndexCode: String): List<LocalDoorBean>


    @Query("delete from door_bean where user_name=:userName and address like '%'||:address||'%' and local_resource_type=:resourceType and door_index_code=:doorIndexCode")
    suspend fun deleteDoors( userName: String, address: String, resourceType: Int, doorIndexCode: String)

    /**
     * Without a door code, this matches every door of the type for that user and address.
     */
    @Query("select * from door_bean where user_name=:userName and address like '%'||:address||'%' and local_resource_type=:resourceType")
    suspend fun findDoorsByType(userName: String, address: String, resourceType: Int): List<LocalDoorBean>

    @Query("delete from door_bean where user_name=:userName and address like '%'||:address||'%' and local_resource_type=:resourceType")
    suspend fun deleteDoorsByType( userName: String, address: String, resourceType: Int)

}
