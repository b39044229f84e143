/*
 * Tests the file screens on media files that HiMediaManager creates. Before each test every stored
 * file is deleted, then two pictures and one recording are written, the recording's content coming
 * from movie(). FileShowActivity is checked for its date-grouped grid, its reload on the
 * isms_file_refresh_data_broadcast local broadcast, and deleting a selection. FileImageActivity is
 * checked for sharing, video playback with capture, and deleting. Tests that open the viewer build
 * the LocalPicture list from mediaFiles themselves and pass it in the intent with the start index.
 */
package hik.isee.gallery

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import hik.common.hi.core.function.media.entity.HiPictureData
import hik.common.hi.core.function.media.manager.HiMediaManager
import hik.isee.acsphone.Steps.toastOf
import hik.isee.start.until
import hik.isee.gallery.model.LocalPicture
import hik.isee.gallery.model.PictureGroup
import hik.isee.gallery.ui.image.FileImageActivity
import hik.isee.gallery.ui.manager.FileListAdapter
import hik.isee.gallery.ui.manager.FileShowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The gallery of the captures and recordings the app made: grid by date, refresh, viewer, share and delete. */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    /**
     * A single HiMediaManager instance, shared by setup, the helpers and the assertions that
     * reload the store.
     */
    private val media = HiMediaManager.getInstance()

    @Before
    fun files() {
        // Every MediaPlayer source reports a 100 ms duration and no preparation delay, so the
        // viewer's player can prepare.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(100, 0) }
        media.init(ApplicationProvider.getApplicationContext<Application>())
        media.loadMediaFiles()
        // Deletes whatever earlier tests left, so the counts below start from the files made here.
        media.mediaFiles.values.flatten().forEach { media.deleteMediaFile(it) }
        repeat(2) { picture() }
        val jpeg = byteArrayOf(9, 8, 7, 6)
        // The recording gets a 4-byte, 2×2 cover picture, which the viewer test later checks by
        // its length.
        File(media.generateVideoFile(HiPictureData(jpeg, jpeg.size, 2, 2))!!.mediaFilePath).writeBytes(movie())
    }

    private fun picture(): File {
        Thread.sleep(2)
        val file = media.generatePictureFile()!!
        // Writes a one-byte thumbnail and a three-byte picture, and returns the picture file.
        File(file.thumbnailFilePath).writeBytes(byteArrayOf(1))
        return File(file.mediaFilePath).also { it.writeBytes(byteArrayOf(1, 2, 3)) }
    }

    /** A recording as the decoder stand-in writes them: one "mdat" box a frame, 40 ms each. */
    private fun movie(): ByteArray {
        // One frame: a 16×16 image compressed to JPEG at quality 80.
        val frame = java.io.ByteArrayOutputStream().also {
            android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, it)
        }.toByteArray()
        // Each box is a big-endian 4-byte size that counts the 8 header bytes, then the four
        // characters "mdat", then the frame.
        val box = java.nio.ByteBuffer.allocate(8 + frame.size).putInt(8 + frame.size).put("mdat".toByteArray()).put(frame).array()
        // Fifty boxes at 40 ms each make 2 000 ms of recording.
        return (1..50).fold(ByteArray(0)) { all, _ -> all + box }
    }

    /** Gives the viewer's video its surface, as the system does on the first draw, and starts it; returns once it plays. */
    private fun playVideo(activity: android.app.Activity) {
        activity.findViewById<android.view.TextureView>(R.id.player_play_view)!!.setSurfaceTexture(android.graphics.SurfaceTexture(false))
        activity.findViewById<View>(R.id.startLayout)!!.performClick()
        // The pause button turning enabled is the sign that playback started.
        until { activity.findViewById<View>(R.id.player_action_pause_button)!!.isEnabled }
    }

    /**
     * The adapter's data also holds PictureGroup headers, so only LocalPicture items are counted
     * as thumbnails.
     */
    private fun thumbs(list: RecyclerView) = (list.adapter as FileListAdapter).data.filterIsInstance<LocalPicture>()

    @Test
    fun gridByDateRefreshesOnTheBroadcastAndDeletesTheSelection() {
        // With file_type 0 the grid lists the two pictures and not the recording.
        val activity = Robolectric.buildActivity(FileShowActivity::class.java, Intent().putExtra("file_type", 0)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.thumb_picture_list_view)!!
        until { thumbs(list).size == 2 }
        val data = (list.adapter as FileListAdapter).data
        // The first item is the date header, and it counts both pictures made that day.
        assertTrue(data[0] is PictureGroup)
        assertEquals(2, (data[0] as PictureGroup).groupSize)

        picture()
        // The third picture only shows after the refresh broadcast.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("isms_file_refresh_data_broadcast"))
        until { thumbs(list).size == 3 }
        assertEquals(3, thumbs(list).size)

        // The title bar's right text switches the grid into selection mode. The following call's
        // condition never holds, so it serves as a fixed pause.
        activity.findViewById<hik.common.hui.navbar.HUINavBar>(R.id.file_title_bar)!!.rightRegion.textView.performClick()
        until(300) { false }
        // Children 1 and 2 are the first two thumbnails, since child 0 is the date header.
        for (i in 1..2) list.getChildAt(i).performClick()
        activity.findViewById<View>(R.id.delete_btn)!!.performClick()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightButton)!!.performClick()
        until { thumbs(list).size == 1 }
        media.loadMediaFiles()
        // After the delete, reloading the store finds two files: the remaining picture and the
        // recording.
        assertEquals(2, media.mediaFiles.values.flatten().size)
    }

    @Test
    fun emptyGridShowsTheCaptureOfALaterRefresh() {
        media.loadMediaFiles()
        // Empties the store again after setup, so the grid opens with nothing in it.
        media.mediaFiles.values.flatten().forEach { media.deleteMediaFile(it) }
        val activity = Robolectric.buildActivity(FileShowActivity::class.java, Intent().putExtra("file_type", 0)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.thumb_picture_list_view)!!
        val empty = activity.findViewById<View>(R.id.empty_picture_text)!!
        until { empty.visibility == View.VISIBLE }
        picture()
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("isms_file_refresh_data_broadcast"))
        until { thumbs(list).size == 1 }
        // Once a picture arrives, the list shows and the empty text hides.
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(list.visibility, empty.visibility))
    }

    @Test
    fun viewerSharesAPictureRefusesAVideoAndDeletesTheFile() {
        media.loadMediaFiles()
        // Sorting by type puts the two pictures (type 0) first, so the recording is at index 2.
        val pictures = ArrayList(media.mediaFiles.values.flatten().sortedBy { it.type }.map { f ->
            LocalPicture().apply {
                type = if (f.type == 0) LocalPicture.ImageType.PICTURE else LocalPicture.ImageType.VIDEO
                // A picture shows its own file. A recording shows its cover and keeps its video
                // file in videoPath.
                imagePath = if (f.type == 0) f.mediaFilePath else f.videoCoverFilePath
                videoPath = f.mediaFilePath
                thumbnailsPath = f.thumbnailFilePath
            }
        })
        val intent = Intent().putParcelableArrayListExtra("isms_file_image_list", pictures).putExtra("isms_file_image_current_index", 0)
        assertEquals(4L, File(pictures[2].imagePath).length()) // the recording's cover, which the viewer shows
        val activity = Robolectric.buildActivity(FileImageActivity::class.java, intent).setup().get()
        until(500) { false }
        val sharer = android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "share.app"; name = "Share" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("image/*"), sharer)
        activity.findViewById<View>(R.id.share_text_view)!!.performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        // Pages to the recording, whose TextureView must then be shown.
        activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.images_viewpager)!!.currentItem = 2
        until(500) { false }
        assertTrue(activity.findViewById<android.view.TextureView>(R.id.player_play_view)!!.isShown)
        playVideo(activity)
        // Counts pictures with content after reloading the store. The capture from the playing
        // recording must raise the count from 2 to 3.
        val captured = { media.loadMediaFiles(); media.mediaFiles.values.flatten().count { it.type == 0 && File(it.mediaFilePath).length() > 0 } }
        activity.findViewById<View>(R.id.player_action_capture_button)!!.performClick()
        until { captured() == 3 }
        assertEquals(3, captured())
        // Sharing on the recording's page shows this toast instead of starting a chooser.
        assertEquals("Videos cannot be shared", toastOf { activity.findViewById<View>(R.id.share_text_view)!!.performClick() })
        activity.findViewById<View>(R.id.delete_text_view)!!.performClick()
        until { ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.rightButton)!!.performClick()
        until(500) { false }
        // Deleting on the recording's page removes both its video and its cover, and the first
        // picture stays.
        assertFalse(File(pictures[2].videoPath).exists())
        assertFalse(File(pictures[2].imagePath).exists())
        assertTrue(File(pictures[0].imagePath).exists())
    }

    /** A capture from a playing recording that the phone cannot store (a file stands where the picture folder goes) tells no file list to reload. */
    @Test
    fun aVideoCaptureThatCannotBeStoredReloadsNoList() {
        media.loadMediaFiles()
        val video = media.mediaFiles.values.flatten().first { it.type != 0 }
        val pictures = arrayListOf(LocalPicture().apply { type = LocalPicture.ImageType.VIDEO; imagePath = video.videoCoverFilePath; videoPath = video.mediaFilePath })
        val activity = Robolectric.buildActivity(FileImageActivity::class.java, Intent().putParcelableArrayListExtra("isms_file_image_list", pictures)).setup().get()
        until(500) { false }
        playVideo(activity)
        // Replaces the picture folder with an empty file of the same name, so the capture has
        // nowhere to write.
        File(media.generatePictureFile()!!.mediaFilePath).parentFile!!.apply { deleteRecursively(); writeText("") }
        var refreshes = 0
        // Counts refresh broadcasts, and a capture that could not be stored must send none.
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : android.content.BroadcastReceiver() {
            override fun onReceive(context: android.content.Context, intent: Intent) { refreshes++ }
        }, android.content.IntentFilter("isms_file_refresh_data_broadcast"))
        activity.findViewById<View>(R.id.player_action_capture_button)!!.performClick()
        until(500) { false }
        assertEquals(0, refreshes)
    }

    @Test
    fun viewerSharesAPictureThroughAContentUri() {
        media.loadMediaFiles()
        val file = media.mediaFiles.values.flatten().first { it.type == 0 }
        val picture = LocalPicture().apply { type = LocalPicture.ImageType.PICTURE; imagePath = file.mediaFilePath; thumbnailsPath = file.thumbnailFilePath }
        val intent = Intent().putParcelableArrayListExtra("isms_file_image_list", arrayListOf(picture)).putExtra("isms_file_image_current_index", 0)
        val activity = Robolectric.buildActivity(FileImageActivity::class.java, intent).setup().get()
        val sharer = android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "share.app"; name = "Share" } }
        shadowOf(activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("image/*"), sharer)
        activity.findViewById<View>(R.id.share_text_view)!!.performClick()
        val send = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared stream must be a content: URI, not a file path.
        assertEquals("content", send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!.scheme)
    }
}
