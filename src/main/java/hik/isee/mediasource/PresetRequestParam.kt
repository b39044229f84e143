/*
 * Carries a camera preset command and preset index, with a cascade flag.
 */
package hik.isee.mediasource

import androidx.annotation.Keep

@Keep
data class PresetRequestParam(
    val cameraIndexCode: String,
    val presetCmd: Int,
    val presetIndex: Int,
    val isCascade: Boolean
)
