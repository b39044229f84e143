/*
 * Room entity: one saved search keyword per row of local_dm_search_key.
 */
package hik.isee.dmphone.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "local_dm_search_key")
data class LocalDMSearchKeyword(
    @ColumnInfo(name = "keyword")
    var keyword: String
) {
    /**
     * Declared in the class body, so id, userName and address are left out of equals, hashCode and
     * copy.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @ColumnInfo(name = "user_name")
    var userName: String = ""

    @ColumnInfo(name = "address")
    var address: String = ""
}
