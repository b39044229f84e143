package hik.isee.resource.manage.sdmc.model

import androidx.annotation.Keep

/**
 * Description : 新增设备的参数
 */
@Keep
data class DeviceAddParam(

    var deviceSerial: String = "",      /*设备序列号/IP/HSP*/
    var deviceName: String = "",        /*设备名称*/
    val deviceType: DeviceType,         /*设备类型*/
    var deviceTypeCode: String = "",    /*设备型号*/
    var verificationCode: String = "",  /*设备密码*/
    var regionPath: String = "",        /*区域路径*/
    var regionId: String = "",          /*区域ID*/
    var regionCode: String = "",        /*设备编号*/
    var domainId: Int = -1,               /*平台域id*/
    var building: Int = 0,              /*楼幢*/
    var unit: Int = 0,                  /*单元*/
    var phase: Int = 0,                  /*期*/
    var subModel: Int = -1  /*负载均衡模式*/
)
