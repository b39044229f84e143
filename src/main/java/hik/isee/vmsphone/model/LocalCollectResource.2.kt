package hik.isee.vmsphone.model

import hik.isee.resource.manage.vms.model.ResourceBean

/**
 * Copies a ResourceBean into a LocalCollectResource kept under collectPath. Each nullable text
 * field falls back to an empty string, so a missing value and a blank one look the same after
 * conversion.
 */
internal fun ResourceBean.toLocalCollectResource(collectPath: String):LocalCollectResource{
    // channelNo, dataVersion, isCascade, onlineStatus, status and transType are passed through
    // unchanged, with no default.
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
