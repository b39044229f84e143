/*
 * Room entity for table all_widget that pairs a widget key with its menu key, tagged with a user
 * name and address set after construction.
 */
package hik.isee.portal.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "all_widget")
data class LocalAllWidget(
    @ColumnInfo(name = "key") val key: String,
    @ColumnInfo(name = "menuKey") val menuKey: String,
) {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    @ColumnInfo(name = "user_name")
    var userName: String = ""

    // 该用户所对应的地址
    @ColumnInfo(name = "address")
    var address: String = ""

    /**
     * Copies only key and menuKey, so the result keeps id 0, an empty user name and an empty
     * address.
     */
    fun toLocalSortedWidget(): LocalSortedWidget {
        return LocalSortedWidget(key, menuKey)
    }
}
