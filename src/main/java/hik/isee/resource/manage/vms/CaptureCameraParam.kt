/*
 * Camera search request by name; pageSize defaults to 50 and regionIndexCode to null.
 */
package hik.isee.resource.manage.vms

import androidx.annotation.Keep

@Keep
data class CaptureCameraParam(
    var pageNo: Int,
    var pageSize: Int = 50,
    var searchName: String,
    var regionIndexCode: String? = null
)
