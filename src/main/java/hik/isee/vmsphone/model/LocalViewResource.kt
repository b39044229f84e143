/*
 * Persists, through Room, one resource bound to a numbered slot of a named view in the
 * local_view_resource table, and turns a stored row back into a ResourceBean. The constructor
 * parameters carry the binding (viewName, viewPos, quality) along with a flat copy of the
 * resource's attributes. id, userName and address are set after construction. toResourceBean
 * copies only the resource attributes, so the binding data and the three body properties stay on
 * the entity.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import hik.isee.resource.manage.vms.model.ResourceBean

/**
 * 绑定到view上的本地资源
 */
@Keep
@Entity(tableName = "local_view_resource")
data class LocalViewResource(
        @ColumnInfo(name = "viewName")
        var viewName: String,
        @ColumnInfo(name = "viewPos")
        var viewPos: Int,
        @ColumnInfo(name = "quality")
        var quality: Int = 0,
        @ColumnInfo(name = "altitude")
        val altitude: String?,
        @ColumnInfo(name = "cameraRelateIoOut")
        val cameraRelateIoOut: String?,
        @ColumnInfo(name = "cameraRelateIoin")
        val cameraRelateIoin: String?,
        @ColumnInfo(name = "cameraRelateTalk")
        val cameraRelateTalk: String,
        @ColumnInfo(name = "cameraType")
        val cameraType: String,
        @ColumnInfo(name = "channelNo")
        val channelNo: Int,
        @ColumnInfo(name = "channelType")
        val channelType: String,
        @ColumnInfo(name = "createTime")
        val createTime: String,
        @ColumnInfo(name = "dataVersion")
        val dataVersion: Int,
        @ColumnInfo(name = "decodeTag")
        val decodeTag: String,
        @ColumnInfo(name = "description")
        val description: String?,
        @ColumnInfo(name = "externalIndexCode")
        val externalIndexCode: String,
        @ColumnInfo(name = "indexCode")
        val indexCode: String,
        @ColumnInfo(name = "installLocation")
        val installLocation: String?,
        @ColumnInfo(name = "isCascade")
        val isCascade: Int,
        @ColumnInfo(name = "latitude")
        val latitude: String?,
        @ColumnInfo(name = "longtitude")
        val longtitude: String?,
        @ColumnInfo(name = "name")
        val name: String,
        @ColumnInfo(name = "onlineStatus")
        val onlineStatus: Int,
        @ColumnInfo(name = "parentIndexCode")
        val parentIndexCode: String,
        @ColumnInfo(name = "pathName")
        val pathName: String,
        @ColumnInfo(name = "regionIndexCode")
        val regionIndexCode: String,
        @ColumnInfo(name = "regionPath")
        val regionPath: String,
        @ColumnInfo(name = "resourceType")
        val resourceType: String,
        @ColumnInfo(name = "status")
        val status: Int,
        @ColumnInfo(name = "transType")
        val transType: Int,
        @ColumnInfo(name = "updateTime")
        val updateTime: String,
        @ColumnInfo(name = "uuid")
        val uuid: String?,
        @ColumnInfo(name = "capability")
        val capability: String
) {
    // Declared in the class body, so id is left out of the data-class equals, hashCode, toString
    // and copy. Two rows that differ only by id therefore compare equal. With autoGenerate, Room
    // treats the default 0 as unset on insert and assigns a new key.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    // Not a constructor parameter, so every new instance, including one made by copy(), starts
    // with an empty string here. Callers must assign it before insert if the row should carry a
    // user name.
    @ColumnInfo(name = "user_name")
    var userName: String = ""

    // Like userName, this is outside equals and copy and defaults to empty, so it must be set
    // explicitly after construction.
    @ColumnInfo(name = "address")
    var address: String = ""

    /**
     * 转换为ResourceBean
     */
    fun toResourceBean(): ResourceBean {
        // Only the resource attributes are transferred here. viewName, viewPos, quality, id,
        // userName and address have no counterpart set on the bean. Nullable fields such as
        // description and uuid pass their null straight through.
        val bean = ResourceBean()
        bean.altitude = altitude
        bean.cameraRelateIoOut = cameraRelateIoOut
        bean.cameraRelateIoin = cameraRelateIoin
        bean.cameraRelateTalk = cameraRelateTalk
        bean.cameraType = cameraType
        bean.capability = capability
        bean.channelNo = channelNo
        bean.channelType = channelType
        bean.createTime = createTime
        bean.dataVersion = dataVersion
        bean.decodeTag = decodeTag
        bean.description = description
        bean.externalIndexCode = externalIndexCode
        bean.indexCode = indexCode
        bean.installLocation = installLocation
        bean.isCascade = isCascade
        bean.latitude = latitude
        bean.longtitude = longtitude
        bean.name = name
        bean.onlineStatus = onlineStatus
        bean.parentIndexCode = parentIndexCode
        bean.pathName = pathName
        bean.regionIndexCode = regionIndexCode
        bean.regionPath = regionPath
        bean.resourceType = resourceType
        bean.status = status
        bean.transType = transType
        bean.updateTime = updateTime
        bean.uuid = uuid
        return bean
    }
}
