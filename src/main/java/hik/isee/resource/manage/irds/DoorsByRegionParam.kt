/*
 * Pairs regionIndexCode with a required pageNo; pageSize defaults to 50.
 */
package hik.isee.resource.manage.irds

import androidx.annotation.Keep

@Keep
data class DoorsByRegionParam(
    var regionIndexCode: String,
    var pageNo: Int,
    var pageSize: Int = 50,
)
