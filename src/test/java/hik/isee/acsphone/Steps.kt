package hik.isee.acsphone

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.shadows.ShadowToast
import hik.isee.start.until

/** What the tests of the door, device and gallery screens share: texts and toasts. */
object Steps {
    fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** The text of the latest toast, or null. */
    fun toast(): String? = ShadowToast.getLatestToast()?.let { t -> t.view?.let { texts(it).joinToString(" ") } ?: ShadowToast.getTextOfLatestToast() }

    /** Runs [action] and gives the text of the toast it brings. */
    fun toastOf(action: () -> Unit): String? {
        ShadowToast.reset()
        action()
        until { ShadowToast.getLatestToast() != null }
        return toast()
    }
}
