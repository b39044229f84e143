package hik.isee.mediasource

import androidx.annotation.Keep

/**
 * Description: 巡航请求参数
 */

@Keep
data class PTZCruiseRequestParam(
    val cameraIndexCode: String,//设备编号
    val command: Int,//命令码
    val cruiseRoute: Int,//巡航路径
)
