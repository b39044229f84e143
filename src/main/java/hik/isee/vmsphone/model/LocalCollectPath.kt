/*
 * Room entity for table collect_path; only collectPath is set through the constructor, while id,
 * user_name and address are mutable properties set afterwards.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "collect_path")
@Keep
data class LocalCollectPath(
    @ColumnInfo(name = "collectPath")
    var collectPath: String
) {
    /**
     * Left at 0, Room generates the id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    @ColumnInfo(name = "user_name")
    var userName: String = ""

    @ColumnInfo(name = "address")
    var address: String = ""

}
