/*
 * Room entity for table widget with the same columns as all_widget: key, menu key, generated id,
 * user name and address.
 */
package hik.isee.portal.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "widget")
data class LocalSortedWidget(
    @ColumnInfo(name = "key") val key: String,
    @ColumnInfo(name = "menuKey") val menuKey: String,
) {
    /**
     * Left at 0 so that Room assigns the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    @ColumnInfo(name = "user_name")
    var userName: String = ""

    // 该用户所对应的地址
    @ColumnInfo(name = "address")
    var address: String = ""
}
