/*
 * Animates a view's layout height by writing layoutParams.height and requesting a layout on every
 * frame.
 */
package hik.isee.acsphone.widget

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * 把 view 的高度从当前值过渡到 targetHeight
 */
class NavBarHeightAnimation(private val view: View, private val targetHeight: Int) : Animation() {
    private val startHeight = view.height

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        // Linear blend from the height read at construction, which is 0 before layout: from 100
        // toward 40, time 0.5 gives 70.
        view.layoutParams.height = (startHeight + (targetHeight - startHeight) * interpolatedTime).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean = true
}
