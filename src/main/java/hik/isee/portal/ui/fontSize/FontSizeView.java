/*
 * Draws a horizontal step slider for choosing a font size: a baseline with a tick at each step,
 * labels above the first, second and last ticks, and a draggable round thumb. onSizeChanged
 * computes the tick positions into points from the view size, circleRadius and totalCount, and
 * onDraw and the touch handling read them, so nothing can be drawn before the view has a size.
 * Touches move circleX freely, and on release the thumb snaps to the tick within half a step and
 * the listener gets selectedIndex. Style attributes are read in init before the paints are built,
 * so XML colours and sizes reach the paints.
 */
package hik.isee.portal.ui.fontSize;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;
import com.mellera.utils.ResourceUtils;

import hik.isee.portal.R;

import java.util.ArrayList;
import java.util.List;

public class FontSizeView extends View {

    /**
     * Copies of the size from onSizeChanged; onDraw uses height for the baseline and width for
     * clamping the thumb.
     */
    private int height;
    private int width;

    /**
     * Fallbacks for readAttribute only; they apply when an attribute is present but its value
     * cannot be read.
     */
    private int defaultLineWidth;
    private int defaultLineColor = ResourceUtils.getColor(R.color.hui_neutral6);
    private int defaultCount = 3;
    private int defaultRadius;
    private int defaultCircleColor = ResourceUtils.getColor(R.color.hui_white);
    /**
     * Tick index the thumb starts on in onSizeChanged; it must lie between 0 and totalCount or
     * points.get throws.
     */
    private int defaultPosition = 1;


    private int lineWidth;
    private int totalCount = defaultCount;
    private int lineColor = ResourceUtils.getColor(R.color.hui_neutral6);
    /**
     * Pixel gap between neighbouring ticks; half of it is also the snap distance in
     * getNearestPoint.
     */
    private int stepWidth;
    private Paint linePaint;
    /**
     * Widths of the letter "A" in each paint, halved in onDraw to centre the labels over their
     * ticks.
     */
    private float smallTextWidth;
    private float bigTextWidth;
    private int textFontColor = ResourceUtils.getColor(R.color.hui_neutral1);
    private Paint smallTextPaint;
    private Paint bigTextPaint;

    private int standardTextColor = ResourceUtils.getColor(R.color.hui_neutral2);
    /**
     * Text sizes in sp, converted to pixels when the paints are built.
     */
    private int smallSize = 13;
    private int standardSize = 15;
    private int bigSize = 22;
    private Paint standardTextPaint;
    private float standardTextWidth;

    private Paint circlePaint;
    private int circleColor = Color.WHITE;
    private int circleRadius;
    /**
     * Horizontal centre of the thumb, set from touches and clamped in onDraw.
     */
    private float circleX = 0;
    private float centerY;

    private OnPositionChangeListener changeListener;

    /**
     * Holds totalCount + 1 tick positions, rebuilt on every size change.
     */
    private List<Point> points = new ArrayList<>();

