/*
 * Paged picture query for the listed cameras within a start and end time; pageSize defaults to 50.
 */
package hik.isee.resource.manage.vms

import androidx.annotation.Keep

import hik.isee.resource.manage.vms.model.SortType

@Keep
data class CapturePictureParam(
    var pageNo: Int,
    var pageSize: Int = 50,
    var cameraIndexCodes: Array<String>,
    var startTime: String,
    var endTime: String,
    @SortType
    var sort: Int
)
