package hik.common.hui.modal

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The modal dialog's one-button form and its input. Kept: the only test that fails when the door panel's door-removed
 * notice loses its Sure button or the naming dialogs (saved views, favourite folders, event notes) hide their input;
 * the screens' tests drive the other forms (splash, login, preview, sign-in elsewhere).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModalDialogTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun ModalDialog.buttons() = findViewById<android.view.ViewGroup>(R.id.hui_modal_buttons)!!.let { bar ->
        (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<TextView>() }

    @Test
    fun oneButtonFormAndInput() {
        val door = ModalDialog.ModalDialogBuilder(activity).setContent("Door removed").setConfirmText("Sure").setConfirmTextColor(0xFF00FF00.toInt()).build()
        door.showDialog()
        assertEquals(listOf("Sure"), door.buttons().map { it.text.toString() })
        door.confirmButton.performClick()
        assertFalse(door.isShowing)

        val name = ModalDialog.ModalDialogBuilder(activity).setTitle("Name").setShowInput(true).setEditHint("View name").setButtonTexts("Cancel", "OK").build()
        assertEquals(View.VISIBLE, name.editText.visibility)
    }
}
