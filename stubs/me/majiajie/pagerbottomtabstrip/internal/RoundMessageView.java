// Stand-in for PagerBottomTabStrip's RoundMessageView (me.majiajie.pagerbottomtabstrip.internal, not served): a red dot or a red count badge.
package me.majiajie.pagerbottomtabstrip.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class RoundMessageView extends FrameLayout {
    private final View dot;
    private final TextView count;

    public RoundMessageView(Context context) { this(context, null); }

    public RoundMessageView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public RoundMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float d = context.getResources().getDisplayMetrics().density;
        dot = new View(context);
        dot.setBackground(oval());
        addView(dot, new LayoutParams((int) (8 * d), (int) (8 * d), Gravity.CENTER));
        count = new TextView(context);
        count.setBackground(oval());
        count.setTextColor(Color.WHITE);
        count.setTextSize(10);
        count.setGravity(Gravity.CENTER);
        count.setMinWidth((int) (16 * d));
        addView(count, new LayoutParams(LayoutParams.WRAP_CONTENT, (int) (16 * d), Gravity.CENTER));
        dot.setVisibility(GONE);
        count.setVisibility(GONE);
    }

    private static GradientDrawable oval() {
        GradientDrawable g = new GradientDrawable();
        g.setCornerRadius(1000f);
        g.setColor(0xFFE64545);
        return g;
    }

    public void setMessageNumber(int number) {
        count.setText(number > 99 ? "99+" : String.valueOf(number));
        count.setVisibility(number > 0 ? VISIBLE : GONE);
        if (number > 0) dot.setVisibility(GONE);
    }

    public void setHasMessage(boolean hasMessage) {
        dot.setVisibility(hasMessage && count.getVisibility() != VISIBLE ? VISIBLE : GONE);
    }
}
