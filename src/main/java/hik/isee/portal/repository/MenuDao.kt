/*
 * Room DAO for the menu table, with the same user-and-address lookup and delete as the other
 * portal DAOs; the address is matched as a substring, where % or _ act as wildcards.
 */
package hik.isee.portal.repository

import androidx.room.Dao
import androidx.room.Query
import com.mellera.db.BaseDao
import hik.isee.portal.model.LocalMenu

@Dao
interface MenuDao : BaseDao<LocalMenu?> {

    /**
     * 根据 用户名称、地址查询菜单对象
     * */
    @Query("select * from menu where user_name=:userName and address like '%'||:address||'%'")
    suspend fun queryByUserAndAddress(userName:String,address: String) : List<LocalMenu>
    /**
     * 根据 用户名称、地址删除菜单对象
     * */
    @Query("delete  from menu where user_name=:userName and address like '%'||:address||'%'")
    suspend fun deleteByUserAndAddress(userName:String,address: String) : Unit
}
