/*
 * Casts a PlayWindow to PlayWindowView, throwing ClassCastException for any other implementation.
 */
package hik.isee.vmsphone.ui.preview

internal object WindowViewCaster : kotlin.jvm.functions.Function1<hik.isee.vmsphone.widget.page.PlayWindow, PlayWindowView> {
    override fun invoke(window: hik.isee.vmsphone.widget.page.PlayWindow): PlayWindowView {
        return window as PlayWindowView
    }
}
