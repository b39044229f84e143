/*
 * Checks, on a bare FragmentActivity host, that the door, device and gallery modules are
 * registered as the app starts. The acsphone_control menu key must resolve to a string and open
 * AcsCenterActivity through HiMenuManager. HiItemViewManager must give exactly one My row for
 * dmphone and one for b-gallery, and each row must open its screen when clicked. A picture file is
 * written first, so the gallery row's counts can be checked against it.
 */
package hik.isee.acsphone

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import hik.common.hi.core.function.media.manager.HiMediaManager
import hik.common.hi.framework.manager.HiItemViewManager
import hik.common.hi.framework.manager.HiMenuManager
import hik.isee.acsphone.ui.center.AcsCenterActivity
import hik.isee.dmphone.ui.device.DeviceEnterView
import hik.isee.dmphone.ui.device.DeviceTypePickActivity
import hik.isee.gallery.ui.manager.FileShowActivity
import hik.isee.gallery.ui.me.FileMeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import hik.isee.start.until

/** The three modules start with the app: the door menu opens the door screen, My gets the device and file rows. */
@RunWith(RobolectricTestRunner::class)
class ModuleWiringTest {
    @Test
    fun menuAndMyRowsOpenTheirScreens() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Home names the app by its menu key: a key without a string crashed admin's Home.
        assertEquals("Door Control", host.getString(hik.common.hi.framework.module.utils.ResourceUtil.getStringId(host, "acsphone_control")))
        assertTrue(HiMenuManager.getInstance().startMenuActivity(host, "acsphone_control"))
        // nextStartedActivity removes the start it returns, so each later check sees only the
        // activity started after it.
        assertEquals(AcsCenterActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        val devices = HiItemViewManager.getInstance().getMeItemViewsOfModule(host, "dmphone", mutableListOf())
        (devices.single() as DeviceEnterView).getChildAt(0).performClick()
        until(300) { false }
        assertEquals(DeviceTypePickActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)

        val media = HiMediaManager.getInstance()
        // Writing one byte to a newly generated picture path puts exactly one picture on disk for
        // the row to count.
        media.generatePictureFile()!!.let { File(it.mediaFilePath).writeBytes(byteArrayOf(1)) }
        val files = HiItemViewManager.getInstance().getMeItemViewsOfModule(host, "b-gallery", mutableListOf()).single() as FileMeView
        until { files.findViewById<TextView>(hik.isee.gallery.R.id.picNumText)!!.text == "1 pictures" }
        assertEquals("0 videos", files.findViewById<TextView>(hik.isee.gallery.R.id.videoNumText)!!.text.toString())
        // Clicking the video area must open FileShowActivity with file_type 1. The 0 is only the
        // default used when the extra is missing.
        files.findViewById<android.view.View>(hik.isee.gallery.R.id.videoBg)!!.performClick()
        until(300) { false }
        val open = shadowOf(host).nextStartedActivity
        assertEquals(FileShowActivity::class.java.name, open.component!!.className)
        assertEquals(1, open.getIntExtra("file_type", 0))
    }
}
