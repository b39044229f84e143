package hik.isee.portal.repository

import androidx.room.Dao
import androidx.room.Query
import com.mellera.db.BaseDao
import hik.isee.portal.model.LocalAllWidget

@Dao
interface AllWidgetDao : BaseDao<LocalAllWidget?>{

    /**
     * Address is matched as a substring, so an empty address hits every row of the user, and % or
     * _ act as wildcards.
     */
    @Query("select * from all_widget where user_name=:userName and address like '%'||:address||'%'")
    suspend fun queryByUserAndAddress(userName:String,address:String):List<LocalAllWidget>

    @Query("delete from all_widget where user_name=:userName and address like '%'||:address||'%'")
    suspend fun deleteByUserAndAddress(userName:String,address: String) : Unit
}
