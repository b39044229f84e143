package hik.common.hui.modal

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The modal dialog, built the ways the splash, login, preview and receiver screens build it, shows their texts and reports the tapped button. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ModalDialogTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun ModalDialog.texts() = listOf(R.id.hui_modal_title, R.id.hui_modal_content)
        .map { findViewById<TextView>(it)!!.let { v -> if (v.visibility == View.VISIBLE) v.text.toString() else null } } +
        buttons().map { it.text.toString() }

    private fun ModalDialog.buttons() = findViewById<android.view.ViewGroup>(R.id.hui_modal_buttons)!!.let { bar ->
        (0 until bar.childCount).map { bar.getChildAt(it) }.filterIsInstance<TextView>() }

    @Test
    fun splashAgreementWithOwnViewReportsAgree() {
        val tapped = mutableListOf<String>()
        val own = TextView(activity).apply { text = "terms" }
        val dialog = HUIModalDialog.Build(activity).setTitle("Privacy").setContentView(own).setButtonText("Disagree", "Agree").build()
        dialog.contentTextView.maxLines = 5
        dialog.show()
        dialog.setOnButtonClickListener({ tapped += "disagree"; dialog.dismiss() }, { tapped += "agree"; dialog.dismiss() })
        assertEquals(listOf("Privacy", null, "Disagree", "Agree"), dialog.texts())
        assertTrue(own.parent != null)
        dialog.confirmButton.performClick()
        assertEquals(listOf("agree"), tapped)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun loginAndPreviewBuildersReportTheTappedButton() {
        var tapped = ""
        val login = HUIModalDialog.Build(activity).apply {
            setTitle("First login"); setContent("Change your password"); setButtonTexts("Cancel", "Confirm")
        }.build()
        login.show()
        login.setButtonListeners(View.OnClickListener { tapped = "cancel" }, View.OnClickListener { tapped = "confirm" })
        assertEquals(listOf("First login", "Change your password", "Cancel", "Confirm"), login.texts())
        login.cancelButton.performClick()
        assertEquals("cancel", tapped)

        val preview = ModalDialog.Builder(activity).apply {
            setContent("Switch mode?"); setButtons("Cancel", "Continue"); setButtonColors(0xFF000001.toInt(), 0xFF000002.toInt())
            setCancelable(true); setCanceledOnTouchOutside(true)
        }.build().apply { show(); setButtonListeners({ tapped = "cancel" }, { tapped = "continue" }) }
        assertEquals(listOf(null, "Switch mode?", "Cancel", "Continue"), preview.texts())
        assertEquals(0xFF000002.toInt(), preview.confirmButton.currentTextColor)
        preview.confirmButton.performClick()
        assertEquals("continue", tapped)
    }

    @Test
    fun oneButtonFormsAndInput() {
        val receiver = a.c_2(activity).C("Signed in elsewhere").x("OK").v()
        receiver.u()
        var ok = false
        receiver.p(View.OnClickListener { ok = true; receiver.e() })
        assertEquals(ShadowDialog.getLatestDialog(), receiver)
        receiver.confirmButton.performClick()
        assertTrue(ok)
        assertFalse(receiver.isShowing)

        val door = ModalDialog.ModalDialogBuilder(activity).setContent("Door removed").setConfirmText("Sure").setConfirmTextColor(0xFF00FF00.toInt()).build()
        door.showDialog()
        assertEquals(listOf("Sure"), door.buttons().map { it.text.toString() })
        assertEquals(0xFF00FF00.toInt(), door.confirmButton.currentTextColor)
        door.confirmButton.performClick()
        assertFalse(door.isShowing)

        val name = ModalDialog.ModalDialogBuilder(activity).setTitle("Name").setShowInput(true).setEditHint("View name").setButtonTexts("Cancel", "OK").build()
        assertEquals(View.VISIBLE, name.editText.visibility)
        assertEquals("View name", name.editTextView.hint.toString())
    }
}
