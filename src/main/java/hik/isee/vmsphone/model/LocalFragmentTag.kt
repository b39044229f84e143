/*
 * Defines a Room row in table local_fragment_tag that stores one tag string, annotated with
 * LocalTagType, alongside a user name and an address.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 *
 * == Description: 用于存放功能模块中选择的标签tag ==
 *
 */
@Keep
@Entity(tableName = "local_fragment_tag")
data class LocalFragmentTag(
    @ColumnInfo(name = "tag")
    @LocalTagType
    var tag: String
) {
    /**
     * Room treats the default 0 as unset and assigns a generated key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id = 0L

    /**
     * These fields default to empty strings because only tag is a constructor parameter, so
     * callers set them after construction.
     */
    @ColumnInfo(name = "user_name")
    var userName = ""

    @ColumnInfo(name = "address")
    var address = ""

}
