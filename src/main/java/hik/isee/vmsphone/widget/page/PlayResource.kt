package hik.isee.vmsphone.widget.page

import hik.isee.resource.manage.vms.model.ResourceBean

/**
 * What a window plays: the camera, for playback the time to start at and the span (0 means the default), and
 * the stream quality (-1 means the stored setting).
 */
class PlayResource(
    val resourceBean: ResourceBean,
    val seekTime: Long,
    val startTime: Long,
    val endTime: Long = 0L,
    var quality: Int = -1
)

fun ResourceBean.toPlayResource(startTime: Long, endTime: Long, seekTime: Long = 0L, quality: Int = -1) =
    PlayResource(this, seekTime, startTime, endTime, quality)

fun createPlayResource(resourceBean: ResourceBean, startTime: Long, locationTime: Long = 0L, quality: Int = -1) =
    PlayResource(resourceBean, locationTime, startTime, 0L, quality)
