/*
 * Checks a saved view from LocalViewFragment. The @Before stores a view named Parking through
 * VideoDataRepository. The test taps it and reads back the window count and cameras that
 * SelectPreviewViewModel received. It then renames and deletes the view through option, which
 * opens the row's options popup and taps a button in it.
 */
package hik.isee.vmsphone.ui.resource

import android.app.Application
import android.view.View
import androidx.lifecycle.ViewModelProvider
import hik.common.hui.modal.ModalDialog
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.model.toLocalViewResource
import hik.isee.vmsphone.repository.VideoDataRepository
import hik.isee.vmsphone.ui.VmsScreens
import hik.isee.vmsphone.ui.VmsScreens.find
import hik.isee.vmsphone.ui.VmsScreens.waitUntil
import hik.isee.vmsphone.ui.resource.view.LocalViewFragment
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Job 5: a saved view plays its cameras in its window mode, is renamed and deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LocalViewTest {
    @Before
    fun saveOne(): Unit = runBlocking {
        VmsScreens.login()
        // mapIndexed with i * 3 gives positions 0 and 3, which come back below as the keys of
        // playResources.
        val cams = listOf("cam-park-1", "cam-park-2").mapIndexed { i, code -> ResourceBean().apply { indexCode = code }.toLocalViewResource("Parking", i * 3) }
        // 8 is the window count saved with the view; the test expects it back as splitCount.
        VideoDataRepository.getRepository().saveView("Parking", 8, cams)
    }

    private fun option(activity: android.app.Activity, name: String, button: Int) {
        VmsScreens.row(activity.window.decorView, name).findViewById<View>(R.id.localViewOptImage)!!.performClick()
        VmsScreens.idle()
        shadowOf(activity.application).latestPopupWindow!!.contentView.findViewById<View>(button)!!.performClick()
        VmsScreens.idle()
    }

    @Test
    fun savedViewPlaysInItsModeIsRenamedAndDeleted() {
        val activity = VmsScreens.host(LocalViewFragment.newInstance())
        val root = activity.window.decorView
        val select = ViewModelProvider(activity).get(SelectPreviewViewModel::class.java)
        VmsScreens.tapRow(root, "Parking")
        waitUntil("played") { select.tagLiveData.value == "PreviewFragment" }
        assertEquals(8, select.splitCount)
        // The names come from the camera data, not from the saved beans, which carry only an index
        // code.
        assertEquals(listOf(0 to "Car Park Entrance", 3 to "Car Park PTZ"),
            (0 until select.playResources.size()).map { select.playResources.keyAt(it) to select.playResources.valueAt(it).resourceBean.name })

        option(activity, "Parking", R.id.renameButton)
        (ShadowDialog.getLatestDialog() as ModalDialog).apply { assertTrue(editText.isShown); editText.setText("Garage") }.confirmButton.performClick()
        waitUntil("renamed") { find(root, "Garage") != null && find(root, "Parking") == null }
        option(activity, "Garage", R.id.deleteButton)
        (ShadowDialog.getLatestDialog() as ModalDialog).confirmButton.performClick()
        waitUntil("deleted") { find(root, "Garage") == null }
    }
}
