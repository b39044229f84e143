/*
 * An EditText that shows a clear icon on its right while it has focus and holds text, and empties
 * itself when that icon area is tapped. Focus changes and text changes both end in
 * setClearIconVisible. The focused flag makes text changes show the icon only while the field has
 * focus. The icon is the right compound drawable from the layout, or a fallback resource if none
 * is set.
 */
package hik.isee.auth.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.mellera.utils.ResourceUtils;

import hik.isee.auth.R;

import java.util.Objects;

/**
 * 自定义带清除按钮的EditText
 */
public class LoginClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    /**
     * Right-hand icon kept aside so it can be removed and put back; its bounds are set once in
     * initView and reused on every show.
     */
    private Drawable clearDrawable;
    /**
     * Copy of the last focus state from onFocusChange, read by onTextChanged.
     */
    private boolean focused;

    public LoginClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public LoginClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Index 2 is the right drawable in the left, top, right, bottom order.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ResourceUtils.getDrawable(R.drawable.hui_input_ic_empty_grey_24);
        }
        setTextColor(ResourceUtils.getColor(R.color.hui_neutral2));
        // setCompoundDrawables uses the drawable's existing bounds, so they must be set before the
        // icon is first shown.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            // requireNonNull throws if getText returns null; otherwise the icon shows only for
            // non-empty text.
            setClearIconVisible(Objects.requireNonNull(getText()).length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while unfocused leaves the icon hidden.
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Checks the drawable currently attached, so taps do nothing while the icon is hidden.
            if (getCompoundDrawables()[2] != null) {
                // The hit zone lies between the drawable area's left edge and the inner right
                // padding; e.g. width 300, total right padding 60 and padding 12 accept x from 240
                // to 288.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));

                if (touchable) {
                    // Emptying the text fires onTextChanged, which hides the icon if focused.
                    this.setText("");
                }
            }
        }
        // The event is always passed on, so normal cursor and focus handling still run.
        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        // Passing null as the right drawable removes the icon and keeps the other three.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }
}
