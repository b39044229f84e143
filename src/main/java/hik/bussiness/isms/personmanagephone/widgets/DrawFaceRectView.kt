/*
 * Draws the image as usual, then outlines faceRect over it with a red, anti-aliased, 5-pixel
 * stroke, and setFaceRect replaces the rectangle and requests a redraw.
 */
package hik.bussiness.isms.personmanagephone.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class DrawFaceRectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var paint: Paint = Paint()
    private var faceRect = RectF()

    init {
        paint.isAntiAlias = true
        paint.color = Color.RED
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 5f
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawRect(faceRect, paint)
    }

    fun setFaceRect(faceRectF: RectF) {
        // Keeps the caller's RectF object itself, so changing it later alters the next draw. It is
        // drawn directly on the view's canvas.
        faceRect = faceRectF
        invalidate()
    }

}
