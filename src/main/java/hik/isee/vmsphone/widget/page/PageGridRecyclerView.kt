package hik.isee.vmsphone.widget.page

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The grid's RecyclerView; paging by touch can be switched off (while PTZ or fish-eye use the gestures).
 */
class PageGridRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {
    private var allowTouch = true

    fun setAllowTouch(allow: Boolean) {
        allowTouch = allow
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean = allowTouch && super.onInterceptTouchEvent(e)

    override fun onTouchEvent(e: MotionEvent): Boolean = allowTouch && super.onTouchEvent(e)
}
