/*
 * Turns a click into a call of the index callback with the fixed value 2.
 */
package hik.isee.vmsphone.ui.preview

// Invokes the action with index 2.
internal class TwoIndexClickListener(
    private val action: kotlin.jvm.functions.Function1<Int, Unit>,
) : android.view.View.OnClickListener {

    override fun onClick(view: android.view.View) {
        action(2)
    }
}
