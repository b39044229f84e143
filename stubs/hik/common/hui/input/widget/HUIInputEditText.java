// Stand-in for the HUI input field (hik.common.hui.input.widget, missing): clear button, state-dependent left icon, under-line, focus listener.
package hik.common.hui.input.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class HUIInputEditText extends AppCompatEditText {
    private Drawable clearDrawable, leftNormal, leftPressed, leftFocused;
    private boolean clearVisible, managed, hasLine;
    private int lineColor, lineFocusedColor;
    private OnFocusChangeListener customerFocusListener;
    private Paint linePaint;

    public HUIInputEditText(Context context) {
        super(context);
    }

    public HUIInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClearDrawable(Drawable drawable) {
        clearDrawable = drawable;
        refreshDrawables();
    }

    public void setClearDrawableVisible(boolean visible) {
        clearVisible = visible;
        refreshDrawables();
    }

    public void setLeftDrawables(Drawable normal, Drawable pressed, Drawable focused) {
        leftNormal = normal;
        leftPressed = pressed;
        leftFocused = focused;
        refreshDrawables();
    }

    public void setLineColors(int normal, int focused) {
        lineColor = normal;
        lineFocusedColor = focused;
        hasLine = true;
        invalidate();
    }

    public void setOnCustomerFocusChangeListener(OnFocusChangeListener listener) {
        customerFocusListener = listener;
    }

    private boolean clearShown() {
        return clearVisible && clearDrawable != null && isFocused() && length() > 0;
    }

    private void refreshDrawables() {
        managed = true;
        Drawable left = isFocused() && leftFocused != null ? leftFocused : isPressed() && leftPressed != null ? leftPressed : leftNormal;
        setCompoundDrawablesWithIntrinsicBounds(left, null, clearShown() ? clearDrawable : null, null);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (managed) refreshDrawables();
        if (customerFocusListener != null) customerFocusListener.onFocusChange(this, focused);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (managed) refreshDrawables();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clearShown()
                && event.getX() >= getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasLine) {
            if (linePaint == null) linePaint = new Paint();
            linePaint.setColor(isFocused() ? lineFocusedColor : lineColor);
            float y = getHeight() - 1 + getScrollY();
            canvas.drawRect(getScrollX(), y, getScrollX() + getWidth(), y + 1, linePaint);
        }
    }
}
