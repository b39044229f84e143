package hik.common.hi.core.function.media

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import hik.common.hi.core.function.media.entity.HiPictureData
import hik.common.hi.core.function.media.manager.HiMediaManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaFilesTest {
    /**
     * A recording's cover is the frame it is given. Kept: the only test that fails when a recording loses the cover that the
     * gallery shows for it; GalleryTest and PlayWindowTest take captures, recordings, listing and deleting through the app.
     */
    @Test
    fun recordingKeepsItsCover() {
        val media = HiMediaManager.getInstance()
        media.init(ApplicationProvider.getApplicationContext<Application>())
        val jpeg = byteArrayOf(9, 8, 7, 6)
        val video = media.generateVideoFile(HiPictureData(jpeg, jpeg.size, 2, 2))!!
        assertTrue(File(video.videoCoverFilePath).readBytes().contentEquals(jpeg))
    }
}
