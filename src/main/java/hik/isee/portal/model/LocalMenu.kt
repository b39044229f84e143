package hik.isee.portal.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "menu")
data class LocalMenu(
    @ColumnInfo(name = "key") val key: String,

    @ColumnInfo(name = "image") val image: String? = null,
    @ColumnInfo(name = "tab_image") val tabImage: String? = null,
    @ColumnInfo(name = "module_name") val moduleName: String,

    ) {

    /**
     * A value of 0 lets Room assign a new id on insert.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @ColumnInfo(name = "user_name")
    var userName: String = ""

    // 该用户所对应的地址
    @ColumnInfo(name = "address")
    var address: String = ""
}
