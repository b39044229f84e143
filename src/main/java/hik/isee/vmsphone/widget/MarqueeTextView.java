package hik.isee.vmsphone.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯控制类，保证在任意情况下跑马灯滚动不会停止
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMarquee();
    }

    private void initMarquee() {
        setupMarquee();
    }

    // Not named startMarquee: that would replace TextView's own method, which the view calls each time it is
    // attached again (as the window grid does on every layout), asking for a layout during layout.
    public void setupMarquee() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A value of -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
        requestFocus();
    }

    @Override
    public boolean isFocused() {
        // A marquee only scrolls while its view reports focus. Always returning true keeps it
        // scrolling when another view holds focus.
        return true;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Marquee settings are applied again after events that can stop the scrolling.
        setupMarquee();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupMarquee();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        //如果 TextView 随着父 View 一起可见的话，就启动跑马灯
        if (visibility == VISIBLE) {
            setupMarquee();
        }
    }
}
