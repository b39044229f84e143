package hik.common.hi.core.function.media

import androidx.test.core.app.ApplicationProvider
import android.app.Application
import hik.common.hi.core.function.media.entity.HiPictureData
import hik.common.hi.core.function.media.manager.HiMediaManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MediaFilesTest {
    /** A capture and a recording become files listed under today, and deleting one removes its files. */
    @Test
    fun createListDelete() {
        val media = HiMediaManager.getInstance()
        media.init(ApplicationProvider.getApplicationContext<Application>())
        val picture = media.generatePictureFile()!!
        File(picture.mediaFilePath).writeBytes(byteArrayOf(1, 2, 3))
        File(picture.thumbnailFilePath).writeBytes(byteArrayOf(1))
        val jpeg = byteArrayOf(9, 8, 7, 6)
        val video = media.generateVideoFile(HiPictureData(jpeg, jpeg.size, 2, 2))!!
        File(video.mediaFilePath).writeBytes(byteArrayOf(4, 5))
        assertTrue(File(video.videoCoverFilePath).readBytes().contentEquals(jpeg))

        media.loadMediaFiles()
        val day = media.mediaFiles.firstEntry()
        assertEquals(picture.date.substring(0, 10), day.key)
        assertEquals(setOf(0, 1), day.value.map { it.type }.toSet())

        media.deleteMediaFile(day.value.first { it.type == 1 })
        assertFalse(File(video.mediaFilePath).exists())
        assertFalse(File(video.videoCoverFilePath).exists())
        media.loadMediaFiles()
        assertEquals(listOf(picture.mediaFilePath), media.mediaFiles.values.flatten().map { it.mediaFilePath })
    }
}
