/*
 * Turns a click into a call of the index callback with the fixed value 1.
 */
package hik.isee.vmsphone.ui.preview

// Invokes the action with index 1.
internal class OneIndexClickListener(
    private val action: kotlin.jvm.functions.Function1<Int, Unit>,
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        action(1)
    }
}
