/*
 * Pairs a sub-model's integer ID with its display name.
 */
package hik.isee.dmphone.model

import androidx.annotation.Keep

@Keep
data class DeviceSubModelBean(
    //编码
    var subModelID: Int,
    //名称
    var subModelName: String
)
