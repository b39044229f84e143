/*
 * Turns a click into a call of the index callback with the fixed value 0, ignoring the clicked
 * view.
 */
package hik.isee.vmsphone.ui.preview

// Invokes the action with index 0.
internal class ZeroIndexClickListener(
    private val action: kotlin.jvm.functions.Function1<Int, Unit>,
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        action(0)
    }
}
