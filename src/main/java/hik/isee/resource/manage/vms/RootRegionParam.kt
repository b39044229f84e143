/*
 * Wraps only a control type string, marked with the ControlType annotation.
 */
package hik.isee.resource.manage.vms

import androidx.annotation.Keep
import hik.isee.resource.manage.vms.model.ControlType

@Keep
data class RootRegionParam(
    @ControlType var controlType: String//控制端类型
)
