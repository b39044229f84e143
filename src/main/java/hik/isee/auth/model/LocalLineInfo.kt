/*
 * Room entity for the line_info table: one row holds a main and a sub address, and an id of 0 lets
 * Room assign the key on insert.
 */
package hik.isee.auth.model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "line_info")
data class LocalLineInfo(
    @ColumnInfo(name = "main_address") var mainAddress: String? = "",
    @ColumnInfo(name = "sub_address") var subAddress: String? = ""
) {
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0L
}
