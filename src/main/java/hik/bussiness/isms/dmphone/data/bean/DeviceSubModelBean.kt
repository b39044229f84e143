package hik.bussiness.isms.dmphone.data.bean

import androidx.annotation.Keep

/**
 * Description:设备子类型
 */
@Keep
data class DeviceSubModelBean(var subModelID: Int,
                              var subModelName: String)
