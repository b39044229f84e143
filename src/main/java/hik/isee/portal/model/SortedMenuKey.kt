/*
 * Room row in sort_menu_key storing one menu key per user name and address; id starts at 0 so Room
 * generates it on insert.
 */
package hik.isee.portal.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "sort_menu_key")
data class SortedMenuKey constructor(
    //菜单的key
    @ColumnInfo(name = "key") val key: String,
    @ColumnInfo(name = "user_name") var userName: String = "",
    @ColumnInfo(name = "address") var address: String = ""
) {
    //Entity中的id
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0
}
