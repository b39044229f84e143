/*
 * Carries a camera and a time window for linked playback, and converts them into the PlayResource
 * the player consumes.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.widget.page.PlayResource

/**
 * linkplay参数
 */
@Keep
data class LinkPlayInfo constructor(
    val cameraIndexCode: String,
    val cameraName: String,
    val decodeTag: String,
    val transType: Int,
    val recordStyle: String? = null,
    val fromTime: Long,
    val toTime: Long,
    val seekTime: Long
) {

    /**
     * Fills a fresh ResourceBean with the name, index code, decode tag, transport type and record
     * style. The times are passed in the order seek, from, to.
     */
    fun toPlayResource() = PlayResource(ResourceBean().apply {
        name = cameraName
        indexCode = cameraIndexCode
        this.decodeTag = this@LinkPlayInfo.decodeTag
        this.transType = this@LinkPlayInfo.transType
        this.recLocations = recordStyle
    }, seekTime, fromTime, toTime)
}
