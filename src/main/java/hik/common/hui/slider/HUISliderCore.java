/*
 * Draws a horizontal slider as a custom Android View with one draggable thumb, or two when range
 * mode is on, and reports drags to registered listeners. Values in [min, max] map linearly onto a
 * track inset by lineMarginLR on each side. ThumbState holds each thumb's left-edge pixel position
 * and images, and TrackStyle holds the paints and the track's vertical band. A touch picks the
 * nearer thumb, moves it, converts its pixel position back to process or leftProcess, notifies
 * listeners and redraws. Values set in code go the other way through setProgressValue, and
 * onLayout re-applies both stored values once the width is known.
 */
package hik.common.hui.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

import hik.common.hui.common.util.BitmapUtils;
import hik.common.hui.slider.style.ProgressStyle;

/**
 * Thumb identifiers used throughout: 1 is the thumb at thumbs.leftX (value leftProcess), 2 is the
 * thumb at thumbs.rightX (value process), and 3 means both at once after a tie.
 */
public class HUISliderCore extends View {

    private static String logTag = "HUISliderCore";
    private Context context;

    /**
     * When false, only the rightX thumb is drawn and dragged, and the leftX thumb still bounds it
     * from below through clampTouchX and leftProcess.
     */
    private boolean rangeEnabled;

    /**
     * Vertical padding above the thumb band; getTop, the track band and the touch band are all
     * measured from it, and onMeasure adds it and pointMarginBottom to the height.
     */
    private int pointMarginTop = 5;
    private int pointMarginBottom = 5;

    /**
     * Thumb centers move within [lineMarginLR, width - lineMarginLR].
     */
    public int lineMarginLR = 30;
    /**
     * Last handled touch x after clamping; it is also where the thumb is drawn while the view is
     * disabled.
     */
    private int touchX = 30;
    private int min = 0;
    private int max = 100;
    /**
     * process is the value of the rightX thumb and leftProcess the value of the leftX thumb.
     */
    private int process = 0;
    private int leftProcess = 0;
    /**
     * Extra pixels above and below the thumb band that still count as a hit in onTouchEvent.
     */
    private int touchSlop = 20;

    /**
     * Bounds applied to the thumb image size when onMeasure computes the wanted size.
     */
    private int minWidth = 24;
    private int maxWidth = 308;
    private int minHeight = 24;
    private int maxHeight = 208;

    public ThumbState thumbs;

    public TrackStyle trackStyle;

    private ArrayList<ProgressListener> progressListeners = new ArrayList();

    private ArrayList<SizeListener> sizeListeners = new ArrayList();

    private ArrayList<SliderOverlay> overlays = new ArrayList();

    public HUISliderCore(Context context) {
        this(context, null);
    }

