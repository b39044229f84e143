/*
 * Animates a view's bottom margin from its value at the animation's start to targetMargin,
 * rewriting the layout params on each frame.
 */
package hik.isee.vmsphone.ui.preview

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class BottomMarginAnimation(mView: View,private val targetMargin : Int) : Animation() {

    private val view = mView

    private var startMargin = 0

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        // Linear interpolation: start 0, target 200 and interpolatedTime 0.5 give 100.
        params.bottomMargin = startMargin + ((targetMargin - startMargin) * interpolatedTime).toInt()
        view.layoutParams = params
    }

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        // Read here rather than at construction, so the start is the margin the view has when the
        // animation begins.
        startMargin = (view.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin
        super.initialize(width, height, parentWidth, parentHeight)
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
