/*
 * Converts a ResourceBean into a LocalViewResource bound to a named view and a window slot.
 * Nullable text fields become empty strings through orEmpty, while numeric and flag fields are
 * copied unchanged.
 */
@file:JvmName("LocalViewResourceKt")

package hik.isee.vmsphone.model

import com.hikvision.hatomplayer.core.Quality
import hik.isee.resource.manage.vms.model.ResourceBean

/**
 * The arguments are passed by position, so their order must match the LocalViewResource
 * constructor exactly. If the caller gives no streamType, the standard sub-stream value from
 * Quality is used.
 */
fun ResourceBean.toLocalViewResource(
    viewName: String,
    windowIndex: Int,
    streamType: Int = Quality.SUB_STREAM_STANDARD.stream
) = LocalViewResource(
    viewName,
    windowIndex,
    streamType,
    this.altitude.orEmpty(),
    this.cameraRelateIoOut.orEmpty(),
    this.cameraRelateIoin.orEmpty(),
    this.cameraRelateTalk.orEmpty(),
    this.cameraType.orEmpty(),
    this.channelNo,
    this.channelType.orEmpty(),
    this.createTime.orEmpty(),
    this.dataVersion,
    this.decodeTag.orEmpty(),
    this.description.orEmpty(),
    this.externalIndexCode.orEmpty(),
    this.indexCode.orEmpty(),
    this.installLocation.orEmpty(),
    this.isCascade,
    this.latitude.orEmpty(),
    this.longtitude.orEmpty(),
    this.name.orEmpty(),
    this.onlineStatus,
    this.parentIndexCode.orEmpty(),
    this.pathName.orEmpty(),
    this.regionIndexCode.orEmpty(),
    this.regionPath.orEmpty(),
    this.resourceType.orEmpty(),
    this.status,
    this.transType,
    this.updateTime.orEmpty(),
    this.uuid.orEmpty(),
    this.capability.orEmpty()
)
