/*
 * Shows two time labels on either side of a HUISliderCore inside a RelativeLayout: the left label
 * shows the current progress and the right label shows the max. Both values are read as seconds
 * and formatted with the patterns in VideoStyle. Construction places the labels, registers a
 * listener for left-thumb moves and seeds both values from the slider. release undoes that setup.
 */
package hik.common.hui.slider.label;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hik.common.hui.slider.HUISliderCore;
import hik.common.hui.slider.style.VideoStyle;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class SliderLabels {
    private Context context;
    private HUISliderCore slider;
    private ProgressListener listener;
    private VideoStyle style;
    private ViewGroup container;
    private TextView startLabel, endLabel;
    /**
     * Raw pixels, applied to any container side whose padding is 0.
     */
    private int defaultPadding = 16;
    private int progress;
    private int max;

    public SliderLabels(Context context, HUISliderCore slider, ViewGroup container, VideoStyle style) {
        this.context = context;
        this.style = style;
        this.slider = slider;
        this.container = container;
        init();
    }


    /**
     * Index 0 builds the left label; any other index builds the right one. The label is added
     * first, and then the slider's own RelativeLayout params get RIGHT_OF or LEFT_OF its id. This
     * leaves the slider between the labels and requires the slider to sit in a RelativeLayout.
     */
    private TextView createLabel(int index) {
        TextView textView = new TextView(context);

        int id = View.generateViewId();
        textView.setId(id);
        RelativeLayout.LayoutParams tvLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvLp.addRule(RelativeLayout.CENTER_VERTICAL);

        RelativeLayout.LayoutParams sliderLp = (RelativeLayout.LayoutParams) slider.getLayoutParams();
        if (index == 0) {
            tvLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            tvLp.rightMargin = style.margin;
            container.addView(textView, tvLp);
            sliderLp.addRule(RelativeLayout.RIGHT_OF, id);
        } else {
            tvLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tvLp.leftMargin = style.margin;
            container.addView(textView, tvLp);
            sliderLp.addRule(RelativeLayout.LEFT_OF, id);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
        textView.setTextColor(style.textColor);
        return textView;
    }

    /**
     * Splits seconds into hours, minutes and seconds, sets them on a Calendar for today and
     * formats that Calendar. Index 0 uses the current-time pattern and index 1 the total-time
     * pattern; any other index returns an empty string. For example, 3725 gives hour 1, minute 2,
     * second 5.
     */
    private String formatTime(int index, int time) {
        int sec = time % 60;
        int min = (time % 3600) / 60;
        int hour = time / 3600;

        SimpleDateFormat format;
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.SECOND, sec);
        calendar.set(Calendar.MINUTE, min);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        switch (index) {
            case 0:
                format = new SimpleDateFormat(style.curentFormat);
                break;
            case 1:
                format = new SimpleDateFormat(style.totalFormat);
                break;
            default:
                return "";

        }
        return format.format(calendar.getTime());
    }

    /**
     * The labels must exist before updateMax and updateProgress run, because both rewrite the
     * label text. Progress and max are read from the slider first, so the slider is fed its own
     * values back.
     */
    private void init() {
        startLabel = createLabel(0);
        endLabel = createLabel(1);

        slider.setPointMaxMarginBottom(slider.getPointMarginTop());
        listener = new ProgressListener();
        slider.addProgressListener(listener);

        applyPadding();
        progress = slider.getProcess();
        max = slider.getMax();
        updateMax(max);
        updateProgress(progress);
    }

    /**
     * Zero sides get defaultPadding and nonzero sides are kept. For example, padding (0, 8, 0, 0)
     * becomes (16, 8, 16, 16).
     */
    private void applyPadding() {


        int left = container.getPaddingLeft();
        int top = container.getPaddingTop();
        int right = container.getPaddingRight();
        int bottom = container.getPaddingBottom();
        left = left == 0 ? defaultPadding : left;
        top = top == 0 ? defaultPadding : top;
        right = right == 0 ? defaultPadding : right;
        bottom = bottom == 0 ? defaultPadding : bottom;

        container.setPadding(left, top, right, bottom);
    }

    /**
     * Rewrites both labels from the stored fields and pushes the stored progress into the slider.
     */
    private void refreshLabels() {
        String startTime = formatTime(0, progress);
        String endTime = formatTime(1, max);

        endLabel.setText(endTime);
        startLabel.setText(startTime);
        slider.setProcess(progress);
    }

    /**
     * Once this runs the labels are null, so updateProgress and updateMax must not be called
     * afterwards.
     */
    public void release() {
        container.removeView(startLabel);
        container.removeView(endLabel);
        startLabel = null;
        endLabel = null;
        slider.removeProgressListener(listener);
        listener = null;
    }

    public void updateProgress(int progress) {
        this.progress = progress;
        refreshLabels();
    }

    public void updateMax(int max) {
        this.max = max;
        slider.setMax(max);
        refreshLabels();
    }

    /**
     * Only left-thumb changes reach updateProgress; all other events are ignored.
     */
    public class ProgressListener implements HUISliderCore.ProgressListener {
        @Override
        public void onRangeChanged(HUISliderCore core, int min, int max) {

        }

        @Override
        public void onLeftChanged(HUISliderCore core, int start) {
            updateProgress(start);
        }

        @Override
        public void onRightChanged(HUISliderCore core, int end) {

        }

        @Override
        public void onRangeDragging(HUISliderCore core, int start, int end) {

        }

        @Override
        public void onStopTracking(HUISliderCore core) {

        }
    }
}
