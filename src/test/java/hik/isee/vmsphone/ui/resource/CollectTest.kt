/*
 * Takes one favourite folder on CollectFragment through its whole life in a single test: it is
 * created, filled, renamed, emptied of one camera and deleted. answerNameDialog fills and confirms
 * the latest ModalDialog, and menu long-presses a row and taps rename or delete in the popup.
 * Cameras reach the folder through the activity's SelectPreviewViewModel and a
 * CollectSelectFragment picker. Each step relies on the folder name and contents that the step
 * before it left.
 */
package hik.isee.vmsphone.ui.resource

import android.app.Application
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import hik.common.hui.modal.ModalDialog
import hik.isee.resource.manage.vms.model.ResourceBean
import hik.isee.vmsphone.R
import hik.isee.vmsphone.ui.VmsScreens
import hik.isee.vmsphone.ui.VmsScreens.find
import hik.isee.vmsphone.ui.VmsScreens.tapRow
import hik.isee.vmsphone.ui.VmsScreens.waitUntil
import hik.isee.vmsphone.ui.resource.collect.CollectFragment
import hik.isee.vmsphone.ui.resource.collect.select.CollectSelectFragment
import hik.isee.vmsphone.ui.select.SelectPreviewViewModel
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Job 3: favourite folders created, filled from the preview, renamed, emptied of a camera and deleted. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectTest {
    @Before
    fun login() = VmsScreens.login()

    private fun answerNameDialog(name: String) {
        val dialog = ShadowDialog.getLatestDialog() as ModalDialog
        // The dialog must show a text field, so a plain confirm dialog fails here.
        assertTrue(dialog.editText.isShown)
        dialog.editText.setText(name)
        dialog.confirmButton.performClick()
        VmsScreens.idle()
    }

    /**
     * An option of 0 picks rename, and any other value picks delete.
     */
    private fun menu(activity: AppCompatActivity, folder: String, option: Int) {
        VmsScreens.row(activity.window.decorView, folder).performLongClick()
        VmsScreens.idle()
        // The long press must have opened a popup window; !! fails the test if none was opened.
        val popup: PopupWindow = org.robolectric.Shadows.shadowOf(activity.application).latestPopupWindow!!
        popup.contentView.findViewById<View>(if (option == 0) R.id.renameButton else R.id.deleteButton)!!.performClick()
        VmsScreens.idle()
    }

    @Test
    fun foldersAndTheirCameras() {
        val activity = VmsScreens.host(CollectFragment.newInstance())
        val root = activity.window.decorView
        activity.findViewById<View>(R.id.newCollectText)!!.performClick()
        answerNameDialog("Entrances")
        waitUntil("new folder") { find(root, "Entrances") != null }

        // The activity-scoped view model; showCollectSelect hands it the two cameras that the
        // picker saves.
        val select = ViewModelProvider(activity).get(SelectPreviewViewModel::class.java)
        select.showCollectSelect(listOf("cam-lobby-1" to "Lobby Camera", "cam-lobby-2" to "Lobby Dome").map { (code, name) ->
            ResourceBean().apply { indexCode = code; this.name = name }
        })
        val picker = CollectSelectFragment.newInstance()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, picker).commitNow()
        tapRow(picker.requireView(), "Entrances")
        picker.requireView().findViewById<View>(R.id.saveText)!!.performClick()
        // The picker is taken as done once tagLiveData no longer names it.
        waitUntil("saved to the folder") { select.tagLiveData.value != "CollectSelectFragment" }
        // Removed so that its rows, which also show the folder name, are not matched by the
        // searches over root below.
        activity.supportFragmentManager.beginTransaction().remove(picker).commitNow()

        (activity.supportFragmentManager.findFragmentByTag("CollectFragment") as CollectFragment).autoRefresh()
        // The folder opens on a tap; a reload that lands after the tap shows it closed again, so it is tapped again.
        var tapped = 0L
        waitUntil("cameras of the folder") {
            // The block after || runs only while Lobby Dome is missing. Since tapped starts at 0,
            // the first miss taps at once, later taps come at most every 1500 ms, and false keeps
            // the wait going.
            find(root, "Lobby Dome") != null || false.also {
                if (System.currentTimeMillis() - tapped > 1500) { tapRow(root, "Entrances"); tapped = System.currentTimeMillis() }
            }
        }

        menu(activity, "Entrances", 0)
        answerNameDialog("Doors")
        // Both checks are needed: the new name must be present and the old one gone.
        waitUntil("renamed") { find(root, "Doors") != null && find(root, "Entrances") == null }

        tapRow(root, "Doors")
        // Checking Lobby Camera in the opened Doors folder marks only it for the delete below, so
        // Lobby Dome stays.
        VmsScreens.row(root, "Lobby Camera").findViewById<View>(R.id.showCheckImage)!!.performClick()
        VmsScreens.idle()
        activity.findViewById<View>(R.id.deleteText)!!.performClick()
        (ShadowDialog.getLatestDialog() as ModalDialog).confirmButton.performClick()
        waitUntil("camera removed") { find(root, "Lobby Camera") == null }

        // An option of 1 selects deleteButton in menu.
        menu(activity, "Doors", 1)
        (ShadowDialog.getLatestDialog() as ModalDialog).confirmButton.performClick()
        waitUntil("folder deleted") { find(root, "Doors") == null }
    }
}
