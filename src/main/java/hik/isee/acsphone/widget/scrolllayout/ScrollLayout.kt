/*
 * Moves its content by scrolling itself vertically: scrollY 0 is the expanded end and -maxOffset
 * the opened end, and scroll changes are reported to the listener as a 0 to 1 fraction.
 * onInterceptTouchEvent claims a vertical drag once it passes the touch slop, onTouchEvent moves
 * the content with the finger, and on release smoothScrollTo animates to the nearer end. Until
 * setMaxOffset gets a positive value, dragging cannot move the content.
 */
package hik.isee.acsphone.widget.scrolllayout

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 可上下拖动的面板：内容在展开（偏移 0）与打开（下移 maxOffset，偏移 1）之间滚动
 */
class ScrollLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    enum class ScrollStatus { EXPANDED, OPENED, EXIT }

    interface OnScrollChangedListener {
        fun onScrollOffsetChanged(offset: Float)
        fun onScrollStatusChanged(scrollStatus: ScrollStatus)
    }

    private var listener: OnScrollChangedListener? = null
    private var maxOffset = 0
    private var exitOffset = 0
    private var enable = true
    private var allowScrollTo = true
    private var recyclerView: RecyclerView? = null
    private var animator: ValueAnimator? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var lastY = 0f

    fun setOnScrollChangedListener(listener: OnScrollChangedListener) {
        this.listener = listener
    }

    fun setMaxOffset(offset: Int) {
        maxOffset = offset
    }

    fun setExitOffset(offset: Int) {
        exitOffset = offset
    }

    fun setEnable(enable: Boolean) {
        this.enable = enable
    }

    fun setAllowScrollTo(allow: Boolean) {
        allowScrollTo = allow
    }

    fun setAssociatedRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    fun scrollToOpen() {
        if (allowScrollTo) smoothScrollTo(-maxOffset, ScrollStatus.OPENED)
    }

    fun stopScroll() {
        animator?.cancel()
    }

    private fun smoothScrollTo(y: Int, status: ScrollStatus) {
        // Replaces any animation in flight; a cancelled one still reaches onAnimationEnd, but
        // usually short of its target, so the check there reports no status for it.
        animator?.cancel()
        animator = ValueAnimator.ofInt(scrollY, y).apply {
            duration = 300
            addUpdateListener { scrollTo(0, it.animatedValue as Int) }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    if (scrollY == y) listener?.onScrollStatusChanged(status)
                }
            })
            start()
        }
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Fraction toward the opened end: with maxOffset 400, t = -100 gives 0.25; clamped to 0..1
        // and not reported while maxOffset is 0 or less.
        if (maxOffset > 0) listener?.onScrollOffsetChanged((-t / maxOffset.toFloat()).coerceIn(0f, 1f))
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!enable) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                val dy = ev.y - downY
                lastY = ev.y
                if (abs(dy) > touchSlop) {
                    // A downward drag is taken only when the RecyclerView cannot scroll further up
                    // or none is set; an upward drag only while the content sits below the
                    // expanded end.
                    return (dy > 0 && recyclerView?.canScrollVertically(-1) != true) || (dy < 0 && scrollY < 0)
                }
            }
        }
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // -scrollY is how far the content sits below the top: at scrollY -300, a down at y 120 is
        // refused and one at y 350 is handled.
        if (!enable || event.actionMasked == MotionEvent.ACTION_DOWN && event.y < -scrollY) return false // above the content: for the view beneath
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // A finger moving down 20 px lowers scrollY by 20, pushing the content down; the
                // result stays between -maxOffset and 0.
                scrollTo(0, (scrollY - (event.y - lastY)).toInt().coerceIn(-maxOffset, 0))
                lastY = event.y
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Nearer end wins: with maxOffset 400, release at scrollY -250 (past -200) opens,
                // at -150 it expands.
                if (scrollY < -maxOffset / 2) smoothScrollTo(-maxOffset, ScrollStatus.OPENED)
                else smoothScrollTo(0, ScrollStatus.EXPANDED)
            }
        }
        return true
    }
}
