package hik.isee.vmsphone.model

import hik.isee.resource.manage.vms.model.ResourceBean

/**
 * Nullable text fields fall back to an empty string, so missing and empty values look alike
 * afterwards. Fields without a fallback are passed through as they are. thumbUrl takes
 * recentThumbPath, longitude takes longtitude, and resourceName takes name.
 */
fun ResourceBean.toLocalRecentResource(): LocalRecentResource {
    val localRecentResource = LocalRecentResource(
        thumbUrl = recentThumbPath ?: "",
        altitude = altitude ?: "",
        cameraRelateIoOut = cameraRelateIoOut ?: "",
        cameraRelateIoin = cameraRelateIoin ?: "",
        cameraRelateTalk = cameraRelateTalk ?: "",
        cameraType = cameraType ?: "",
        channelNum = channelNo,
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
        longitude = longtitude ?: "",
        resourceName = name ?: "",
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
    return localRecentResource
}
