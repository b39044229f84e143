/*
 * Holds a camera code with one preset point's index and name.
 */
package hik.isee.resource.manage.vms

import androidx.annotation.Keep

@Keep
data class PresetPointsParam(
    var cameraIndexCode: String,
    var presetPointIndex: String,
    var presetPointName: String
)
