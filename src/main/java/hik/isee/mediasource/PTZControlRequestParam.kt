package hik.isee.mediasource

import androidx.annotation.Keep

/**
 * Description: 控制请求参数
 */
@Keep
data class PTZControlRequestParam(
    val cameraIndexCode: String,//设备编号
    val cameraName: String,//摄像机名称
    val action: Int,//0开始1停止
    val command: Int,
    val speed: Int,//速度
    val isCascade: Boolean//是否为级联设备，true：级联，否则为普通设备
)
