/*
 * Pairs a CameraView capture mode, which may be null, with its display name.
 */
package hik.isee.elsphone.ui.camera

import androidx.camera.view.CameraView

data class CameraMode(
    val mode: CameraView.CaptureMode?,
    val name: String
)
