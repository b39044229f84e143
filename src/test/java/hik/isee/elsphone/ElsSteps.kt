/*
 * Gives the event tests view helpers: a depth-first walk of a view tree, which includes the root;
 * a filter that keeps shown views of one type; lookups by id that throw when the id is missing;
 * and a search for a shown TextView by exact text.
 */
package hik.isee.elsphone

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** What the event tests share: views by kind. */
object ElsSteps {
    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /**
     * isShown needs the view and every parent visible and attached, so a detached tree yields
     * nothing.
     */
    inline fun <reified T : View> all(root: View): List<T> = views(root).filterIsInstance<T>().filter { it.isShown }

    fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
    fun <T : View> android.app.Activity.v(id: Int): T = findViewById<T>(id)!!

    fun text(root: View, text: String): TextView? = all<TextView>(root).firstOrNull { it.text.toString() == text }
}
