/*
 * One settings entry: a nullable configName and its configValue.
 */
package hik.isee.resource.manage.vms.model

import androidx.annotation.Keep

@Keep
 data class VmsSet(
     val configName: String? = null,
     val configValue: String? = null
)
