package hik.isee.vmsphone.widget.timebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.mellera.utils.HikTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import hik.isee.mediasource.vnsc.model.RecordParam;
import hik.isee.mediasource.vnsc.model.RecordSegment;
import hik.isee.vmsphone.model.RecordQueryCondition;
import hik.isee.vmsphone.ui.preview.PlayWindowView;

/**
 * A day's time ruler: the middle line marks the current time, the recorded spans are drawn as bars, a drag moves
 * the time and a pinch changes the scale. It shows the records of a given list, or those a play window finds for
 * its camera (then it also passes on the window's record search result: "0" records, other codes none).
 */
public class TimeBarView extends View {
    private static final long DAY = 24L * 3600 * 1000;
    private static final long[] TICKS = {60_000L, 300_000L, 600_000L, 1_800_000L, 3_600_000L, 7_200_000L, 14_400_000L};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<long[]> records = new ArrayList<>();
    private final ScaleGestureDetector scaleDetector;
    private TimeBarListener listener;
    private PlayWindowView playWindow;
    private long dayStart = HikTimeUtils.getTodayStartCalendar().getTimeInMillis();
    private long currentTime = System.currentTimeMillis();
    private float msPerPx = 20_000f;
    private float lastX;
    private boolean dragging;
    private String resourceIndexCode = "";

    public TimeBarView(Context context) {
        this(context, null);
    }

