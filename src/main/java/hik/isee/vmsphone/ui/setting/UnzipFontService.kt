/*
 * Copies the bundled songti.zip asset into a "font" folder under the app's internal files path and
 * unpacks it there, on the IntentService worker thread. Nothing happens if songti.ttf already
 * exists. Callers check with isFontMissing and launch the work with start; both use the same
 * folder path as fontDir.
 */
package hik.isee.vmsphone.ui.setting

import android.app.IntentService
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ZipUtils
import com.blankj.utilcode.util.PathUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

/**
 * 解压宋体字体
 *
 */
class UnzipFontService : IntentService("UnzipFontService") {

    private val fontDir: String by lazy {
        PathUtils.getInternalAppFilesPath() + "/font"
    }

    override fun onHandleIntent(intent: Intent?) {
        // A null intent does nothing.
        intent ?: return
        val file = File("$fontDir/songti.ttf")
        if (!file.exists()) {
            // createOrExistsDir is true when the folder already exists or was just created; when
            // it is false, no copy or unzip happens.
            if (FileUtils.createOrExistsDir(fontDir)) {
                val zipFilePath = "$fontDir/songti.zip"
                try {
                    val input: InputStream = Utils.getApp().assets.open("songti.zip")
                    val out = FileOutputStream(zipFilePath)
                    // Copies in 1024-byte chunks until read returns -1; a 2500-byte asset is
                    // written as 1024, 1024 and 452 bytes.
                    val buf = ByteArray(1024)
                    var len: Int
                    while ((input.read(buf).also { len = it }) != -1) {
                        out.write(buf, 0, len)
                    }
                    out.flush()
                    input.close()
                    out.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Sits outside the try, so it runs after any copy attempt, extracting into
                // fontDir.
                ZipUtils.unzipFile(zipFilePath, fontDir)
            }
        }
    }

    companion object {

        @JvmStatic
        fun isFontMissing(): Boolean {
            // Builds the same path as fontDir itself, because there is no service instance here.
            val fontDir = PathUtils.getInternalAppFilesPath() + "/font"
            val file = File("$fontDir/songti.ttf")
            return !file.exists()
        }

        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, UnzipFontService::class.java))
        }
    }
}
