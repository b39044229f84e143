/*
 * Keeps resource records as rows of the Room table collect_resource and converts them to and from
 * ResourceBean. A bean is saved by calling toLocalCollectResource with a collect path, which turns
 * null strings into empty strings. An entity is read back with toResourceBean, which drops the
 * path and the row bookkeeping fields. The id, userName and address fields sit outside the
 * constructor, so Room fills id on insert and callers must set userName and address themselves
 * before saving.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import hik.isee.resource.manage.vms.model.ResourceBean

/**
 * Keep stops code shrinking from removing or renaming this class and its members, so the entity
 * still matches what Room expects at runtime.
 */
@Keep
@Entity(tableName = "collect_resource")
data class LocalCollectResource(
    @ColumnInfo(name = "collectPath") var collectPath: String,
    @ColumnInfo(name = "altitude") val altitude: String?,
    @ColumnInfo(name = "cameraRelateIoOut") val cameraRelateIoOut: String?,
    @ColumnInfo(name = "cameraRelateIoin") val cameraRelateIoin: String?,
    @ColumnInfo(name = "cameraRelateTalk") val cameraRelateTalk: String,
    @ColumnInfo(name = "cameraType") val cameraType: String,
    @ColumnInfo(name = "channelNo") val channelNo: Int,
    @ColumnInfo(name = "channelType") val channelType: String,
    @ColumnInfo(name = "createTime") val createTime: String,
    @ColumnInfo(name = "dataVersion") val dataVersion: Int,
    @ColumnInfo(name = "decodeTag") val decodeTag: String,
    @ColumnInfo(name = "description") val description: String?,
    @ColumnInfo(name = "externalIndexCode") val externalIndexCode: String,
    @ColumnInfo(name = "indexCode") val indexCode: String,
    @ColumnInfo(name = "installLocation") val installLocation: String?,
    @ColumnInfo(name = "isCascade") val isCascade: Int,
    @ColumnInfo(name = "latitude") val latitude: String?,
    @ColumnInfo(name = "longtitude") val longtitude: String?,
    @ColumnInfo(name = "name") val name: String,
    @ColumnInfo(name = "onlineStatus") val onlineStatus: Int,
    @ColumnInfo(name = "parentIndexCode") val parentIndexCode: String,
    @ColumnInfo(name = "pathName") val pathName: String,
    @ColumnInfo(name = "regionIndexCode") val regionIndexCode: String,
    @ColumnInfo(name = "regionPath") val regionPath: String,
    @ColumnInfo(name = "resourceType") val resourceType: String,
    @ColumnInfo(name = "status") val status: Int,
    @ColumnInfo(name = "transType") val transType: Int,
    @ColumnInfo(name = "updateTime") val updateTime: String,
    @ColumnInfo(name = "uuid") val uuid: String?,
    @ColumnInfo(name = "capability") val capability:String
) {
    // With autoGenerate, an id of 0 marks the row as new, so Room assigns the next row id on
    // insert. Because it is declared in the body, id is left out of the data-class equals,
    // hashCode, copy and toString. Two records that differ only in id compare equal, and copy()
    // resets id to 0.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    // toLocalCollectResource never fills this field, so it stays empty unless the caller assigns
    // it before inserting. Like id, it is outside data-class equality and copy.
    @ColumnInfo(name = "user_name")
    var userName: String = ""

    // Defaults to empty and must be set by the caller, as with userName. It is not compared by
    // equals and is not carried over by copy.
    @ColumnInfo(name = "address")
    var address: String = ""

    /**
     * 将当前实体转换为ResourceBean对象
     */
    fun toResourceBean(): ResourceBean {
        // The bean receives every column except collectPath, id, userName and address, so those
        // values are lost here. A column added to the entity must also be copied in this block to
        // reach the bean.
        val resourceBean = ResourceBean()
        resourceBean.let {
            it.altitude = this.altitude
            it.cameraRelateIoOut = this.cameraRelateIoOut
            it.cameraRelateIoin = this.cameraRelateIoin
            it.cameraRelateTalk = this.cameraRelateTalk
            it.cameraType = this.cameraType
            it.capability = this.capability
            it.channelNo = this.channelNo
            it.channelType = this.channelType
            it.createTime = this.createTime
            it.dataVersion = this.dataVersion
            it.decodeTag = this.decodeTag
            it.description = this.description
            it.externalIndexCode = this.externalIndexCode
            it.indexCode = this.indexCode
            it.installLocation = this.installLocation
            it.isCascade = this.isCascade
            it.latitude = this.latitude
            it.longtitude = this.longtitude
            it.name = this.name
            it.onlineStatus = this.onlineStatus
            it.parentIndexCode = this.parentIndexCode
            it.pathName = this.pathName
            it.regionIndexCode = this.regionIndexCode
            it.regionPath = this.regionPath
            it.resourceType = this.resourceType
            it.status = this.status
            it.transType = this.transType
            it.updateTime = this.updateTime
            it.uuid = this.uuid
        }
        return resourceBean
    }
}

/**
 * Builds an entity that is not yet saved, with id 0 and empty userName and address. Every string
 * uses the bean value or an empty string if it is null, while Int fields are copied unchanged. For
 * example, a bean with latitude null and channelNo 3 gives an entity with latitude "" and
 * channelNo 3. Converting it back yields latitude "" rather than null, so null and empty cannot be
 * told apart after a round trip.
 */
internal fun ResourceBean.toLocalCollectResource(collectPath: String):LocalCollectResource{
    return LocalCollectResource(
           collectPath = collectPath,
            altitude = this.altitude ?: "",
            cameraRelateIoOut = this.cameraRelateIoOut ?: "",
            cameraRelateIoin = this.cameraRelateIoin ?: "",
            cameraRelateTalk = this.cameraRelateTalk ?: "",
            cameraType = this.cameraType ?: "",
            channelNo = this.channelNo,
            channelType = this.channelType ?: "",
            createTime = this.createTime ?: "",
            dataVersion = this.dataVersion,
            decodeTag = this.decodeTag ?: "",
            description = this.description ?: "",
            externalIndexCode = this.externalIndexCode ?: "",
            indexCode = this.indexCode ?: "",
            installLocation = this.installLocation ?: "",
            isCascade = this.isCascade,
            latitude = this.latitude ?: "",
            longtitude = this.longtitude ?: "",
            name = this.name ?: "",
            onlineStatus = this.onlineStatus,
            parentIndexCode = this.parentIndexCode ?: "",
            pathName = this.pathName ?: "",
            regionIndexCode = this.regionIndexCode ?: "",
            resourceType = this.resourceType ?: "",
            regionPath = this.regionPath ?: "",
            status = this.status,
            transType = this.transType,
            updateTime = this.updateTime ?: "",
            uuid = this.uuid ?: "",
            capability = this.capability ?: ""
    )
}
