/*
 * Room entity for table local_view: each row holds a view name and view type, with id, user name
 * and address assigned after construction.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 对应本地表 local_view
 */
@Keep
@Entity(tableName = "local_view")
data class LocalView(

    @ColumnInfo(name = "viewName")
    var viewName: String,

    @LocalViewType
    @ColumnInfo(name = "viewType")
    var viewType: Int
) {
    /**
     * While this is 0, Room generates a new id on insert. Like userName and address, it is left
     * out of equals and hashCode.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    @ColumnInfo(name = "user_name")
    var userName: String = ""

    @ColumnInfo(name = "address")
    var address: String = ""
}
