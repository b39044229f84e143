/*
 * Stores a recently used resource as a Room row in the recent_resource table and converts it to
 * and from ResourceBean. Data goes in through ResourceBean.toLocalRecentResource and comes back
 * out through toResourceBean. The id, userName and address properties sit in the class body, not
 * the constructor, so neither conversion sets them. They also stay out of the data class equals,
 * hashCode, copy and toString. A caller that needs a user or address on the row has to assign them
 * after conversion.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import hik.isee.resource.manage.vms.model.ResourceBean

@Entity(tableName = "recent_resource")
@Keep
data class LocalRecentResource(
    @ColumnInfo(name = "recentThumbPath")
    var recentThumbPath: String?,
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
    // Room treats a value of 0 as unset on insert and assigns the next rowid. Because id is
    // outside the constructor, two rows with equal fields but different ids compare as equal.
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    var id: Long = 0

    // Defaults to an empty string, and neither conversion touches it, so it must be set by hand
    // before insert.
    @ColumnInfo(name = "user_name")
    var userName: String = ""

    // Like userName, it is filled only by explicit assignment and is stored as an empty string
    // otherwise.
    @ColumnInfo(name = "address")
    var address: String = ""
    // Copies every constructor field into a fresh ResourceBean through apply; id, userName and
    // address are dropped. A round trip does not restore nulls: a bean with description null is
    // stored as "" and comes back as "".
    fun toResourceBean(): ResourceBean {
        return ResourceBean().apply {
            // The only constructor property declared var, so it can be changed on an existing row
            // object before writing it back.
            this.recentThumbPath = this@LocalRecentResource.recentThumbPath
            this.altitude = this@LocalRecentResource.altitude
            this.cameraRelateIoOut = this@LocalRecentResource.cameraRelateIoOut
            this.cameraRelateIoin = this@LocalRecentResource.cameraRelateIoin
            this.cameraRelateTalk = this@LocalRecentResource.cameraRelateTalk
            this.cameraType = this@LocalRecentResource.cameraType
            // Each assignment is independent, so the order of these lines does not affect the
            // result.
            this.capability = this@LocalRecentResource.capability
            this.channelNo = this@LocalRecentResource.channelNo
            this.channelType = this@LocalRecentResource.channelType
            this.createTime = this@LocalRecentResource.createTime
            this.dataVersion = this@LocalRecentResource.dataVersion
            this.decodeTag = this@LocalRecentResource.decodeTag
            this.description = this@LocalRecentResource.description
            this.externalIndexCode = this@LocalRecentResource.externalIndexCode
            this.indexCode = this@LocalRecentResource.indexCode
            this.installLocation = this@LocalRecentResource.installLocation
            this.isCascade = this@LocalRecentResource.isCascade
            this.latitude = this@LocalRecentResource.latitude
            this.longtitude = this@LocalRecentResource.longtitude
            this.name = this@LocalRecentResource.name
            this.onlineStatus = this@LocalRecentResource.onlineStatus
            this.parentIndexCode = this@LocalRecentResource.parentIndexCode
            this.pathName = this@LocalRecentResource.pathName
            this.regionIndexCode = this@LocalRecentResource.regionIndexCode
            this.regionPath = this@LocalRecentResource.regionPath
            this.resourceType = this@LocalRecentResource.resourceType
            this.status = this@LocalRecentResource.status
            this.transType = this@LocalRecentResource.transType
            this.updateTime = this@LocalRecentResource.updateTime
            this.uuid = this@LocalRecentResource.uuid
        }
    }
}

/**
 * Nullable text fields fall back to an empty string, so missing and empty values look alike
 * afterwards. Fields without a fallback are passed through as they are.
 */
fun ResourceBean.toLocalRecentResource(): LocalRecentResource {
    // Named arguments make the order of regionPath and resourceType irrelevant. The Int fields
    // pass through unchanged, so a bean with channelNo 3 gives a row with channelNo 3.
    val localRecentResource = LocalRecentResource(
        recentThumbPath = recentThumbPath ?: "",
        altitude = altitude ?: "",
        cameraRelateIoOut = cameraRelateIoOut ?: "",
        cameraRelateIoin = cameraRelateIoin ?: "",
        cameraRelateTalk = cameraRelateTalk ?: "",
        cameraType = cameraType ?: "",
        channelNo = channelNo,
        channelType = channelType ?: "",
        createTime = createTime ?: "",
        dataVersion = dataVersion,
        decodeTag = decodeTag ?: "",
        description = description ?: "",
        externalIndexCode = externalIndexCode ?: "",
        indexCode = indexCode ?: "",
        installLocation = installLocation ?: "",
        isCascade = isCascade,
        latitude = latitude ?: "",
        longtitude = longtitude ?: "",
        name = name ?: "",
        onlineStatus = onlineStatus,
        parentIndexCode = parentIndexCode ?: "",
        pathName = pathName ?: "",
        regionIndexCode = regionIndexCode ?: "",
        resourceType = resourceType ?: "",
        regionPath = regionPath ?: "",
        status = status,
        transType = transType,
        updateTime = updateTime ?: "",
        uuid = uuid ?: "",
        capability = capability ?: ""
    )
    // The result has id 0, so inserting it always creates a new generated key. Updating an
    // existing row needs its id assigned first.
    return localRecentResource
}
