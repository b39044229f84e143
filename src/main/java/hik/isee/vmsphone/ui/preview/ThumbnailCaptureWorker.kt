/*
 * Captures a JPEG thumbnail of the playing camera into a preview folder under the module's private
 * external directory. The file is named by the MD5 of the camera index code. After a 0.5 s wait it
 * retries while the view model stays PLAYING, up to ten times, and posts the saved path to
 * _extraData once a capture succeeds.
 */
package hik.isee.vmsphone.ui.preview

import android.util.Log
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.EncryptUtils
import com.hikvision.hatomplayer.util.PictureFiles
import hik.common.hi.framework.manager.HiFrameworkApplication
import hik.common.hi.framework.manager.HiModuleManager
import hik.isee.vmsphone.model.PlayStatus
import java.io.File
import kotlinx.coroutines.delay

class ThumbnailCaptureWorker(private val viewModel: PlayWindowViewModel) {
    suspend fun run() {
        val dir = HiModuleManager.getInstance().getCurrentModuleExternalPrivateDirectory(
                HiFrameworkApplication.getInstance().applicationContext) +
                "recent.thumbnail" + File.separator +
                "preview"
        // The same camera index code always maps to the same file path.
        val captureFile = EncryptUtils.encryptMD5ToString(viewModel.cameraIndexCode) + ".jpg"
        // Stops without capturing when FileUtils.createOrExistsDir returns false for the directory.
        if (!FileUtils.createOrExistsDir(dir)) return
        val captureThumbPath = dir + File.separator + captureFile
        // With no player there is nothing to capture, so this returns before any wait.
        val player = viewModel.player ?: return
        delay(500) // do this with 0.5s delay
        var count = 0
        var captured = false
        // retry every 0.5s while playing, at most 10 attempts
        while (!captured && viewModel.playStatus == PlayStatus.PLAYING && count < 10) {
            if (PictureFiles.createPictureFile(captureThumbPath, player.captureJpeg())) {
                viewModel._extraData.postValue(captureThumbPath)
                Log.e("PlayWindowViewModel", "captureThumbPath is $captureThumbPath")
                captured = true
            }
            count++
            Log.e("PlayWindowViewModel", "captureThumbPath count is $count")
            // The wait also runs after the tenth failure, so ten failures take about 5.5 s
            // including the first wait.
            if (!captured) delay(500)
        }
    }
}