    /**
     * Index of the last tick the thumb snapped to; only getNearestPoint changes it.
     */
    private int selectedIndex;

    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Scans the ticks in order and returns the first one less than half a step from x, storing its
     * index in selectedIndex. With stepWidth 332 the limit is 166: x = 540 is 168 from the tick at
     * 372 but 164 from the one at 704, so index 2 is chosen. Returns null and leaves selectedIndex
     * alone when x is farther than that from every tick.
     */
    private Point getNearestPoint(float x) {
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            if (Math.abs(point.x - x) < stepWidth / 2) {
                selectedIndex = i;
                return point;
            }
        }
        return null;
    }

    private void init(Context context, AttributeSet attrs) {
        defaultLineWidth = SizeUtils.dp2px(2.0F);
        defaultRadius = SizeUtils.dp2px(35.0F);
        // lineWidth starts at 1 dp and changes only if the lineWidth attribute is set.
        lineWidth = SizeUtils.dp2px(1.0F);

        // getIndexCount and getIndex cover only the attributes actually given, so fields without
        // an attribute keep their initial values.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FontSizeView);
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            readAttribute(typedArray.getIndex(i), typedArray);
        }

        typedArray.recycle();

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        linePaint.setStrokeWidth(lineWidth);

        smallTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallTextPaint.setColor(textFontColor);
        smallTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        smallTextPaint.setTextSize(SizeUtils.sp2px(smallSize));
        smallTextWidth = smallTextPaint.measureText("A");

        bigTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bigTextPaint.setColor(textFontColor);
        bigTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        bigTextPaint.setTextSize(SizeUtils.sp2px(bigSize));
        bigTextWidth = bigTextPaint.measureText("A");

        standardTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        standardTextPaint.setColor(standardTextColor);
        standardTextPaint.setStyle(Paint.Style.FILL);
        standardTextPaint.setTextSize(SizeUtils.sp2px(standardSize));
        // The standard label is measured in full so it can be centred over the second tick.
        standardTextWidth =
                standardTextPaint.measureText(ResourceUtils.getString(R.string.isecurephone_portal_stand_name));

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(circleColor);
        circlePaint.setStyle(Paint.Style.FILL);
        // The shadow layer on the thumb circle is drawn through a software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        circlePaint.setShadowLayer(2, 0, 0, Color.rgb(33, 33, 33));
    }

    /**
     * Maps one styleable index to its field and ignores any other index. Text sizes are read as
     * plain integers and later treated as sp.
     */
    private void readAttribute(int index, TypedArray typedArray) {
        if (index == R.styleable.FontSizeView_lineColor) {
            lineColor = typedArray.getColor(index, defaultLineColor);
        } else if (index == R.styleable.FontSizeView_circleColor) {
            circleColor = typedArray.getColor(index, defaultCircleColor);
        } else if (index == R.styleable.FontSizeView_lineWidth) {
            lineWidth = typedArray.getDimensionPixelSize(index, defaultLineWidth);
        } else if (index == R.styleable.FontSizeView_circleRadius) {
            circleRadius = typedArray.getDimensionPixelSize(index, defaultRadius);
        } else if (index == R.styleable.FontSizeView_totalCount) {
            totalCount = typedArray.getInteger(index, defaultCount);
        } else if (index == R.styleable.FontSizeView_textFontColor) {
            textFontColor = typedArray.getColor(index, textFontColor);
        } else if (index == R.styleable.FontSizeView_smallSize) {
            smallSize = typedArray.getInteger(index, smallSize);
        } else if (index == R.styleable.FontSizeView_standerSize) {
            standardSize = typedArray.getInteger(index, standardSize);
        } else if (index == R.styleable.FontSizeView_bigSize) {
            bigSize = typedArray.getInteger(index, bigSize);
        } else if (index == R.styleable.FontSizeView_defaultPosition) {
            defaultPosition = typedArray.getInteger(index, defaultPosition);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fixed pixel offsets, not scaled by density: the baseline sits 44 px above the bottom,
        // labels 60 px above the baseline, and ticks reach 20 px above and below it.
        int spanSize = 20;
        int bottom = 60;
        int start = height - 44;
        float x = points.get(0).x - smallTextWidth / 2;
        float y = start - bottom;
        canvas.drawText("A", x, y, smallTextPaint);
        // Reading points.get(1) needs at least two ticks, so totalCount must be at least 1.
        canvas.drawText(ResourceUtils.getString(R.string.isecurephone_portal_stand_name),
                points.get(1).x - standardTextWidth / 2,
                y, standardTextPaint);
        canvas.drawText("A", points.get(points.size() - 1).x - bigTextWidth / 2, y, bigTextPaint);
        canvas.drawLine(points.get(0).x, start, points.get(points.size() - 1).x, start, linePaint);
        for (Point p : points) {
            // Ticks are drawn one pixel right of each point, matching the thumb's offset below.
            canvas.drawLine(p.x + 1, start - spanSize, p.x + 1, start + spanSize, linePaint);
        }
        // keep the thumb fully inside the view
        if (circleX < circleRadius) {
            circleX = circleRadius;
        }
        // With width 1080 and radius 40 the thumb centre stays within 40 to 1040, so dragging past
        // an edge pins it there.
        if (circleX > (width - circleRadius)) {
            circleX = (width - circleRadius);
        }
        canvas.drawCircle(circleX + 1, centerY, circleRadius, circlePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        height = h;
        width = w;
        centerY = h - 44;
        // Example: w = 1080, circleRadius = 40, totalCount = 3 gives (1080 - 80 - 4) / 3 = 332, so
        // the ticks sit at 40, 372, 704 and 1036.
        stepWidth = (w - circleRadius * 2 - 4) / totalCount;
        points.clear();
        // The bound is inclusive, so totalCount counts gaps and there is one more tick than gaps.
        for (int i = 0; i <= totalCount; i++) {
            points.add(new Point(circleRadius + (stepWidth * i), height - 44));
        }
        circleX = points.get(defaultPosition).x;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event first moves the thumb to the finger's x, so DOWN and MOVE only need a redraw.
        circleX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // snap the thumb to the nearest step
                Point nearestPoint = getNearestPoint(circleX);
                if (nearestPoint != null) {
                    // selectedIndex was just set by getNearestPoint, so this is the snapped tick's
                    // x.
                    circleX = points.get(selectedIndex).x;
                    invalidate();
                }
                // Runs on every release; if no tick was in range, selectedIndex keeps its earlier
                // value and that is what is reported.
                if (changeListener != null) {
                    changeListener.onPositionChanged(selectedIndex);
                }
                break;
            default:
                break;
        }
        // Consuming every event keeps MOVE and UP coming to this view after DOWN.
        return true;
    }


    public void setChangeCallbackListener(OnPositionChangeListener listener) {
        this.changeListener = listener;
    }


    /**
     * Stores the index, notifies the listener and redraws; circleX is derived from defaultPosition
     * only in onSizeChanged.
     */
    public void setDefaultPosition(int position) {
        defaultPosition = position;
        if (changeListener != null) {
            changeListener.onPositionChanged(position);
        }
        invalidate();
    }

    /**
     * Receives a tick index from a release, or the value passed to setDefaultPosition.
     */
    public interface OnPositionChangeListener {
        void onPositionChanged(int position);
    }
}
