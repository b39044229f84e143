/*
 * Reports whether picture-in-picture is available and currently active. Support needs API 26 or
 * higher and the device feature.
 */
package hik.isee.vmsphone.text

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class PipHelper {

    companion object PipSupport {
        /**
         * The API 24 check is already implied by the support check, which demands API 26.
         */
        @JvmStatic
        fun isInPipMode(activity: Activity): Boolean =
            isPipSupported(activity) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInPictureInPictureMode)

        fun isPipSupported(context: Context): Boolean = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            false
        } else context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)
    }
}
