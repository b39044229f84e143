/*
 * Mutable play options for one camera. By default the privilege check is on, all other flags are
 * off, and quality is the standard sub-stream.
 */
package hik.isee.vmsphone.model

import androidx.annotation.Keep
import com.hikvision.hatomplayer.core.Quality

@Keep
data class CameraPlayCondition(
    var checkResourcePrivilege: Boolean = true,
    var openHardDecode: Boolean = false,
    var showPrivateData: Boolean = false,
    var ezvizDirectPreview: Boolean = false,
    var ezvizDirectPlayback: Boolean = false,
    var quality: Quality = Quality.SUB_STREAM_STANDARD,
)
