/*
 * Builds a fixed-height input row whose hint moves out of the edit field into a separate label
 * while the field has focus. It overrides HUIInputCommonStyle's hooks to supply the layout, find
 * the hint label and wire the edit field, using the inherited hint, hintColor, text, textColor and
 * editText fields. A touch anywhere on the row focuses the edit field. The focus listener is
 * installed on the inner edit field rather than on this row, and it forwards to any listener given
 * through setOnCustomerFocusChangeListener.
 */
package hik.common.hui.input;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hik.common.hui.common.HuiManager;
import hik.common.hui.input.widget.HUIInputEditText;

/**
 * 输入框
 */

public class HUIInputMaterialDesign extends HUIInputCommonStyle {
    private TextView hintView;
    private View.OnFocusChangeListener focusChangeListener;

    public HUIInputMaterialDesign(Context context) {
        this(context, null);
    }

    public HUIInputMaterialDesign(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIInputMaterialDesign(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initBackground() {
        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(getDefaultPaddingLeftRight(), 0, getDefaultPaddingLeftRight(), 0);
        setBackgroundColor(HuiManager.getInstance(getContext()).getColorManager().getBackgroundColor());
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        initBackground();
    }

    @Override
    protected void initChildViews() {
        // The label starts hidden and is shown only while the edit field has focus and a hint
        // exists.
        hintView = findViewById(R.id.hui_md_hint_text);
        hintView.setText(hint);
        hintView.setTextColor(hintColor);
        hintView.setVisibility(View.GONE);
    }

    public @NonNull
    HUIInputEditText getEditText() {
        if (null == editText) {
            editText = findViewById(R.id.hui_md_edittext);
        }
        return editText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hui_input_md_layout;
    }

    @Override
    protected void applyExtraSettings() {
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
        }
        editText.setBackground(null);
        editText.setTextColor(textColor);
        // The outside listener is called before the hint is swapped. Gaining focus shows the label
        // and clears the field's own hint so the text does not appear twice; losing focus hides
        // the label and puts the hint back in the field.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(v, hasFocus);
                }
                if (hasFocus) {
                    if (!TextUtils.isEmpty(hint)) {
                        hintView.setVisibility(VISIBLE);
                        editText.setHint("");
                    }
                } else {
                    hintView.setVisibility(GONE);
                    editText.setHint(hint);
                }
            }
        });
        editText.setInputType(getInputType());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is always forced to exactly 64dp, whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().
                getDimensionPixelSize(R.dimen.vertical_dp_64), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tapping any part of the row, including its padding, moves focus into the edit field.
        editText.requestFocus();
        return super.onTouchEvent(event);
    }

    @Override
    public void setInputTextHintColor(int color) {
        super.setInputTextHintColor(color);
        hintView.setTextColor(color);
    }

    @Override
    public void setInputTextHintString(String hint) {
        super.setInputTextHintString(hint);
        hintView.setText(hint);
    }

    /**
     * Only stores the listener; the focus listener set in applyExtraSettings calls it on each
     * focus change of the edit field.
     */
    @Override
    public void setOnCustomerFocusChangeListener(OnFocusChangeListener listener) {
        focusChangeListener = listener;
    }
}
