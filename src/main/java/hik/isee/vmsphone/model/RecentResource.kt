/*
 * Wraps a ResourceBean with mutable selection and checkbox-visibility flags, both false by
 * default.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep
import hik.isee.resource.manage.vms.model.ResourceBean

@Keep
data class RecentResource(val resource: ResourceBean, var isSelect: Boolean = false, var showCheck: Boolean = false)
