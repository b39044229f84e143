/*
 * Room entity that stores one local door per row of table door_bean. Only the constructor fields
 * count in the data class equals, hashCode, copy and toString; id, userName and address are
 * declared in the body, so they do not.
 */
package hik.isee.acsphone.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 本地门列表
 */
@Keep
@Entity(tableName = "door_bean")
data class LocalDoorBean(
    @ColumnInfo(name = "door_index_code")
    var doorIndexCode: String? = null,

    @ColumnInfo(name = "door_name")
    var doorName: String? = null,

    @ColumnInfo(name = "door_status")
    var doorStatus: Int = 0,

    @ColumnInfo(name = "region_id")
    var regionId: String? = null,

    @ColumnInfo(name = "region_name")
    var regionName: String? = null,

    @ColumnInfo(name = "update_time")
    var updateTime: String? = null,

    @ColumnInfo(name = "install_location")
    var installLocation: String? = null,

    @ColumnInfo(name = "local_resource_type")
    var localResourceType: Int = 0
) {
    /**
     * If this stays 0, Room treats the key as unset and assigns a new one on insert.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    @ColumnInfo(name = "user_name")
    var userName: String = ""

    @ColumnInfo(name = "address")
    var address: String = ""
}
