/*
 * Narrows a PlayWindow to PlayWindowView with a checked cast.
 */
package hik.isee.vmsphone.ui.preview

// Casts a play window to PlayWindowView.
internal object PlayWindowCaster : kotlin.jvm.functions.Function1<hik.isee.vmsphone.widget.page.PlayWindow, PlayWindowView> {
    override fun invoke(window: hik.isee.vmsphone.widget.page.PlayWindow): PlayWindowView {
        // A window of any other type throws ClassCastException.
        return window as PlayWindowView
    }
}
