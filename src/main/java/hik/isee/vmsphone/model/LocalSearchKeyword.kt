/*
 * Room entity for table local_search_keyword: each row holds a keyword and its control type, with
 * id, user name and address assigned after construction.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import hik.isee.resource.manage.vms.model.ControlType

/**
 * 对应本地表 local_search_keyword
 */
@Keep
@Entity(tableName = "local_search_keyword")
data class LocalSearchKeyword(

    @ControlType
    @ColumnInfo(name = "controlType")
    var controlType: String,

    @ColumnInfo(name = "keyword")
    var keyword: String,



    ) {
    /**
     * While this is 0, Room generates a new id on insert.
     */
    @ColumnInfo(name = "id")
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    /**
     * Declared in the body rather than the constructor, so data class equals, hashCode, toString
     * and copy ignore it, as they do id and address.
     */
    @ColumnInfo(name = "user_name")
    var userName: String = ""

    @ColumnInfo(name = "address")
    var address: String = ""


}
