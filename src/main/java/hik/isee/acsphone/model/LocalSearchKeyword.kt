/*
 * Room entity that stores one search keyword per row of table local_search_keyword; id, userName
 * and address are left out of data class equality and copy.
 */
package hik.isee.acsphone.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 搜索关键字表
 */
@Keep
@Entity(tableName = "local_search_keyword")
data class LocalSearchKeyword(
    @ColumnInfo(name = "keyword")
    var keyword: String
) {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    @ColumnInfo(name = "user_name")
    var userName: String = ""

    @ColumnInfo(name = "address")
    var address: String = ""
}
