/*
 * Picture name and URL, plus required time and size values.
 */
package hik.bussiness.isms.personmanagephone.data.bean

import androidx.annotation.Keep

@Keep
data class PictureInfo(
    var picName: String? = null,
    var picUrl: String? = null,
    var time: Long,
    var size: Long,
) {

}
