package hik.isee.vmsphone.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.chrisbanes.photoview.PhotoView

/**
 * A zoomable picture for pages that are swiped and reused: a touch the zoom can no longer follow (a pointer that
 * went away mid-gesture) is dropped instead of failing.
 */
class RecyclerSafePhotoView(context: Context, attrs: AttributeSet?) : PhotoView(context, attrs) {
    override fun onTouchEvent(event: MotionEvent): Boolean = try {
        super.onTouchEvent(event)
    } catch (e: IllegalArgumentException) {
        false
    }
}
