/*
 * Room DAO for stored advice rows, with a lookup by exact code and a delete that empties the whole
 * table.
 */
package hik.isee.vmsphone.repository

import androidx.room.Dao
import androidx.room.Query

import com.mellera.db.BaseDao

import hik.isee.vmsphone.model.LocalAdvice

@Dao
interface AdviceDao : BaseDao<LocalAdvice> {

    @Query("select * from local_advice where code=:code ")
    suspend fun queryAdvice(code: String): List<LocalAdvice>

    @Query("delete from local_advice")
    suspend fun deleteAll()

}
