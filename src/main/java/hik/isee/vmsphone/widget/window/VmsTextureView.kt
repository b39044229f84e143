package hik.isee.vmsphone.widget.window

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView

/**
 * The picture of a window. With a zoom listener set (digital zoom on) a pinch scales and a drag moves the picture,
 * reported as the view's rect and the zoomed picture's rect in view coordinates, plus the scale (below 1 asks to
 * close the zoom). In fish-eye PTZ mode a touch reports where it starts, a drag where it goes and a pinch its scale.
 */
class VmsTextureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    TextureView(context, attrs, defStyleAttr) {
    private var zoomListener: OnZoomListener? = null
    private var zoomScaleListener: OnZoomScaleListener? = null
    private var fecPtzListener: OnFECPTZActionListener? = null
    private var fecPtzMode = false
    private var scale = 1f
    private var offsetX = 0f
    private var offsetY = 0f
    private var lastX = 0f
    private var lastY = 0f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (fecPtzMode) {
                fecPtzListener?.onFECPTZAction(true, detector.scaleFactor, detector.currentSpan, detector.focusX, detector.focusY)
                return true
            }
            val newScale = scale * detector.scaleFactor
            // The picture keeps the pinch's focus point where it is.
            offsetX = detector.focusX - (detector.focusX - offsetX) * newScale / scale
            offsetY = detector.focusY - (detector.focusY - offsetY) * newScale / scale
            scale = newScale
            zoomScaleListener?.onZoomScale(scale)
            if (scale < 1f) {
                resetZoom()
            } else {
                reportZoom()
            }
            return true
        }
    })

    fun setOnZoomListener(listener: OnZoomListener?) {
        zoomListener = listener
        if (listener == null) resetZoom()
    }

    fun setOnZoomScaleListener(listener: OnZoomScaleListener?) {
        zoomScaleListener = listener
    }

    fun setOnFECPTZActionListener(listener: OnFECPTZActionListener?) {
        fecPtzListener = listener
    }

    fun setFECPTZMode(enabled: Boolean) {
        fecPtzMode = enabled
    }

    private fun resetZoom() {
        scale = 1f
        offsetX = 0f
        offsetY = 0f
    }

    private fun reportZoom() {
        offsetX = offsetX.coerceIn(width - width * scale, 0f)
        offsetY = offsetY.coerceIn(height - height * scale, 0f)
        zoomListener?.onZoom(
            Rect(0, 0, width, height),
            Rect(offsetX.toInt(), offsetY.toInt(), (offsetX + width * scale).toInt(), (offsetY + height * scale).toInt())
        )
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (zoomListener == null && !fecPtzMode) return super.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                lastY = event.y
                if (fecPtzMode) fecPtzListener?.onFECPTZClick(event.x, event.y)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(remaining)
                lastY = event.getY(remaining)
            }
            MotionEvent.ACTION_MOVE -> if (event.pointerCount == 1 && !scaleDetector.isInProgress) {
                if (fecPtzMode) {
                    fecPtzListener?.onFECPTZAction(false, 0f, 0f, event.x, event.y)
                } else if (scale > 1f) {
                    offsetX += event.x - lastX
                    offsetY += event.y - lastY
                    reportZoom()
                }
                lastX = event.x
                lastY = event.y
            }
        }
        return true
    }

    interface OnZoomListener {
        fun onZoom(rectSrc: Rect, rectDst: Rect)
    }

    interface OnZoomScaleListener {
        fun onZoomScale(scale: Float)
    }

    interface OnFECPTZActionListener {
        fun onFECPTZAction(isEnd: Boolean, x1: Float, y1: Float, x2: Float, y2: Float)

        fun onFECPTZClick(x: Float, y: Float)
    }
}
