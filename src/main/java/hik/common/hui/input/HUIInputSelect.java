/*
 * Builds a deprecated input row made of a left label, an optional vertical divider, an edit field
 * and an optional right icon. readAttributes loads label, divider and icon settings into fields,
 * initChildViews finds the child views and applies those fields, and applyExtraSettings fixes the
 * edit field's right padding and horizontal anchor from the visibility of the icon and divider.
 * The public setters update both the field and the matching view, and the click setters attach
 * listeners to the label and to the icon.
 */
package hik.common.hui.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.common.hui.input.widget.HUIInputEditText;

/**
 * 下拉框
 *
 * @deprecated 已废弃
 */
@Deprecated
public class HUIInputSelect extends HUIInputCommonStyle {
    private View divideLine;
    private int divideColor;
    private boolean divideVisible;
    private TextView leftLabel;
    private int leftTextColor;
    private String leftText;
    private int leftTextWidth;
    private ImageView rightIcon;
    private Drawable rightDrawable;

    public HUIInputSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIInputSelect(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.hui_neutral_f));
    }

    @Override
    protected void initChildViews() {
        leftLabel = findViewById(R.id.hui_select_left_label);
        divideLine = findViewById(R.id.hui_select_divide_line);
        rightIcon = findViewById(R.id.hui_select_right_ic);

        // Must run after rightIcon is found; it also sets the icon's visibility, which
        // applyExtraSettings later reads.
        setRightDrawable(rightDrawable);
        leftLabel.setText(leftText);
        leftLabel.setTextColor(leftTextColor);
        // Without label text the compound drawable gets no gap, so it sits directly at the label's
        // start.
        leftLabel.setCompoundDrawablePadding(TextUtils.isEmpty(leftText) ? 0 :
                getResources().getDimensionPixelSize(R.dimen.horizontal_dp_8));
        leftLabel.setPadding(getDefaultPaddingLeftRight(), leftLabel.getPaddingTop(),
                leftLabel.getPaddingRight(), leftLabel.getPaddingBottom());
        // The width attribute defaults to WRAP_CONTENT, which is negative, so an unset width caps
        // the label at 120dp; an explicit width such as 80dp is applied exactly.
        if (leftTextWidth >= 0) {
            leftLabel.setWidth(leftTextWidth);
        } else {
            leftLabel.setMaxWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                    getResources().getDisplayMetrics()));
        }
        divideLine.setBackgroundColor(divideColor);
        divideLine.setVisibility(divideVisible ? VISIBLE : GONE);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HUIInputSelectText);
        leftText = ta.getString(R.styleable.HUIInputSelectText_hui_input_left_text);
        leftTextColor = ta.getColor(R.styleable.HUIInputSelectText_hui_input_left_text_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral2));
        leftTextWidth = ta.getDimensionPixelOffset(R.styleable.HUIInputSelectText_hui_input_left_text_width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        divideColor = ta.getColor(R.styleable.HUIInputSelectText_hui_input_vertical_divide_color,
                ContextCompat.getColor(getContext(), R.color.hui_neutral6));
        divideVisible = ta.getBoolean(R.styleable.HUIInputSelectText_hui_input_vertical_divide_visible, true);
        rightDrawable = ta.getDrawable(R.styleable.HUIInputSelectText_hui_input_right_ic);
        ta.recycle();
    }

    public @NonNull
    HUIInputEditText getEditText() {
        if (null == editText) {
            editText = findViewById(R.id.hui_select_edittext);
        }
        return editText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hui_input_select_layout;
    }

    @Override
    protected void applyExtraSettings() {
        // A visible icon provides the right-hand spacing, so the field gets 0 right padding;
        // without the icon it gets the default horizontal padding.
        int rightPadding = rightIcon.getVisibility() == VISIBLE ? 0 : getDefaultPaddingLeftRight();
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(),
                rightPadding, editText.getPaddingBottom());
        // The cast requires the edit field's parent in hui_input_select_layout to be a
        // RelativeLayout. The field is anchored to the divider when it is visible and to the label
        // otherwise.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) editText.getLayoutParams();
        if (divideLine.getVisibility() != VISIBLE) {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.hui_select_left_label);
        } else {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.hui_select_divide_line);
        }
        editText.setLayoutParams(layoutParams);
    }

    @Override
    protected void applyLeftDrawable() {
        // The inherited stateDrawable is shown at the end of the left label text.
        leftLabel.setCompoundDrawablesWithIntrinsicBounds(null, null, stateDrawable, null);
    }

    public void setDivideColor(@ColorInt int color) {
        divideColor = color;
        divideLine.setBackgroundColor(color);
    }

    public void setDivideVisible(boolean isVisible) {
        divideVisible = isVisible;
        // Only the divider's visibility changes; the edit field's anchor and padding chosen in
        // applyExtraSettings stay as they are.
        divideLine.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setLeftTextColor(@ColorInt int color) {
        leftTextColor = color;
        leftLabel.setTextColor(color);
    }

    public void setLeftTextString(String text) {
        leftText = text;
        leftLabel.setText(text);
    }

    public void setOnLeftBtnOnClickListener(OnClickListener listener) {
        leftLabel.setOnClickListener(listener);
    }

    public void setOnRightBtnOnClickListener(OnClickListener listener) {
        rightIcon.setOnClickListener(listener);
    }

    public void setRightDrawable(Drawable drawable) {
        rightDrawable = drawable;
        rightIcon.setImageDrawable(drawable);
        // A null drawable hides the icon, but the edit field's right padding is not recalculated
        // here.
        rightIcon.setVisibility(drawable == null ? GONE : VISIBLE);
    }
}
