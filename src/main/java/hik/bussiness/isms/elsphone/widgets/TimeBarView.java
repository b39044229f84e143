/*
 * Draws a horizontal time ruler for playback, where a pointer fixed at the centre marks
 * currentTime. Ticks fall every 10 minutes, zoom pixels apart, with a label every hour in mode 1
 * and a label on every tick plus ten sub-ticks in mode 2. Record segments are pre-rendered on a
 * computation thread into a bitmap at 30 px per 10 minutes, then shifted and stretched by zoom/30
 * on each draw. A one-finger drag moves currentTime, a pinch steps zoom between 30 and 480, and
 * both report through TimeBarCallback. setResourceIndexCode should precede setRecordSegments,
 * because the per-resource daylight-saving flag cache is keyed by that code.
 */
package hik.bussiness.isms.elsphone.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.blankj.utilcode.util.p;
import com.gxlog.GLog;

import hik.bussiness.isms.elsphone.R;
import hik.common.isms.basic.utils.ISMSUtils;
import hik.common.isms.basic.utils.DisplayUtils;
import hik.common.isms.corewrapper.utils.TimeUtils;
import hik.common.isms.corewrapper.utils.TimeZoneUtils;
import hik.common.isms.vmslogic.data.bean.RecordSegment;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class TimeBarView extends View {
    private static final String TAG = "TimeBarView";
    /**
     * width and height are set in onSizeChanged and stay 0 until layout. Tick counts and the
     * bitmap height depend on them.
     */
    private int height;
    private int width;
    private int lineWidth = p.a(1.0f);

    private int textSize = p.a(
            10.0f);

    private int scaleColor;

    private int textColor;

    private TextPaint textPaint;

    /**
     * Height of a short tick. Hour and labelled ticks are twice as long, and labels sit with their
     * baseline at 2 * tickLength + textSize.
     */
    private int tickLength;

    private Drawable pointer;

    private Paint linePaint;

    /**
     * 刻度线宽度
     */
    private int tickWidth;

    /**
     * 每10分钟对应的像素宽度
     */
    private float zoom;

    /**
     * 刻度模式：1 为普通刻度，2 为细分刻度
     */
    private int scaleMode;

    /**
     * Set when a second finger lands before any drag. While it is true, two-finger moves change
     * zoom and ACTION_UP skips onTimeClick.
     */
    private boolean zooming;

    private boolean dragging = false;

    private boolean touching = false;

    private float pinchDistance;

    /**
     * 历史两指之间的距离
     */
    private float pinchStartDistance;

    /**
     * Greater than 1 means the fingers spread, which applyZoom turns into a zoom-in step.
     */
    private float pinchRatio;

    /**
     * Blocks drags during a pinch and for 100 ms after it ends.
     */
    private boolean scaling = false;

    private long segmentStart;

    /**
     * Time in ms under the centre pointer. It starts at local midnight of today.
     */
    private long currentTime;

    private Paint segmentPaint;

    private List<RecordSegment> recordSegments;

    /**
     * Recomputed by drawTicks on every frame and read by drawRecords afterwards.
     */
    private long viewStartTime;

    private long visibleTime;

    /**
     * Null while a render is pending or after setDate. The previous bitmap is recycled before a
     * new render starts.
     */
    private Bitmap cachedBitmap;

    /**
     * Bumped by every render and by setDate. A bitmap that arrives from an older generation is
     * recycled instead of shown.
     */
    private int renderGeneration;

    /**
     * 录像段是否跨越夏令时切换
     */
    private boolean crossDay;

    /**
     * 按资源编号缓存的夏令时标志
     */
    private HashMap<String, Boolean> crossDayCache;

    private Matrix matrix;

    private TimeBarCallback callback;

    /**
     * 资源编号，用于区分缓存
     */
    private String resourceIndexCode;

    public TimeBarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (isInEditMode()) {
            return;
        }

        // Attributes are read before init because init copies textColor into textPaint.
        final TypedArray pointerAttribute = context.obtainStyledAttributes(attrs, R.styleable
                .elsphone_time_bar);
        scaleColor = pointerAttribute.getColor(R.styleable.elsphone_time_bar_scaleColor, ISMSUtils
                .getColor(R.color.elsphone_skin_playback_timebar_scale_color));
        textColor = pointerAttribute.getColor(R.styleable.elsphone_time_bar_textColor, ISMSUtils
                .getColor(R.color.elsphone_skin_playback_timebar_text_color));
        pointerAttribute.recycle();
        init();
    }

    public TimeBarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        final Drawable pointer     = ResourcesCompat.getDrawable(getContext().getResources(), R
                .drawable.elsphone_img_pointer_white,
                getContext().getTheme());

        this.pointer = pointer;

        tickWidth = p.a(1.0f);
        tickLength = p.a(8.0f);
        lineWidth = p.a(1.0f);
        textSize = p.a(DisplayUtils.getTextSizeDp());

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true); // 去锯齿
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        linePaint = new Paint();
        segmentPaint = new Paint();
        segmentPaint.setAntiAlias(false);
        recordSegments = new ArrayList<>();
        zoom = 30f;
        scaleMode = 1;
        currentTime = getStartOfDay(Calendar.getInstance().getTimeInMillis());
        crossDayCache = new HashMap<>();
        matrix = new Matrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        // Only a height change re-renders, since the bitmap height comes from the view height
        // while its width comes from the segments' time span.
        if (h != oldh) {
            preRenderRecords();
        }
    }

    /**
     * drawTicks must run before drawRecords because it sets viewStartTime. The pointer is drawn
     * last so it sits on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        preparePaint(canvas);
        drawTicks(canvas);
        drawRecords(canvas);
        drawPointer(canvas);
    }

    /**
     * 准备画刻度尺
     */
    private void preparePaint(Canvas canvas) {
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setColor(scaleColor);
    }

    /**
     * 画时间刻度尺
     *
     */
    private void drawTicks(Canvas canvas) {
        linePaint.setStrokeWidth(tickWidth);

        // Example: width 1080 and zoom 30 give 36 + 2 = 38 ticks. The extra two cover partial
        // ticks at the edges.
        int   count = (int) (width / zoom) + 2;
        float x;
        // 半个视图宽度对应的时长
        visibleTime = (long) (width / 2.0f * (600000f / zoom));
        // 视图左边缘对应的时间
        viewStartTime = (long) (currentTime - visibleTime);
        long timeUnit      = 10 * 60 * 1000; // 每个刻度10分钟
        // i counts 10-minute units since the epoch for the first tick drawn. formatTime turns it
        // back into a label.
        long i             = (long) Math.ceil(viewStartTime / timeUnit);
        // 加入偏移量
        long unitStartTime = (long) (timeUnit * i);
        // Pixel offset of tick i from the left edge. For non-negative times it lies between -zoom
        // and 0, so the first tick may start just off-screen.
        float  shiftOffset = (float) ((unitStartTime - viewStartTime) * (zoom / timeUnit));

        for (int j = 0; j < count; j++) {
            if (scaleMode == 1) {
                // Every sixth 10-minute unit is a whole hour from the epoch, which gets the long
                // tick and the label.
                if (i % 6 == 0) { // 整点，2倍刻度高度
                    canvas.drawLine(j * zoom + shiftOffset, 0, j * zoom + shiftOffset,
                            tickLength * 2, linePaint);

                    final String timeText      = formatTime(i);
                    final float  timeTextWidth = textPaint.measureText(timeText);

                    //绘制时间文字
                    canvas.drawText(timeText, j * zoom + shiftOffset - timeTextWidth/2,
                            tickLength*2 + textSize, textPaint); // 时间文字
                } else { // 1倍刻度高度
                    canvas.drawLine(j * zoom + shiftOffset, 0, j * zoom + shiftOffset,
                            tickLength, linePaint);
                }
            } else if (scaleMode == 2) {
                // Each unit is split into ten sub-ticks zoom/10 px apart (one minute each). Only k
                // == 0 draws the long tick and label.
                for (int k = 0; k < 10; k++) {
                    x = j * zoom + shiftOffset;
                    if (k == 0) { // 画刻度尺0的位置 高度加大
                        // 刻度尺的高度
                        canvas.drawLine(x, 0, x, tickLength * 2, linePaint);
                        final String timeText      = formatTime(i);
                        final float  timeTextWidth = textPaint.measureText(timeText);
                        canvas.drawText(timeText, x - timeTextWidth/2, tickLength*2 +
                                textSize, textPaint);
                    } else {
                        canvas.drawLine(x + k * zoom * 0.1f, 0, x + k * zoom * 0.1f, tickLength,
                                linePaint);
                    }
                }
            }
            i++;// 循环加一下个循环单位时间
        }
    }

    /**
     * 画录像信息
     *
     */
    private void drawRecords(Canvas canvas) {
        canvas.save();

        if (recordSegments.isEmpty()) {
            return;
        }

        if (cachedBitmap == null) {
            return;
        }

        final float shiftOffset;
        // segmentStart is the bitmap's left edge in time. It is set when the bitmap is delivered.
        shiftOffset = (segmentStart - viewStartTime) * (zoom / 600000f);
        // The bitmap sits below the tick labels plus a p.a(4.0f) gap.
        final float top    = tickLength * 2 + textSize + p.a(4.0f);
        // The bitmap was rendered at zoom 30, so zoom 90 stretches it 3x. zoom never goes below
        // 30, so no shrink is needed.
        final float factor = zoom / 30;

        matrix.reset();
        matrix.postTranslate(shiftOffset, top);
        if (factor > 1) {
            // Scaling about (shiftOffset, top) keeps the bitmap's left edge anchored after the
            // translation.
            matrix.postScale(factor, 1, shiftOffset, top);
        }

        canvas.drawBitmap(cachedBitmap, matrix, segmentPaint);

        canvas.restore();
    }

    /**
     * 画居中的指针
     *
     */
    private void drawPointer(Canvas canvas) {
        int pointerWidth = pointer.getMinimumWidth();
        pointer.setBounds(width / 2 - pointerWidth / 2, 0, width / 2 + pointerWidth / 2, height);
        pointer.draw(canvas);
    }

    private float touchX = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the view receives the whole gesture.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchX = event.getX();
                touching = true;
                dragging = false;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                // A pinch starts only with exactly two fingers and no drag already under way.
                if (event.getPointerCount() == 2 && !dragging) {
                    scaling = true;
                    pinchStartDistance = getPointerDistance(event);
                    zooming = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2 && zooming) {
                    pinchDistance = getPointerDistance(event);
                    // Guards the division below when no starting distance was recorded.
                    if (pinchStartDistance == 0) {
                        pinchStartDistance = pinchDistance;
                    }
                    // A change of more than 5 px moves zoom by a fixed 30, whatever the size of
                    // the ratio. Resetting the baseline means the next step needs another 5 px.
                    if (Math.abs(pinchDistance - pinchStartDistance) > 5) {
                        pinchRatio = pinchDistance / pinchStartDistance;
                        pinchStartDistance = pinchDistance;
                        applyZoom();
                    }
                    return true;
                }

                if (event.getPointerCount() == 1) {
                    handleDrag(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (zooming) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scaling = false;
                        }
                    }, 100);
                }
                // onTimeClick fires only at the end of a one-finger drag, not on a plain tap, and
                // carries the time under the pointer.
                if (!zooming && dragging) {
                    if (callback != null) {
                        callback.onTimeClick(currentTime);
                    }
                }
                dragging = false;
                touching = false;
                zooming = false;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Steps of 30 keep zoom a multiple of 30. Examples: 150 spread becomes 180, which is 160 or
     * more, so mode 2. 30 pinched becomes 0, which is reset to 30 with onMinZoom. 450 spread
     * becomes 480, which is clamped with onMaxZoom.
     */
    private void applyZoom() {
        if (pinchRatio > 1) {
            zoom += 30;
        } else {
            zoom -= 30;
        }

        if (zoom < 160) {
            scaleMode = 1;
            if (Math.abs(zoom) < 30) {
                zoom = 30;
                if (callback != null) {
                    callback.onMinZoom();
                }
            }
        } else if (zoom < 30 * 16) {
            scaleMode = 2;
        } else if (zoom >= 30 * 16) {
            scaleMode = 2;
            zoom = 30 * 16;
            if (callback != null) {
                callback.onMaxZoom();
            }
        }

        invalidate();
    }

    /**
     * Moving right moves time back. Example: at zoom 30, 10 px right subtracts 10 * 20000 =
     * 200,000 ms. touchX is updated even while scaling, so a drag after a pinch does not jump.
     */
    private void handleDrag(MotionEvent event) {
        float offset = event.getX() - touchX;
        // 移动不足1像素时忽略
        if (Math.abs(offset) < 1) {
            return;
        }

        touchX = event.getX();

        if (scaling) {
            return;
        }

        dragging = true;
        currentTime -= (long) (offset * (600000f / zoom));
        invalidate();

        if (callback != null) {
            callback.onTimeScroll(currentTime);
        }
    }

    private float getPointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * 更新时间轴指向最新的位置
     */
    public void setCurrentTime(long currentTime) {
        // Ignored while a finger is down, so outside updates do not fight a drag. Non-positive
        // times are ignored as well.
        if (currentTime <= 0 || touching) {
            return;
        }

        TimeZone zone = TimeZone.getDefault();

        // 反夏令时处理
        if (crossDay) {
            long dstTime = currentTime - 60 * 60 * 1000;
            if (TimeZoneUtils.isInRepeatedHour(zone, dstTime)) {
                this.currentTime = dstTime;

                if (!TimeZoneUtils.isInRepeatedHour(zone, this.currentTime + 1001)) {
                    this.crossDay = false;
                    // 需要修改缓存原来的标志
                    crossDayCache.put(resourceIndexCode, false);
                }
            } else {
                this.currentTime = currentTime;
            }
        } else {
            this.currentTime = currentTime;
        }

        if (callback != null) {
            callback.onCurrentTimeChanged(this.currentTime);
        }
        // postInvalidate lets this method be called off the UI thread.
        postInvalidate();
    }



    /**
     * A null list is ignored. The list is copied, and the crossDay flag is taken from the cache
     * for the current resourceIndexCode or computed on a cache miss.
     */
    public void setRecordSegments(List<RecordSegment> recordSegments) {
        if (recordSegments == null) {
            return;
        }
        this.recordSegments.clear();
        this.recordSegments.addAll(recordSegments);

        // 夏令时判断
        final Boolean isCrossDay = crossDayCache.get(resourceIndexCode);
        if (isCrossDay == null) {
            updateCrossDay(recordSegments);
        } else {
            this.crossDay = isCrossDay;
        }

        preRenderRecords();
    }

    @SuppressLint("CheckResult")
    private void preRenderRecords() {
        // With no segments the method returns before recycling, so any existing bitmap stays.
        if (recordSegments.isEmpty()) {
            return;
        }

        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        GLog.d(TAG, "start preDraw recordSegments");
        final long begin = System.currentTimeMillis();
        // The worker renders a snapshot, so later edits to recordSegments do not reach it. The
        // generation captured here decides whether the result is kept.
        final List<RecordSegment> segments = new ArrayList<>(recordSegments);
        final int generation = ++renderGeneration;
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                final RecordSegment firstSegment = segments.get(0);
                final RecordSegment lastSegment  = segments.get(segments
                        .size() - 1);

                final long start = TimeUtils.toMillis(
                        firstSegment.getBeginTime());

                final long end = TimeUtils.toMillis(
                        lastSegment.getEndTime());
                // Width uses the base scale of 30 px per 600000 ms. Example: 24 h = 86,400,000 ms
                // gives 4320 px, and Math.max keeps a zero-length span at 1 px.
                final float width  = (end - start) * (30 / 600000f);
                final float height = TimeBarView.this.height - tickLength * 2 - textSize - p
                        .a(8.0f);

                // If the computed height is not positive, createBitmap throws and RxJava routes it
                // to the error consumer, which only logs and invalidates.
                final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) width), (int) height, Bitmap
                        .Config
                        .RGB_565);
                final Canvas canvas = new Canvas(bitmap);

                float lTime;
                float rTime = -1;

                for (RecordSegment segment : segments) {
                    segmentPaint.setColor(getRecordColor(segment.getRecordType()));
                    final long beginTime = TimeUtils.toMillis(segment.getBeginTime());
                    final long endTime   = TimeUtils.toMillis(segment.getEndTime());

                    lTime = (beginTime - start) * (30 / 600000f);
                    // When a segment starts exactly where the previous one ended, its left edge
                    // moves back one pixel to overlap the previous rectangle.
                    if (lTime == rTime) {
                        lTime--;
                    }

                    rTime = (endTime - start) * (30 / 600000f);
                    canvas.drawRect(lTime, 0, rTime, height, segmentPaint);
                }

                e.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object bitmap) throws Exception {
                        onPreRendered((Bitmap) bitmap);
                    }

                    public void onPreRendered(Bitmap bitmap) throws Exception {
                        GLog.d(TAG,
                                "end preDraw , cost time is:" + (System.currentTimeMillis() -
                                        begin) + " ms");
                        // A render superseded by a newer render or by setDate is discarded.
                        if (generation != renderGeneration) {
                            bitmap.recycle();
                            return;
                        }
                        // segmentStart is set together with the bitmap so drawRecords always
                        // offsets the bitmap by its own start time.
                        segmentStart = TimeUtils.toMillis(segments.get(0).getBeginTime());
                        cachedBitmap = bitmap;
                        invalidate();


                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object throwable) throws Exception {
                        onPreRenderError((Throwable) throwable);
                    }

                    public void onPreRenderError(Throwable throwable) throws Exception {
                        GLog.d(TAG, "preDraw  failed " + throwable.getMessage());
                        invalidate();
                    }
                });
    }

    /**
     * 更新跨夏令时的标志
     *
     */
    private void updateCrossDay(List<RecordSegment> segments) {
        if (segments.size() <= 0) {
            crossDay = false;
            return;
        }

        final RecordSegment firstSegment = segments.get(0);
        final RecordSegment lastSegment  = segments.get(segments.size() - 1);

        final long begin = TimeUtils.toMillis(
                firstSegment.getBeginTime());
        final long end = TimeUtils.toMillis(
                lastSegment.getEndTime());

        // True when the first segment begins in daylight time and one hour after the last
        // segment's end is not in daylight time. The result is cached under resourceIndexCode.
        crossDay = TimeZoneUtils.isInDaylightTime(TimeZone.getDefault(), begin) &&
                !TimeZoneUtils.isInDaylightTime(TimeZone.getDefault(), end + 60 * 60 * 1000);
        crossDayCache.put(resourceIndexCode, crossDay);
    }

    /**
     * Same rule as updateCrossDay, with selectTime in place of the first segment's begin. Needs a
     * non-empty recordSegments, since get(-1) throws.
     */
    public void setSelectTime(long selectTime) {
        final long end = TimeUtils.toMillis(
                recordSegments.get(recordSegments.size() - 1).getEndTime());
        crossDay = TimeZoneUtils.isInDaylightTime(TimeZone.getDefault(), selectTime) &&
                !TimeZoneUtils.isInDaylightTime(TimeZone.getDefault(), end + 60 * 60 * 1000);
        crossDayCache.put(resourceIndexCode, crossDay);
    }


    public void setResourceIndexCode(String resourceIndexCode) {
        this.resourceIndexCode = resourceIndexCode;
    }

    /**
     * Clearing the segments and bumping the generation discards any pending render. The date's own
     * time, not its midnight, goes through setCurrentTime, which ignores it while touching.
     */
    public void setDate(Date date) {
        recordSegments.clear();
        renderGeneration++;
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }

        setCurrentTime(date.getTime());
    }

    /**
     * Record types 0, 4, 1 and 6 get their own colours, and any other type gets the "other"
     * colour.
     */
    private int getRecordColor(int recordType) {
        int color;
        switch (recordType) {
            case 0:
                color = ContextCompat.getColor(getContext(),
                        R.color.elsphone_playback_available_plan);
                break;
            case 4:
                color = ContextCompat.getColor(getContext(),
                        R.color.elsphone_playback_available_alarm);
                break;
            case 1:
                color = ContextCompat.getColor(getContext(),
                        R.color.elsphone_playback_available_move);
                break;
            case 6:
                color = ContextCompat.getColor(getContext(),
                        R.color.elsphone_playback_available_operate);
                break;
            default:
                color = ContextCompat.getColor(getContext(),
                        R.color.elsphone_playback_available_other);
                break;
        }
        return color;
    }

    /**
     * Uses the default time zone, so the result is local midnight.
     */
    public long getStartOfDay(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(timeMillis));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * i counts 10-minute units since the epoch. Example: i = 6 is 3,600,000 ms, formatted in the
     * default zone. A new formatter is made on each call.
     */
    public String formatTime(long i) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(i * 10 * 60 *
                1000));
    }

    public void setTimeBarCallback(TimeBarCallback callback) {
        this.callback = callback;
    }

    /**
     * onCurrentTimeChanged comes from setCurrentTime, onTimeScroll from each drag step,
     * onTimeClick from the end of a drag, and onMaxZoom and onMinZoom from the zoom limits in
     * applyZoom.
     */
    public interface TimeBarCallback {
        void onCurrentTimeChanged(long newTime);

        void onTimeScroll(long newTime);

        void onTimeClick(long selectTime);

        void onMaxZoom();

        void onMinZoom();

    }
}
