package hik.isee.vmsphone.widget.window

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import hik.isee.vmsphone.R

/**
 * One cell of the window grid: it shows whether it is the selected window, and a spreading pinch on it asks for
 * digital zoom.
 */
open class WindowItemView : ConstraintLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private var viewSelected = false
    private var openDigitalZoomListener: OnOpenDigitalZoomListener? = null
    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (detector.scaleFactor > 1.05f) {
                openDigitalZoomListener?.onOpenDigitalZoom()
                return true
            }
            return false
        }
    })

    fun setOnOpenDigitalZoomListener(listener: OnOpenDigitalZoomListener?) {
        openDigitalZoomListener = listener
    }

    fun isViewSelected(): Boolean = viewSelected

    open fun setViewSelected(selected: Boolean) {
        viewSelected = selected
        foreground = if (selected) ContextCompat.getDrawable(context, R.drawable.vms_window_selected_frame) else null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.pointerCount > 1) scaleDetector.onTouchEvent(ev)
        return super.onInterceptTouchEvent(ev)
    }

    interface OnOpenDigitalZoomListener {
        fun onOpenDigitalZoom()
    }
}