    public TimeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                msPerPx = Math.max(500f, Math.min(DAY / (float) Math.max(getWidth(), 1), msPerPx / detector.getScaleFactor()));
                invalidate();
                if (listener != null) listener.onScaleChanged();
                return true;
            }
        });
    }

    public void setTimeBarCallback(TimeBarListener listener) {
        this.listener = listener;
    }

    /** Shows the records that window finds for its camera, and its record search results. */
    public void setPlayWindow(PlayWindowView window) {
        if (playWindow != null && playWindow != window) {
            playWindow.setOnShowQueryRecordInfoListener(null);
            playWindow.setOnPreviewRecordPlanListener(null);
        }
        playWindow = window;
        window.setOnPreviewRecordPlanListener(result -> reportSearchResult(result));
        window.setOnShowQueryRecordInfoListener(new PlayWindowView.QueryRecordInfoListener() {
            @Override
            public void onQueryRecord() {
            }

            @Override
            public void onShowRecordInfo(RecordQueryCondition condition, RecordParam param) {
                showRecords(param);
            }
        });
        showRecords(window.getRecordParam());
        String plan = window.getPreviewHasRecordPlanValue();
        if (!TextUtils.isEmpty(plan)) reportSearchResult(plan);
    }

    private void showRecords(RecordParam param) {
        setRecordList(param == null ? null : param.getList());
        if (param != null && param.getList() != null && !param.getList().isEmpty()) reportSearchResult("0");
    }

    private void reportSearchResult(String code) {
        // A window that lets go of its camera clears its result (null): there is nothing to tell.
        if (listener == null || code == null) return;
        listener.onRecordSearchResult(code);
        listener.onRecordQueryResult(code);
    }

    /** Shows the day that begins at dayStart, at the current time when that day is today. */
    public void updateTime(long dayStart) {
        this.dayStart = dayStart;
        long now = System.currentTimeMillis();
        currentTime = now >= dayStart && now < dayStart + DAY ? now : dayStart;
        invalidate();
    }

    /** Forgets the records and shows the given time of its day. */
    public void reset(long time) {
        records.clear();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        dayStart = c.getTimeInMillis();
        currentTime = time;
        invalidate();
        if (listener != null) {
            listener.onReset();
            listener.onRefreshRequested();
        }
    }

    /** Back to the current time of the shown day. */
    public void resetScroll() {
        updateTime(dayStart);
    }

    public void refresh() {
        invalidate();
    }

    public void setCurrentTime(long time) {
        if (dragging) return;
        currentTime = time;
        invalidate();
        if (listener != null) {
            listener.onTimeChanged(time);
            listener.onTimeChangedPreview(time);
        }
    }

    public void setSelectTime(long time) {
        currentTime = time;
        invalidate();
    }

    public void setCurrentDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        dayStart = c.getTimeInMillis();
        invalidate();
    }

    public void setResourceIndexCode(String indexCode) {
        resourceIndexCode = indexCode == null ? "" : indexCode;
    }

    public void clearData() {
        records.clear();
        invalidate();
    }

    public void setRecordList(List<RecordSegment> segments) {
        records.clear();
        if (segments != null) {
            for (RecordSegment s : segments) {
                if (s.getBeginTime() == null || s.getEndTime() == null) continue;
                records.add(new long[]{HikTimeUtils.strISO2Calendar(s.getBeginTime()).getTimeInMillis(),
                        HikTimeUtils.strISO2Calendar(s.getEndTime()).getTimeInMillis()});
            }
        }
        invalidate();
    }

    /** The first recorded moment shown, -1 without records. */
    public long getRecordStartTime() {
        return records.isEmpty() ? -1L : records.get(0)[0];
    }

    /** The last recorded moment shown, -1 without records. */
    public long getRecordEndTime() {
        return records.isEmpty() ? -1L : records.get(records.size() - 1)[1];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onScrollStart();
                    listener.onTouchStart();
                    listener.onSlideStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    currentTime = Math.max(dayStart, Math.min(dayStart + DAY - 1000, currentTime - (long) ((event.getX() - lastX) * msPerPx)));
                    invalidate();
                    if (listener != null) {
                        listener.onScrolling(currentTime);
                        listener.onTimeScrolling(currentTime);
                        listener.onTimeDragging(currentTime);
                    }
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                lastX = event.getX(event.getActionIndex() == 0 ? 1 : 0);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) {
                    listener.onScrollEnd(currentTime);
                    listener.onTimeSelected(currentTime);
                    listener.onTouchUp(currentTime);
                    listener.onTouchEnd();
                    listener.onSlideEnd();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) return;
        float center = w / 2f;
        long left = currentTime - (long) (center * msPerPx);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.argb(140, 33, 150, 243));
        for (long[] r : records) {
            float x0 = (r[0] - left) / msPerPx, x1 = (r[1] - left) / msPerPx;
            if (x1 >= 0 && x0 <= w) canvas.drawRect(Math.max(0, x0), h * 0.35f, Math.min(w, x1), h, paint);
        }
        long tick = TICKS[TICKS.length - 1];
        for (long t : TICKS) {
            if (t / msPerPx >= 60 * getResources().getDisplayMetrics().density) {
                tick = t;
                break;
            }
        }
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
        paint.setTextSize(h * 0.22f);
        paint.setTextAlign(Paint.Align.CENTER);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", Locale.getDefault());
        for (long t = dayStart + ((Math.max(left, dayStart) - dayStart) / tick) * tick; t <= dayStart + DAY; t += tick) {
            float x = (t - left) / msPerPx;
            if (x > w) break;
            canvas.drawLine(x, h * 0.35f, x, h * 0.6f, paint);
            canvas.drawText(format.format(new Date(t)), x, h * 0.28f, paint);
        }
        paint.setColor(Color.rgb(255, 87, 34));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        canvas.drawLine(center, 0, center, h, paint);
    }

    /**
     * What the bar tells: record search results, drags (start, moving, end), scale changes, resets and time changes.
     * Each screen listens to the events it needs.
     */
    public interface TimeBarListener {
        default void onRecordSearchResult(String code) {}

        default void onRecordQueryResult(String code) {}

        default void onScrollStart() {}

        default void onTouchStart() {}

        default void onSlideStart() {}

        default void onScrolling(long location) {}

        default void onTimeScrolling(long selectTime) {}

        default void onTimeDragging(long time) {}

        default void onScrollEnd(long time) {}

        default void onTimeSelected(long selectTime) {}

        default void onTouchUp(long time) {}

        default void onTouchEnd() {}

        default void onSlideEnd() {}

        default void onScaleChanged() {}

        default void onReset() {}

        default void onRefreshRequested() {}

        default void onTimeChanged(long location) {}

        default void onTimeChangedPreview(long time) {}
    }
}
