package hik.isee.mediasource

import androidx.annotation.Keep

/**
 * Description: 3D缩放请求参数
 */
@Keep
data class PTZ3DZoomRequestParam(
    val cameraIndexCode: String,
    val startX: Int,
    val startY: Int,
    val endX: Int,
    val endY: Int,
    val isCascade: Boolean
)
