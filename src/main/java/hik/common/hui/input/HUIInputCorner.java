/*
 * Builds the rounded input variant on top of HUIInputCommonStyle. It inflates
 * hui_input_corner_layout, shows an optional title above the field, gives the edit text a
 * background drawable or color, and fixes the edit text height from a two-value height type. Its
 * extra attributes are read after the shared ones, the title is bound in initChildViews, and the
 * height is applied last, once the whole base pipeline has finished.
 */
package hik.common.hui.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.common.hui.input.widget.HUIInputEditText;
import hik.common.hui.input.widget.HUIInputTextAndTip;

@Deprecated
public class HUIInputCorner extends HUIInputCommonStyle {
    private HUIInputTextAndTip topTextView;
    private String topText;
    private int topTextColor;

    private Drawable background;
    private int backgroundColor;

    /**
     * 0 selects the vertical_dp_32 dimension and 1 the vertical_dp_28 one. Other values keep the
     * layout's own height.
     */
    private int heightType;

    public HUIInputCorner(Context context) {
        this(context, null);
    }

    public HUIInputCorner(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.HUIInputCornerStyle);
    }

    public HUIInputCorner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyHeightType() {
        ViewGroup.LayoutParams layoutParams = editText.getLayoutParams();
        // Example: heightType 1 sets the edit text height to the vertical_dp_28 offset.
        // setLayoutParams is then needed so that the new height triggers a layout pass.
        if (heightType == 0) {
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.vertical_dp_32);
        } else if (heightType == 1) {
            layoutParams.height = getResources().getDimensionPixelOffset(R.dimen.vertical_dp_28);
        }
        editText.setLayoutParams(layoutParams);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        // Height is applied after super.initView because the edit text is found, and heightType is
        // read, only inside that call.
        super.initView(context, attrs);
        applyHeightType();
    }

    @Override
    protected void initChildViews() {
        topTextView = findViewById(R.id.hui_corner_edittext_top_text);
        // The title is hidden when no top text was styled. readAttributes has already run, so
        // topText holds the attribute value.
        topTextView.setVisibility(TextUtils.isEmpty(topText) ? GONE : VISIBLE);
        topTextView.setText(topText);
        topTextView.setTextColor(topTextColor);
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        super.readAttributes(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUIInputCornerText);
        topText = typedArray.getString(R.styleable.HUIInputCornerText_hui_input_top_text);
        topTextColor = typedArray.getColor(R.styleable.HUIInputCornerText_hui_input_top_text_color, ContextCompat.getColor(getContext(), R.color.hui_neutral2));
        background = typedArray.getDrawable(R.styleable.HUIInputCornerText_hui_input_bg);
        backgroundColor = typedArray.getColor(R.styleable.HUIInputCornerText_hui_input_bg_color, ContextCompat.getColor(getContext(), R.color.hui_neutral_f));
        heightType = typedArray.getInt(R.styleable.HUIInputCornerText_hui_input_height_type, 0);
        typedArray.recycle();
        // Container padding is set in code after the view is created, so any padding given in XML
        // for this view is overwritten.
        setPadding(getResources().getDimensionPixelSize(R.dimen.horizontal_dp_12),
                getResources().getDimensionPixelSize(R.dimen.vertical_dp_6),
                getResources().getDimensionPixelSize(R.dimen.horizontal_dp_12),
                getResources().getDimensionPixelSize(R.dimen.vertical_dp_6));
    }

    @NonNull
    @Override
    public HUIInputEditText getEditText() {
        // The base initView calls this right after inflating. The view is therefore found on first
        // use and cached in the shared field.
        if (editText == null) {
            editText = this.findViewById(R.id.hui_corner_edittext);
        }
        return editText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hui_input_corner_layout;
    }

    @Override
    protected void applyExtraSettings() {
        // A background drawable takes precedence over the background color. The color is used only
        // when no drawable was styled.
        if (background == null) {
            editText.setBackgroundColor(backgroundColor);
        } else {
            editText.setBackground(background);
        }

        int paddingLeft = editText.getPaddingLeft();

        // stateDrawable exists only when a normal left icon was styled. In that case the edit
        // text's left padding becomes the horizontal_dp_4 dimension; otherwise the layout's
        // padding stays.
        if (stateDrawable != null) {
            paddingLeft = getResources().getDimensionPixelSize(R.dimen.horizontal_dp_4);
        }
        editText.setPadding(paddingLeft, editText.getPaddingTop(), editText.getPaddingRight(), editText.getPaddingBottom());
    }

    /**
     * <p>
     * 自定义editText 背景
     * </p>
     *
     * @param background
     */
    public void setInputBackground(Drawable background) {
        this.background = background;
        editText.setBackground(background);
    }

    /**
     * <p>
     * 自定义输入框背景色
     * </p>
     *
     * @param color 支持rgba 样式的值
     */
    public void setInputBackgroundColor(@ColorInt int color) {
        backgroundColor = color;
        editText.setBackgroundColor(color);
    }

    /**
     * <p>
     * 设置输入框的高度类型
     * </p>
     *
     * @param heightType
     * @attr ref R.styleable#HUIInputCornerText_hui_input_height_type
     */
    public void setInputHeightType(int heightType) {
        this.heightType = heightType;
        // Applied immediately, with the same 0/1 rule used during construction.
        applyHeightType();
    }

    /**
     * 顶部抬头字体颜色
     *
     * @param color
     */
    public void setTopTextColor(@ColorInt int color) {
        topTextColor = color;
        topTextView.setTextColor(color);
    }

    public void setTopTextString(String topText) {
        // Only the text changes. The title's visibility was decided in initChildViews from the
        // styled value.
        this.topText = topText;
        topTextView.setText(topText);
    }
}
