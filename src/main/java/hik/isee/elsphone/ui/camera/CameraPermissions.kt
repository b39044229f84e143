package hik.isee.elsphone.ui.camera

import android.Manifest
import android.os.Build

/**
 * The permissions taking pictures and videos needs; storage only where the app may not write its media folders freely.
 */
object CameraPermissions {
    fun permissions(): Array<String> =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        }
}
