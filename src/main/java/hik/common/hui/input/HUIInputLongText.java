/*
 * Builds a multi-line text field that keeps its text within maxNum characters, draws a running
 * "count/max" counter in its bottom-right corner, and shares vertical touch scrolling with a
 * scrolling parent. The view registers itself as its own TextWatcher and focus listener during
 * construction, so edits and focus changes arrive through its own callbacks and are then passed on
 * to the optional outside listeners. The focus state saved in onFocusChange decides whether
 * onTextChanged truncates. dispatchTouchEvent, onTouchEvent and onScrollChanged share
 * parentTouchAllowed and scrolling to decide when the parent may take the gesture back.
 */
package hik.common.hui.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;
import java.text.MessageFormat;

/**
 * 长文本输入框
 */

public class HUIInputLongText extends AppCompatEditText implements TextWatcher,
    View.OnFocusChangeListener {
    @ColorInt private int superscriptTextColor;//字数提示颜色
    private int maxNum;//可输入字符最大值
    private Paint paint;
    private Rect textBounds;
    private int superscriptTextSize;
    private boolean hasFocus;
    /**
     * Set to false on each ACTION_DOWN and back to true once the content scroll reaches its top or
     * bottom; while false and the text is non-empty, touches ask the parent not to intercept.
     */
    private boolean parentTouchAllowed = true;
    private int scrollThreshold;
    /**
     * Set by any content scroll and cleared on each ACTION_DOWN, so it tells whether the current
     * gesture scrolled the text.
     */
    private boolean scrolling = false;
    private float downY = 0;
    private TextWatcher textWatcher;
    private View.OnFocusChangeListener customFocusListener;

    public HUIInputLongText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public HUIInputLongText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Both constructors end here; the paint and bounds rectangle are created so that onDraw has
     * them, and the view listens to its own text and focus events.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HUIInputLongText);
        superscriptTextColor = ta.getColor(R.styleable.HUIInputLongText_hui_input_superscript_text_color, ContextCompat.getColor(getContext(), R.color.hui_neutral3));
        // With no attribute the limit is 100, so the counter starts at "0/100".
        maxNum = ta.getInt(R.styleable.HUIInputLongText_hui_input_max_num, 100);
        ta.recycle();
        superscriptTextSize = getResources().getDimensionPixelOffset(R.dimen.sp14);
        initTextStyle();
        paint = new Paint();
        textBounds = new Rect();
        setTextCursor(R.drawable.hui_input_cursor_shape);
        addTextChangedListener(this);
        setOnFocusChangeListener(this);
    }

    private void initTextStyle() {
        setTextSize(16);
        setTextColor(ContextCompat.getColor(getContext(), R.color.hui_neutral2));
        setHintTextColor(ContextCompat.getColor(getContext(), R.color.hui_neutral4));
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.hui_white));
        setGravity(Gravity.TOP | Gravity.START);
        // The 36dp bottom padding keeps a strip below the text for the counter drawn in onDraw.
        setPadding(getDefaultPaddingLeftRight(),
                getResources().getDimensionPixelOffset(R.dimen.vertical_dp_12),
                getDefaultPaddingLeftRight(),
                getResources().getDimensionPixelOffset(R.dimen.vertical_dp_36));
    }

    private int getDefaultPaddingLeftRight() {
        return getResources().getDimensionPixelSize(R.dimen.horizontal_dp_16);
    }

    /**
     * 修改光标样式
     */
    private void setTextCursor(@DrawableRes int resId) {
        // Writes the drawable resource into private TextView and editor fields by reflection; any
        // exception from the lookups is caught and printed, and the platform's default cursor is
        // kept.
        try {
            Drawable cursorDrawable = ContextCompat.getDrawable(getContext(), resId);
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            if (mCursorDrawableRes == null) {
                return;
            }
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(this, resId);
            Field mEditor = TextView.class.getDeclaredField("mEditor");
            mEditor.setAccessible(true);
            Object obj = mEditor.get(this);
            if (obj == null) {
                return;
            }
            Field mCursorDrawable = obj.getClass().getDeclaredField("mCursorDrawable");
            if (mCursorDrawable == null) {
                return;
            }
            mCursorDrawable.setAccessible(true);
            mCursorDrawable.set(obj, new Drawable[]{cursorDrawable, cursorDrawable});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (null != textWatcher) {
            textWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (null != textWatcher) {
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A new gesture starts with the parent locked out and no scroll recorded, so
            // onTouchEvent can claim the gesture before any scrolling.
            case MotionEvent.ACTION_DOWN:
                parentTouchAllowed = false;
                scrolling = false;
                downY = 0;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The numbers are passed as strings so MessageFormat does not apply locale grouping; 1200
        // characters against a limit of 2000 shows "1200/2000", not "1,200/2,000".
        String txtNumInfo =
            MessageFormat.format("{0}/{1}", String.valueOf(getText().length()), String.valueOf(maxNum));
        paint.setColor(superscriptTextColor);
        paint.setTextSize(superscriptTextSize);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.getTextBounds(txtNumInfo, 0, txtNumInfo.length(), textBounds);
        // Adding getScrollX and getScrollY cancels the canvas scroll, so the counter stays fixed
        // at the bottom-right corner while the text scrolls; its right edge sits 16dp from the
        // right side and its baseline 8dp above the bottom.
        canvas.drawText(txtNumInfo,
            getMeasuredWidth() + getScrollX() - textBounds.width() - getResources()
                .getDimensionPixelOffset(R.dimen.horizontal_dp_16), getHeight() + getScrollY() - getResources()
                .getDimensionPixelOffset(R.dimen.horizontal_dp_8), paint);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Recorded before forwarding, because onTextChanged truncates only while the view has
        // focus.
        this.hasFocus = hasFocus;
        if (customFocusListener != null) {
            customFocusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        scrolling = true;
        // The parent may intercept again once the content scroll position reaches 0 or
        // scrollThreshold, the bottom: the text height less the height it is shown in.
        scrollThreshold = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (t == scrollThreshold || t == 0) {
            getParent().requestDisallowInterceptTouchEvent(false);
            parentTouchAllowed = true;
        }
    }

    /**
     * TextWatcher
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
        // Truncation happens only while focused. With maxNum 100 and 105 characters pasted, the
        // text becomes the first 100 characters and the cursor moves to its end.
        if (hasFocus && !TextUtils.isEmpty(s) && s.length() > maxNum) {
            s = s.subSequence(0, maxNum);
            // setText runs onTextChanged again with exactly maxNum characters, which fails the
            // length test, so the nested call does not truncate again.
            setText(s);
            setSelection(s.length());
        }
        if (null != textWatcher) {
            textWatcher.onTextChanged(s, start, lengthBefore, lengthAfter);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the gesture is still claimed and there is text to scroll, each touch event asks
        // the parent again not to intercept.
        if (!parentTouchAllowed && this.getText().toString().length() > 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // 松开时根据滑动距离让父控件重新拦截
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (downY == 0) { downY = event.getRawY(); }
            if ((Math.abs(downY - event.getRawY()) > 20.f) && !scrolling) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 禁用复制/粘贴，设置输入框不可长按获取焦点
     */
    public void setForbidCopyAndPaste(boolean isForbid) {
        // 设置输入框不可长按获取焦点
        this.setLongClickable(!isForbid);
        // Passing false disables selection and long-press, and the null callbacks below restore
        // the default action modes.
        this.setTextIsSelectable(!isForbid);
        this.setCustomSelectionActionModeCallback(isForbid ? new ForbidCopyPasteCallback() : null);
        // 设置输入框不可点击出现复制/粘贴提示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setCustomInsertionActionModeCallback exists only from API 23, so older devices keep
            // their insertion menu.
            this.setCustomInsertionActionModeCallback(isForbid ? new ForbidCopyPasteCallback() : null);
        }
    }

    /**
     * 设置可输入最大字数
     *
     * @param maxnum 最大字数
     */
    public void setInputMaxNum(int maxnum) {
        // Only the counter is redrawn; text already longer than the new limit is cut only at the
        // next focused edit.
        maxNum = maxnum;
        invalidate();
    }

    public void setOnCustomerFocusChangeListener(View.OnFocusChangeListener listener) {
        this.customFocusListener = listener;
    }

    /**
     * 设置上限文本颜色
     */
    public void setSuperscriptTextColor(@ColorInt int color) {
        superscriptTextColor = color;
        invalidate();
    }

}
