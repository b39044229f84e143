/*
 * Single-field request carrying the camera index code for a verify-code call.
 */
package hik.isee.resource.manage.vms

import androidx.annotation.Keep

@Keep
data class EzVerifyCodeParam(var cameraIndexCode: String)
