// Stand-in for the maker's ISMS base library: a title bar with a back button on the left and the title in the middle.
package hik.common.isms.basic.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class IsmsCommonTitleBar extends FrameLayout {
    private final TextView leftView;
    private final TextView titleView;

    public IsmsCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftView = new TextView(context);
        leftView.setText("<");
        leftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        leftView.setTextColor(Color.BLACK);
        leftView.setGravity(Gravity.CENTER);
        int w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        addView(leftView, new LayoutParams(w, LayoutParams.MATCH_PARENT, Gravity.START | Gravity.CENTER_VERTICAL));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitleTextStr(String title) {
        titleView.setText(title);
    }

    public void setLeftViewOnClickListener(OnClickListener listener) {
        leftView.setOnClickListener(listener);
    }
}