    public HUISliderCore(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HUISliderCore(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        this.thumbs = new ThumbState();
        this.context = context;
        //默认的最左边和最右边的样式样式
        this.thumbs.setLeftThumbImage(this.context, R.mipmap.hui_slider_point_red);
        this.thumbs.setRightThumbImage(this.context, R.mipmap.hui_slider_point_disable);

        trackStyle = new TrackStyle();
        trackStyle.setTrackColor(this.context.getResources().getColor(R.color.hui_brand));
        trackStyle.setProgressColor(this.context.getResources().getColor(R.color.hui_brand6));
    }

    public void addOverlay(SliderOverlay overlay) {
        this.overlays.add(overlay);
    }

    public void addSizeListener(SizeListener listener) {
        this.sizeListeners.add(listener);
    }

    public void addProgressListener(ProgressListener listener) {
        this.progressListeners.add(listener);
    }

    public int getLeftProcess() {
        return this.leftProcess;
    }

    public int getLineMarginLR() {
        return this.lineMarginLR;
    }

    public int getMax() {
        return this.max;
    }

    public int getMin() {
        return this.min;
    }

    public int getPointMarginBottom() {
        return this.pointMarginBottom;
    }

    public int getPointMarginTop() {
        return this.pointMarginTop;
    }

    public int getProcess() {
        return this.process;
    }

    /**
     * Maps a value to a pixel offset from the track start, truncating. With a 248 px track and
     * range 0..100, value 50 gives 248 * 50 / 100 = 124. It needs max != min, or the integer
     * division throws.
     */
    private int valueToPosition(int value) {
        return this.trackStyle.getTrackLength() * (value - this.min) / (this.max - this.min);
    }

    /**
     * Inverse of valueToPosition, also truncating: offset 124 on a 248 px track over 0..100 gives
     * 124 * 100 / 248 + 0 = 50. It needs a non-zero track length.
     */
    private int positionToValue(int locationX) {
        return locationX * (this.max - this.min) / this.trackStyle.getTrackLength() + this.min;
    }

    /**
     * Returns a shallow copy of the thumb state with the pressed thumb centered on touchX, leaving
     * this.thumbs untouched; both thumbs use leftDrawable's width here. Outside range mode the
     * leftX thumb is pinned so its center sits at the track start.
     */
    public ThumbState buildActiveThumbCopy() {
        ThumbState result = this.thumbs.copy();
        int thumbWidth = this.thumbs.leftDrawable.getIntrinsicWidth();
        int newLeft = this.touchX - this.thumbs.leftDrawable.getIntrinsicWidth() / 2;
        if (this.thumbs.pressedThumb == 1) {
            result.leftX = newLeft;
        } else if (this.thumbs.pressedThumb == 2) {
            result.rightX = newLeft;
        } else if (this.thumbs.pressedThumb == 3) {
            result.leftX = newLeft;
            result.rightX = newLeft;
        }
        if (!this.rangeEnabled) {
            result.leftX = this.lineMarginLR - thumbWidth / 2;
        }
        return result;
    }

    /**
     * Sends the pressed thumb to onRightChanged as a pixel offset from the track start and to
     * onLeftChanged as its value. That is the leftX thumb when pressedThumb is 1, otherwise the
     * rightX thumb. In range mode both offsets and both values also go out, leftX thumb first.
     * leftValue holds the rightX thumb's offset and rightValue the leftX thumb's.
     */
    private void notifyListeners() {
        int leftValue = this.thumbs.rightX + this.thumbs.leftDrawable.getIntrinsicWidth() / 2 - this.lineMarginLR;
        int rightValue = this.thumbs.leftX + this.thumbs.rightDisabledDrawable.getIntrinsicWidth() / 2 - this.lineMarginLR;
        Iterator iterator = this.progressListeners.iterator();
        while (iterator.hasNext()) {
            ProgressListener listener = (ProgressListener) iterator.next();
            if (this.thumbs.pressedThumb == 1) {
                listener.onRightChanged(this, rightValue);
                listener.onLeftChanged(this, this.leftProcess);
            } else {
                listener.onRightChanged(this, leftValue);
                listener.onLeftChanged(this, this.process);
            }

            if (this.rangeEnabled) {
                listener.onRangeDragging(this, rightValue, leftValue);
                listener.onRangeChanged(this, this.leftProcess, this.process);
            }
        }

    }

    /**
     * Returns 1, 2 or 3 by comparing the touch to each thumb's center, both found with
     * leftDrawable's width. With centers at 80 and 160, a touch at 100 gives distances 20 and 60,
     * so 1. A touch at 130 gives 50 and 30, so 2. At 120 both distances are 40 and the touch lies
     * right of 80, so 2.
     */
    private int pickThumb(int touchX) {
        // Without range mode the rightX thumb is the only one that moves.
        if (!this.rangeEnabled) {
            return 2;
        } else {
            int singlePointX = this.thumbs.leftX + this.thumbs.getWidth() / 2;
            int rightPointX = this.thumbs.rightX + this.thumbs.getWidth() / 2;
            int ld = Math.abs(touchX - singlePointX);
            int rd = Math.abs(touchX - rightPointX);
            // On an exact tie, a touch on the left center selects both thumbs (3) and the next
            // move decides. Any other tie is settled by which side of the left center it falls on.
            if (ld == rd) {
                if (touchX == singlePointX) {
                    return 3;
                }

                if (touchX >= singlePointX) {
                    return 2;
                }
            } else if (ld >= rd) {
                return 2;
            }

            return 1;
        }
    }

    /**
     * Clamps a move to the track ends and, for a pressed thumb, also to the other thumb's center.
     * With the rightX thumb centered at 160 and thumb 1 pressed, a move to 200 returns 160.
     */
    private int clampTouchX(int touchX) {
        int mixLeft = this.lineMarginLR;
        int maxRight = this.getWidth() - this.lineMarginLR;
        String debugMsg = "curPoint = " + this.thumbs.pressedThumb;
        int retTouchX = touchX;
        // After a tie on down, both thumbs share a center, so re-picking here resolves 3 to 1 or 2
        // by the direction of the move. A move that lands back on the shared center keeps 3, and
        // then only the track ends apply.
        if (this.thumbs.pressedThumb == 3) {
            this.thumbs.pressedThumb = this.pickThumb(touchX);
        }

        if (this.thumbs.pressedThumb == 1) {
            maxRight = this.thumbs.rightX + this.thumbs.getWidth() / 2;
        } else if (this.thumbs.pressedThumb == 2) {
            mixLeft = this.thumbs.leftX + this.thumbs.getWidth() / 2;
        }

        debugMsg = "retTouchX = " + retTouchX + ", mixLeft=" + mixLeft + ", maxRight=" + maxRight;
        if (retTouchX < mixLeft) {
            retTouchX = mixLeft;
        }

        if (retTouchX > maxRight) {
            retTouchX = maxRight;
        }
        return retTouchX;
    }

    private void drawBackgroundOverlays(Canvas canvas) {
        Iterator iterator = this.overlays.iterator();

        while (iterator.hasNext()) {
            SliderOverlay overlay = (SliderOverlay) iterator.next();
            overlay.drawBackground(canvas, this.trackStyle);
        }
    }

    private void drawForegroundOverlays(Canvas canvas) {
        Iterator iterator = this.overlays.iterator();

        while (iterator.hasNext()) {
            SliderOverlay overlay = (SliderOverlay) iterator.next();
            overlay.drawForeground(canvas, this.thumbs);
        }

    }

    /**
     * Draws rightBitmap centered on touchX, so a disabled view shows the thumb at the last handled
     * touch position.
     */
    private void drawDisabledThumb(Canvas canvas) {
        if (this.thumbs.rightDrawable != null) {
            int x = this.touchX - this.thumbs.getWidth() / 2;
            canvas.save();
            canvas.drawBitmap(this.thumbs.rightBitmap, (float) x, (float) this.thumbs.getTop(), new Paint());
            canvas.restore();
        }
    }

    /**
     * Draws three rounded segments: from the track start to the leftX thumb's center and from the
     * rightX thumb's center to the track end with progressPaint, and the span between the two
     * centers with trackPaint. When both images share a width and leftProcess equals min, the
     * first segment is empty, so a single-thumb slider shows trackPaint from the start up to its
     * thumb.
     */
    private void drawTrack(Canvas canvas) {
        int leftCenter = this.thumbs.leftX + this.thumbs.getWidth() / 2;
        int rightCenterX = this.thumbs.rightX + this.thumbs.getWidth() / 2;
        RectF leftRect = new RectF((float) this.lineMarginLR, (float) this.trackStyle.getTopY(), (float) leftCenter, (float) this.trackStyle.getBottomY());
        canvas.drawRoundRect(leftRect, (float) this.trackStyle.strokeWidth / 2.0F, (float) this.trackStyle.strokeWidth / 2.0F, this.trackStyle.progressPaint);
        RectF centerRec = new RectF((float) leftCenter, (float) this.trackStyle.getTopY(), (float) rightCenterX, (float) this.trackStyle.getBottomY());
        canvas.drawRoundRect(centerRec, (float) this.trackStyle.strokeWidth / 2.0F, (float) this.trackStyle.strokeWidth / 2.0F, this.trackStyle.trackPaint);
        RectF rightRect = new RectF((float) rightCenterX, (float) this.trackStyle.getTopY(), (float) (this.getWidth() - this.lineMarginLR), (float) this.trackStyle.getBottomY());
        canvas.drawRoundRect(rightRect, (float) this.trackStyle.strokeWidth / 2.0F, (float) this.trackStyle.strokeWidth / 2.0F, this.trackStyle.progressPaint);
    }

    /**
     * topY and bottomY are filled only while they still hold -1, so later changes to
     * pointMarginTop do not move the thumbs vertically. bottomY centers the range image on the
     * main thumb's midline: with topY 5, a 24 px high thumb and a 16 px range image, 5 + 12 - 8 =
     * 9.
     */
    private void drawThumbs(Canvas canvas) {
        if (this.thumbs.topY == -1) {
            this.thumbs.topY = this.pointMarginTop;
        }

        if (this.thumbs.bottomY == -1) {
            this.thumbs.bottomY = this.thumbs.topY + this.thumbs.getHeight() / 2 - this.thumbs.rightDisabledDrawable.getIntrinsicHeight() / 2;
        }

        canvas.save();
        // The leftX thumb is drawn first, so the rightX thumb paints over it where they overlap.
        if (this.rangeEnabled) {
            canvas.drawBitmap(this.thumbs.rightDisabledBitmap, (float) this.thumbs.leftX, (float) this.thumbs.bottomY, new Paint());
        }

        canvas.drawBitmap(this.thumbs.leftBitmap, (float) this.thumbs.rightX, (float) this.thumbs.topY, new Paint());
        canvas.restore();
    }

    /**
     * Handles a press by clamping it to the track ends only, unlike onTouchMove, and then moving
     * the chosen thumb onto it before recomputing values, notifying and redrawing.
     */
    private void onTouchDown(int touchX) {
        this.touchX = touchX;
        if (touchX < this.lineMarginLR) {
            this.touchX = this.lineMarginLR;
        } else if (touchX > this.getWidth() - this.lineMarginLR) {
            this.touchX = this.getWidth() - this.lineMarginLR;
        }

        this.thumbs.pressedThumb = this.pickThumb(this.touchX);
        this.updateThumbPosition(this.touchX);
        this.updateProgressFromThumbs();
        Log.e(logTag, "onTouchEventDeal1: curPoint = " + this.thumbs.pressedThumb);
        this.notifyListeners();
        this.invalidate();
    }

    /**
     * Same pipeline as onTouchDown, but clampTouchX also bounds the drag by the other thumb and
     * resolves a pending tie.
     */
    private void onTouchMove(int touchX) {
        this.touchX = this.clampTouchX(touchX);
        this.updateThumbPosition(this.touchX);
        this.updateProgressFromThumbs();
        this.notifyListeners();
        this.invalidate();
    }

    /**
     * Only signals the end of tracking; positions and values were already updated by the last down
     * or move.
     */
    private void onTouchRelease() {
        Iterator iterator = this.progressListeners.iterator();

        while (iterator.hasNext()) {
            ProgressListener progressListener = (ProgressListener) iterator.next();
            progressListener.onStopTracking(this);
        }

    }

    /**
     * Converts a center x into the pressed thumb's left edge using that thumb's own image width;
     * pressedThumb 0 changes nothing.
     */
    private void updateThumbPosition(int touchX) {
        if (this.thumbs.pressedThumb == 1) {
            this.thumbs.leftX = touchX - this.thumbs.rightDisabledDrawable.getIntrinsicWidth() / 2;
        } else if (this.thumbs.pressedThumb == 2) {
            this.thumbs.rightX = touchX - this.thumbs.leftDrawable.getIntrinsicWidth() / 2;
        } else if (this.thumbs.pressedThumb == 3) {
            this.thumbs.leftX = touchX - this.thumbs.rightDisabledDrawable.getIntrinsicWidth() / 2;
            this.thumbs.rightX = touchX - this.thumbs.leftDrawable.getIntrinsicWidth() / 2;
        }
    }

    /**
     * Recomputes both values from the thumb centers, undoing the conversion done in setThumbX.
     * Because of truncation, offsets 124 and 125 on a 248 px track over 0..100 both map to 50.
     */
    private void updateProgressFromThumbs() {
        this.process = this.positionToValue(this.thumbs.rightX + this.thumbs.leftDrawable.getIntrinsicWidth() / 2 - this.lineMarginLR);
        this.leftProcess = this.positionToValue(this.thumbs.leftX + this.thumbs.rightDisabledDrawable.getIntrinsicWidth() / 2 - this.lineMarginLR);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    public void removeOverlay(SliderOverlay overlay) {
        this.overlays.remove(overlay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!this.isEnabled()) {
            this.drawBackgroundOverlays(canvas);
            RectF trackRect = new RectF((float) this.lineMarginLR, (float) this.trackStyle.getTopY(), (float) (this.getWidth() - this.lineMarginLR), (float) this.trackStyle.getBottomY());
            canvas.drawRoundRect(trackRect, (float) this.trackStyle.strokeWidth / 2.0F, (float) this.trackStyle.strokeWidth / 2.0F, this.trackStyle.progressPaint);
            this.drawForegroundOverlays(canvas);
            this.drawDisabledThumb(canvas);
        } else {
            this.drawBackgroundOverlays(canvas);
            this.drawTrack(canvas);
            this.drawForegroundOverlays(canvas);
            this.drawThumbs(canvas);
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        this.setProcess(this.process);
        this.setProgressValue(1, this.leftProcess);
        Iterator it = this.sizeListeners.iterator();

        while (it.hasNext()) {
            SizeListener listener = (SizeListener) it.next();
            listener.onSizeChanged(this.getMeasuredWidth(), this.getMeasuredHeight());
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mViewHeight = 0;
        int mViewWidth = 0;
        if (this.thumbs.leftDrawable != null) {
            int thumbWidth = Math.max(this.minWidth, Math.min(this.maxWidth, this.thumbs.leftDrawable.getIntrinsicWidth()));
            mViewHeight = Math.max(this.minHeight, Math.min(this.maxHeight, this.thumbs.leftDrawable.getIntrinsicHeight()));
            mViewWidth = thumbWidth;
        }
        mViewWidth = resolveSizeAndState(mViewWidth, widthMeasureSpec, 0);
        mViewHeight = resolveSizeAndState(mViewHeight, heightMeasureSpec, 0);
        this.setMeasuredDimension(mViewWidth, mViewHeight + (this.pointMarginTop + this.pointMarginBottom));

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return true;
        }

        int posY = (int) event.getY();
        // Only touches within touchSlop pixels above or below the thumb band are handled.
        if (posY >= this.thumbs.getTop() - this.touchSlop && posY <= this.thumbs.getBottom() + this.touchSlop) {
            int touchX = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.onTouchDown(touchX);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.onTouchRelease();
                    break;
                case MotionEvent.ACTION_MOVE:
                    this.onTouchMove(touchX);
            }
            return true;

        } else {
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                this.onTouchRelease();
            }

            return false;
        }
    }

    public void removeSizeListener(SizeListener listener) {
        this.sizeListeners.remove(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        this.progressListeners.remove(listener);
    }

    /**
     * Applies a style's images, colors, stroke width and range values without clamping,
     * repositioning or redrawing. Loading the images resets both thumbs to the track start, and
     * the stored values are clamped and placed on the next layout through onLayout. coverColor
     * fills the span between the thumbs and uncoverColor the rest.
     */
    public void setAttr(ProgressStyle progressStyle) {
        if (progressStyle == null) {
            return;
        }
        this.thumbs.setLeftThumbImage(this.context, progressStyle.progressSrc);
        this.thumbs.setRightThumbImage(this.context, progressStyle.disableSrc);
        this.thumbs.setRightDisabledImage(this.context, progressStyle.rangeLeftProgressSrc);
        this.thumbs.setLeftDisabledImage(this.context, progressStyle.rangeLeftDisableSrc);
        this.trackStyle.setTrackColor(progressStyle.coverColor);
        this.trackStyle.setProgressColor(progressStyle.uncoverColor);
        this.trackStyle.setStrokeWidth(progressStyle.lineHeight);

        this.min = progressStyle.min;
        this.max = progressStyle.max;
        this.process = progressStyle.process;
        this.leftProcess = progressStyle.leftProcess;

    }

    /**
     * Only stored; the thumbs move to the new inset on the next setProgressValue or layout.
     */
    public void setLineMarginLR(int lineMarginLR) {
        this.lineMarginLR = lineMarginLR;
    }

    /**
     * min and max are only stored; the current values and thumbs are not re-clamped until the next
     * setProgressValue or layout.
     */
    public void setMax(int max) {
        this.max = max;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setPointMarginBottom(int pointMarginBottom) {
        this.pointMarginBottom = pointMarginBottom;
    }

    public void setPointMarginTop(int pointMarginTop) {
        this.pointMarginTop = pointMarginTop;
    }

    /**
     * Raises the bottom margin to at least margin and never lowers it: 3 against the current 5
     * keeps 5.
     */
    public void setPointMaxMarginBottom(int margin) {
        if (margin > this.pointMarginBottom) {
            this.pointMarginBottom = margin;
        }

    }

    /**
     * Raises the top margin in the same way as setPointMaxMarginBottom.
     */
    public void setPointMaxMarginTop(int margin) {
        if (margin > this.pointMarginTop) {
            this.pointMarginTop = margin;
        }

    }

    /**
     * Sets the rightX thumb's value through setProgressValue, so it ends within [leftProcess, max]
     * and not below min.
     */
    public void setProcess(int process) {
        this.setProgressValue(2, process);
    }

    /**
     * Takes effect on the next draw and touch; no redraw is requested here.
     */
    public void setRangeEnable(boolean isRangeEnabled) {
        this.rangeEnabled = isRangeEnabled;
    }

    /**
     * Places a thumb by its offset from the track start, clamped to [0, track length], and
     * redraws. Neither the value nor the listeners are updated. Type 2 is the rightX thumb and 1
     * the leftX thumb; any other type only redraws.
     */
    public void setThumbX(int type, int thumbX) {
        int totalWidth = this.getWidth() - this.lineMarginLR * 2;
        if (thumbX < 0) {
            thumbX = 0;
        }

        if (thumbX > totalWidth) {
            thumbX = totalWidth;
        }

        if (type == 2) {
            // Converts a track offset to the bitmap's left edge. Offset 124, margin 30 and a 24 px
            // wide thumb give 124 + 30 - 12 = 142. Each thumb uses the width of its own image here.
            this.thumbs.rightX = thumbX + this.lineMarginLR - this.thumbs.leftDrawable.getIntrinsicWidth() / 2;
        } else if (type == 1) {
            this.thumbs.leftX = thumbX + this.lineMarginLR - this.thumbs.rightDisabledDrawable.getIntrinsicWidth() / 2;
        }

        this.invalidate();
    }

    public void setRightThumbX(int rightThumbX) {
        this.setThumbX(2, rightThumbX);
    }

    /**
     * Clamps to [min, max], then against the other thumb's value so that values set here keep
     * leftProcess <= process. It moves the thumb and stores the clamped value itself, not one read
     * back from pixels. With leftProcess 20, direction 2 with 10 gives 20. Other directions do
     * nothing, and listeners are not notified.
     */
    public void setProgressValue(int direction, int value) {
        if (value > this.max) {
            value = this.max;
        }

        if (value < this.min) {
            value = this.min;
        }

        int thumbX;
        if (direction == 2) {
            if (value < this.leftProcess) {
                value = this.leftProcess;
            }

            thumbX = this.valueToPosition(value);
            this.setThumbX(2, thumbX);
            this.process = value;
        } else if (direction == 1) {
            if (value > this.process) {
                value = this.process;
            }

            thumbX = this.valueToPosition(value);
            this.setThumbX(1, thumbX);
            this.leftProcess = value;
        }

    }

    /**
     * Drawing hooks called on each onDraw in insertion order: drawBackground before the track, and
     * drawForeground after it but before the thumbs.
     */
    public interface SliderOverlay {
        void drawBackground(Canvas canvas, TrackStyle trackStyle);

        void drawForeground(Canvas canvas, ThumbState thumbState);
    }

    /**
     * Called from each onLayout with the measured width and height.
     */
    public interface SizeListener {
        void onSizeChanged(int width, int height);
    }

    /**
     * Each down and move calls onRightChanged and onLeftChanged, plus onRangeDragging and
     * onRangeChanged in range mode, and an up or cancel calls onStopTracking. Position arguments
     * are pixel offsets from the track start.
     */
    public interface ProgressListener {

        void onLeftChanged(HUISliderCore slider, int value);

        void onRangeChanged(HUISliderCore slider, int leftValue, int rightValue);

        void onRangeDragging(HUISliderCore slider, int leftPosition, int rightPosition);

        void onRightChanged(HUISliderCore slider, int position);

        void onStopTracking(HUISliderCore slider);

    }

    /**
     * Holds the two fill paints and the stroke width, while its geometry reads the slider's
     * margins and thumb image size.
     */
    public class TrackStyle {
        private Paint trackPaint;
        private Paint progressPaint;
        /**
         * Height of the track band; it stays 0 until setStrokeWidth, which gives a band of zero
         * height.
         */
        private int strokeWidth;

        private Paint createPaint(@ColorInt int color) {
            Paint paint = new Paint();
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
            return paint;
        }

        /**
         * The band is centered on the thumb midline: with pointMarginTop 5, a 24 px thumb and
         * stroke 4, the top is 5 + 12 - 2 = 15 and the bottom 5 + 12 + 2 = 19.
         */
        public int getBottomY() {
            return HUISliderCore.this.pointMarginTop + HUISliderCore.this.thumbs.getHeight() / 2 + HUISliderCore.this.trackStyle.strokeWidth / 2;
        }

        public int getStrokeWidth() {
            return this.strokeWidth;
        }

        public int getTopY() {
            return HUISliderCore.this.pointMarginTop + HUISliderCore.this.thumbs.getHeight() / 2 - HUISliderCore.this.trackStyle.strokeWidth / 2;
        }

        /**
         * Shared by valueToPosition, positionToValue and setThumbX; it is zero or negative when
         * the view is no wider than 2 * lineMarginLR.
         */
        public int getTrackLength() {
            return HUISliderCore.this.getWidth() - HUISliderCore.this.lineMarginLR * 2;
        }

        /**
         * Creates the paint on first use and recolors it afterwards, so the same Paint object
         * keeps being used.
         */
        public void setTrackColor(@ColorInt int trackColor) {
            if (this.trackPaint == null) {
                this.trackPaint = this.createPaint(trackColor);
            } else {
                this.trackPaint.setColor(trackColor);
            }

        }

        public void setStrokeWidth(int strokeWidth) {
            this.strokeWidth = strokeWidth;
        }

        public void setProgressColor(@ColorInt int progressColor) {
            if (this.progressPaint == null) {
                this.progressPaint = this.createPaint(progressColor);
            } else {
                this.progressPaint.setColor(progressColor);
            }

        }
    }

    /**
     * Pixel state of both thumbs, plus each image as a Drawable and a Bitmap rendered from it for
     * drawing. leftDrawable is the image of the rightX thumb and rightDisabledDrawable that of the
     * leftX thumb, and getWidth and getHeight both come from leftDrawable.
     */
    public class ThumbState {
        public Drawable leftDrawable;
        public Drawable rightDisabledDrawable;
        public Drawable leftDisabledDrawable;
        public Drawable rightDrawable;
        public Bitmap leftBitmap;
        public Bitmap rightBitmap;
        public Bitmap leftDisabledBitmap;
        public Bitmap rightDisabledBitmap;
        /**
         * Left edges in view pixels, not centers.
         */
        public int leftX;
        public int rightX;
        /**
         * -1 marks a value not yet computed; drawThumbs fills it.
         */
        public int topY = -1;
        public int bottomY = -1;
        /**
         * 0 none, 1 the leftX thumb, 2 the rightX thumb, 3 both after a tie.
         */
        public int pressedThumb = 0;

        /**
         * The drawables and bitmaps are shared references, so only the coordinates and pressed
         * state are independent of the original.
         */
        public ThumbState copy() {
            ThumbState copy = new ThumbState();
            copy.leftDrawable = leftDrawable;
            copy.leftBitmap = leftBitmap;
            copy.rightDrawable = rightDrawable;
            copy.rightBitmap = rightBitmap;
            copy.rightDisabledDrawable = rightDisabledDrawable;
            copy.rightDisabledBitmap = rightDisabledBitmap;
            copy.leftDisabledDrawable = leftDisabledDrawable;
            copy.leftDisabledBitmap = leftDisabledBitmap;
            copy.leftX = leftX;
            copy.rightX = rightX;
            copy.topY = topY;
            copy.bottomY = bottomY;
            copy.pressedThumb = pressedThumb;
            return copy;
        }

        /**
         * Bottom of the thumb band: pointMarginTop plus the main image height.
         */
        public int getBottom() {
            return HUISliderCore.this.pointMarginTop + HUISliderCore.this.thumbs.getHeight();
        }

        public int getHeight() {
            return this.leftDrawable.getIntrinsicHeight();
        }

        public int getTop() {
            return HUISliderCore.this.pointMarginTop;
        }

        public int getWidth() {
            return this.leftDrawable.getIntrinsicWidth();
        }

        /**
         * Sets the image drawn while the slider is disabled, and also uses it for
         * leftDisabledDrawable when that is still null.
         */
        public void setRightThumbImage(Context context, @DrawableRes int disabledSrc) {
            this.rightDrawable = context.getResources().getDrawable(disabledSrc);
            this.rightBitmap = BitmapUtils.drawableToBitmap(this.rightDrawable);
            if (this.leftDisabledDrawable == null) {
                this.leftDisabledDrawable = context.getResources().getDrawable(disabledSrc);
                this.leftDisabledBitmap = BitmapUtils.drawableToBitmap(this.leftDisabledDrawable);
            }

        }

        /**
         * Sets the rightX thumb image and resets rightX so its center sits at the track start.
         * While rightDisabledDrawable is null it also supplies the leftX thumb image, which resets
         * leftX in turn.
         */
        public void setLeftThumbImage(Context context, @DrawableRes int progressSrc) {
            this.leftDrawable = context.getResources().getDrawable(progressSrc);
            this.leftBitmap = BitmapUtils.drawableToBitmap(this.leftDrawable);
            this.rightX = HUISliderCore.this.lineMarginLR - this.leftDrawable.getIntrinsicWidth() / 2;
            if (this.rightDisabledDrawable == null) {
                this.setRightDisabledImage(context, progressSrc);
            }
        }

        public void setLeftDisabledImage(Context context, @DrawableRes int rightDisabledSrc) {
            this.leftDisabledDrawable = context.getResources().getDrawable(rightDisabledSrc);
            this.leftDisabledBitmap = BitmapUtils.drawableToBitmap(this.leftDisabledDrawable);
        }

        /**
         * Sets the leftX thumb image and resets leftX so that this image's center sits at the
         * track start.
         */
        public void setRightDisabledImage(Context context, @DrawableRes int rightDisabledSrc) {
            this.rightDisabledDrawable = context.getResources().getDrawable(rightDisabledSrc);
            this.rightDisabledBitmap = BitmapUtils.drawableToBitmap(this.rightDisabledDrawable);
            this.leftX = HUISliderCore.this.lineMarginLR - this.rightDisabledDrawable.getIntrinsicWidth() / 2;
        }
    }
}
