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

/** The camera to play from seekTime within the day that begins at startTime (0, 0: live, or today from its start). */
fun ResourceBean.toPlayResource(seekTime: Long, startTime: Long, quality: Int = -1) =
    PlayResource(this, seekTime, startTime, 0L, quality)

fun createPlayResource(resourceBean: ResourceBean, startTime: Long, locationTime: Long = 0L, quality: Int = -1) =
    PlayResource(resourceBean, locationTime, startTime, 0L, quality)
