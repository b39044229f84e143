/*
 * Cruise request for one camera; nameLike is optional and defaults to null.
 */
package hik.isee.resource.manage.vms

import androidx.annotation.Keep

@Keep
data class CruiseParam(var cameraIndexCode: String, var nameLike: String? = null)
