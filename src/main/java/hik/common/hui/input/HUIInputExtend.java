/*
 * Builds the full-featured input row: an edit text inside a container, with an optional left title
 * or left icon, a top title, a clear button, a replaceable right-button area, and bottom and
 * divider lines. It reads its own styleable after the shared attributes, binds and colors the
 * child views in initChildViews, then sizes the edit text and wires listeners in
 * applyExtraSettings. The clear button depends on shared state: the focus listener stores a focus
 * flag, and the focus and text callbacks show the button only while the field is focused and holds
 * text. Clicks on the left icon and the right area go to one OnButtonClickListener.
 */
package hik.common.hui.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.common.hui.input.widget.HUIInputEditText;
import hik.common.hui.input.widget.HUIInputTextAndTip;

public class HUIInputExtend extends HUIInputCommonStyle implements TextWatcher {
    private RelativeLayout editLayout;// 布局容器
    private HUIInputTextAndTip leftTextView;// 左侧标题
    private ImageView leftIconView;// 左侧图标
    private ImageView clearIconView;// 右侧清空内容按钮
    private HUIInputTextAndTip topTextView;// 顶部标题
    private RelativeLayout rightButtonLayout;// 右侧按钮

    // 下划线
    private View bottomLineView;
    /**
     * Colors both the bottom line and the divider line.
     */
    private int bottomLineColor;
    private boolean bottomLineVisible;

    // 是否多行
    private boolean multiLine;
    // 左侧字符串
    private String leftText;
    private int leftTextColor;
    // 顶部字符串
    private String topText;
    private int topTextColor;
    /**
     * 0 means keep the layout's height. Any other pixel value replaces the height in
     * applyExtraSettings.
     */
    private int height;
    /**
     * applyExtraSettings ignores 0 for both limits; only positive pixel values reach the edit
     * text.
     */
    private int maxHeight = 0;
    private int minHeight = 0;
    // 是否必填
    private boolean inputRequired;
    // 必填标志显示位置
    private int requireGravity;
    // 控制清空按钮的显示或隐藏
    private boolean focused;

    /**
     * Wrapped in a new ImageView and placed in the right-button area by setRightBtnDrawable. null
     * leaves the area as inflated.
     */
    private Drawable rightDrawable;

    // 分割线
    private View divideLineView;
    private boolean divideVisible;

    // 背景
    private Drawable background;
    /**
     * Used only when background is null.
     */
    private int backgroundColor;

    // 点击监听回调
    private OnButtonClickListener buttonClickListener;

    public HUIInputExtend(Context context) {
        this(context, null);
    }

    public HUIInputExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HUIInputExtend(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void applyTextAndBackground() {
        // Each title shows only when its text is non-empty, and the required-marker settings go
        // only to titles that are shown. The container gets the styled drawable if there is one,
        // otherwise the color.
        leftTextView.setVisibility(TextUtils.isEmpty(leftText) ? GONE : VISIBLE);
        if (leftTextView.getVisibility() == VISIBLE) {
            leftTextView.setInputRequire(inputRequired);
            leftTextView.setInputRequireGravity(requireGravity);
            leftTextView.setText(leftText);
            leftTextView.setTextColor(leftTextColor);
        }

        topTextView.setVisibility(TextUtils.isEmpty(topText) ? GONE : VISIBLE);
        if (topTextView.getVisibility() == VISIBLE) {
            topTextView.setInputRequire(inputRequired);
            topTextView.setInputRequireGravity(requireGravity);
            topTextView.setText(topText);
            topTextView.setTextColor(topTextColor);
        }

        if (divideVisible) {
            divideLineView.setVisibility(VISIBLE);
        } else {
            divideLineView.setVisibility(GONE);
        }

        if (background == null) {
            editLayout.setBackgroundColor(backgroundColor);
        } else {
            editLayout.setBackground(background);
        }
    }

    private void setClearImageView(boolean hasFocus) {
        // Callers pass the combined condition, such as focused and non-empty text, as hasFocus.
        // RelativeLayout keeps one LEFT_OF rule per view, so each call replaces the edit text's
        // previous anchor: the clear icon while it shows, otherwise the right-button area.
        if (clearVisible && clearDrawable != null && hasFocus) {
            clearIconView.setVisibility(VISIBLE);
        } else {
            clearIconView.setVisibility(GONE);
        }
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) editText.getLayoutParams();
        int right = 0;
        if (clearIconView.getVisibility() == View.VISIBLE) {
            clearIconView.setImageDrawable(clearDrawable);
            layoutParams.addRule(LEFT_OF, R.id.hui_extend_edittext_clear_ic);
        } else {
            layoutParams.addRule(LEFT_OF, R.id.hui_extend_edittext_right_button_layout);
            // Without the clear icon, the edit text gets back the default right padding, which is
            // 0 unless a subclass overrides getDefaultPaddingLeftRight.
            right = getDefaultPaddingLeftRight();
        }

        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), right, editText.getPaddingBottom());
        editText.setLayoutParams(layoutParams);

        clearIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged with length 0, which hides the icon again
                // through setClearImageView.
                editText.setText("");
            }
        });
    }

    @Override
    protected void initChildViews() {
        editLayout = (RelativeLayout) findViewById(R.id.hui_extend_exittext_layout);
        editText = (HUIInputEditText) findViewById(R.id.hui_extend_edittext);
        bottomLineView = findViewById(R.id.hui_extend_edittext_bottom_line);
        leftTextView = (HUIInputTextAndTip) findViewById(R.id.hui_extend_edittext_left_text);
        leftIconView = (ImageView) findViewById(R.id.hui_extend_edittext_left_ic);
        clearIconView = (ImageView) findViewById(R.id.hui_extend_edittext_clear_ic);
        topTextView = (HUIInputTextAndTip) findViewById(R.id.hui_extend_edittext_top_text);
        rightButtonLayout = (RelativeLayout) findViewById(R.id.hui_extend_edittext_right_button_layout);
        divideLineView = findViewById(R.id.hui_extend_divide_line);
        setDrawableBounds(rightDrawable);

        divideLineView.setVisibility(divideVisible ? View.VISIBLE : View.GONE);
        divideLineView.setBackgroundColor(bottomLineColor);
        bottomLineView.setVisibility(bottomLineVisible ? View.VISIBLE : View.GONE);
        bottomLineView.setBackgroundColor(bottomLineColor);

        // Runs here because readAttributes has already filled leftText, topText and the background
        // fields.
        applyTextAndBackground();
        setRightBtnDrawable(rightDrawable);
        // The listeners read buttonClickListener at click time, so a listener set after
        // construction still receives clicks. With none set, clicks are ignored.
        leftIconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onLeftIconClick(v);
                }
            }
        });

        rightButtonLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttonClickListener != null) {
                    buttonClickListener.onRightButtonClick(v);
                }
            }
        });
    }

    @Override
    protected void readAttributes(Context context, AttributeSet attrs) {
        // Nothing here touches views, since child views are bound later in initChildViews.
        super.readAttributes(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUIInputExtendText);
        bottomLineColor = typedArray.getColor(R.styleable.HUIInputExtendText_hui_input_bottom_line_color, ContextCompat.getColor(getContext(), R.color.hui_neutral6));
        bottomLineVisible = typedArray.getBoolean(R.styleable.HUIInputExtendText_hui_input_bottom_line_visible, false);

        multiLine = typedArray.getBoolean(R.styleable.HUIInputExtendText_hui_input_multi_line, false);

        leftText = typedArray.getString(R.styleable.HUIInputExtendText_hui_input_left_text);
        leftTextColor = typedArray.getColor(R.styleable.HUIInputExtendText_hui_input_left_text_color, ContextCompat.getColor(getContext(), R.color.hui_neutral2));
        topText = typedArray.getString(R.styleable.HUIInputExtendText_hui_input_top_text);
        topTextColor = typedArray.getColor(R.styleable.HUIInputExtendText_hui_input_top_text_color, ContextCompat.getColor(getContext(), R.color.hui_neutral2));

        // Dimensions resolve to whole pixels. Absent attributes give 0, which later steps treat as
        // unset.
        height = typedArray.getDimensionPixelOffset(R.styleable.HUIInputExtendText_hui_input_height, 0);
        maxHeight = typedArray.getDimensionPixelOffset(R.styleable.HUIInputExtendText_hui_input_max_height, 0);
        minHeight = typedArray.getDimensionPixelOffset(R.styleable.HUIInputExtendText_hui_input_min_height, 0);

        inputRequired = typedArray.getBoolean(R.styleable.HUIInputExtendText_hui_input_require, false);
        requireGravity = typedArray.getInt(R.styleable.HUIInputExtendText_hui_input_require_gravity, 0);
        rightDrawable = typedArray.getDrawable(R.styleable.HUIInputExtendText_hui_input_right_ic);
        divideVisible = typedArray.getBoolean(R.styleable.HUIInputExtendText_hui_input_divide_visible, false);
        background = typedArray.getDrawable(R.styleable.HUIInputExtendText_hui_input_bg);
        backgroundColor = typedArray.getColor(R.styleable.HUIInputExtendText_hui_input_bg_color, ContextCompat.getColor(getContext(), R.color.hui_white));
        typedArray.recycle();
    }

    @Override
    protected void applyClearDrawable() {
        // Starts hidden because there is no focus or text yet. Afterwards the focus listener and
        // onTextChanged decide visibility.
        setClearImageView(false);
    }

    @NonNull
    @Override
    public HUIInputEditText getEditText() {
        if (editText == null) {
            editText = this.findViewById(R.id.hui_extend_edittext);
        }
        return editText;
    }

    /**
     * 根据用户输入情况，获取左侧or上方显示的标题
     *
     * @return 返回显示标题的textView
     */
    public HUIInputTextAndTip getKeyView() {
        // The top title wins when both are visible; null is returned when neither shows.
        if (topTextView.getVisibility() == View.VISIBLE) {
            return topTextView;
        }

        if (leftTextView.getVisibility() == View.VISIBLE) {
            return leftTextView;
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hui_input_extend_layout;
    }

    @Override
    protected void applyExtraSettings() {
        // Line mode and input type are set first. A multi-line field then wraps its height, and an
        // explicit height overrides both. Example: multiLine true with height 0 gives
        // WRAP_CONTENT.
        setInputTextMultiLine(multiLine);

        LayoutParams layoutParams = (LayoutParams) editText.getLayoutParams();
        if (multiLine) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        if (height != 0) {
            layoutParams.height = height;
        }

        int defaultPaddingLeftRight = getDefaultPaddingLeftRight();
        // Left padding drops to 0 while a left title or icon is visible; the icon gets its own
        // left padding in applyLeftDrawable.
        if (leftTextView.getVisibility() == VISIBLE || leftIconView.getVisibility() == VISIBLE) {
            defaultPaddingLeftRight = 0;
        }

        editText.setPadding(defaultPaddingLeftRight, editText.getPaddingTop(), getDefaultPaddingLeftRight(), editText.getPaddingBottom());
        editText.setLayoutParams(layoutParams);
        // The stored focus flag is also what onTextChanged uses later.
        editText.setOnCustomerFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                focused = hasFocus;
                setClearImageView(focused && editText.getText().length() > 0);
            }
        });
        // setHeight calls this method again, so the watcher is removed before being added to keep
        // it registered only once.
        editText.removeTextChangedListener(this);
        editText.addTextChangedListener(this);

        if (maxHeight > 0) {
            editText.setMaxHeight(maxHeight);
        }

        if (minHeight > 0) {
            editText.setMinHeight(minHeight);
        }
    }

    @Override
    protected void applyLeftDrawable() {
        // The icon shows only when the base class built a state list, that is, when a normal left
        // icon was styled.
        leftIconView.setVisibility(stateDrawable == null ? GONE : VISIBLE);
        leftIconView.setImageDrawable(stateDrawable);

        if (leftIconView.getVisibility() == VISIBLE) {
            leftIconView.setPadding(getDefaultPaddingLeftRight(), 0, getResources().getDimensionPixelSize(R.dimen.horizontal_dp_12), 0);
        } else {
            leftIconView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * <p>
     * 设置右侧按钮区域的自定义view
     * </p>
     *
     * @param customerView
     */
    public void setRightButtonView(View customerView) {
        // The area takes a left gap and the default right padding, and the edit text's right
        // padding drops to 0 because the area now provides the spacing. Any earlier custom view is
        // removed first.
        rightButtonLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.horizontal_dp_12), 0, getDefaultPaddingLeftRight(), 0);
        editText.setPadding(editText.getPaddingLeft(), editText.getPaddingTop(), 0, editText.getPaddingBottom());
        rightButtonLayout.removeAllViews();
        rightButtonLayout.addView(customerView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Uses the stored focus flag rather than querying the view, so text changes while
        // unfocused keep the icon hidden.
        setClearImageView(focused && s.length() > 0);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * <p>
     * 设置最底下标线颜色
     * </p>
     *
     * @param color
     * @attr ref R.styleable#HUIInputExtendText_hui_input_bottom_line_color
     */
    public void setBottomLineColor(@ColorInt int color) {
        bottomLineColor = color;
        // Also updates the edit text's own line colors and the divider, so all lines share one
        // color.
        editText.setLineColors(color, color);
        bottomLineView.setBackgroundColor(color);
        divideLineView.setBackgroundColor(color);
    }

    /**
     * <p>
     * 设置底部下划线显示隐藏
     * </p>
     *
     * @param visibility
     * @attr ref R.styleable#HUIInputExtendText_hui_input_bottom_line_visible
     */
    public void setBottomLineVisible(boolean visibility) {
        bottomLineVisible = visibility;
        bottomLineView.setVisibility(visibility ? VISIBLE : GONE);
    }

    /***
     * <p>
     * 设置清除按钮图标
     * </p>
     *
     * @param drawable
     */
    @Override
    public void setClearDrawable(Drawable drawable) {
        this.clearDrawable = drawable;
        // Only swaps the image; whether the icon shows stays as the last setClearImageView call
        // left it.
        clearIconView.setImageDrawable(clearDrawable);
    }

    @Override
    public void setClearDrawableVisible(boolean visible) {
        this.clearVisible = visible;
        // Recomputed from text length alone, so with text present the icon can show while the
        // field is unfocused.
        setClearImageView(editText.getText().length() > 0);
    }

    /**
     * <p>
     * 设置edittext高度
     * </p>
     *
     * @param height
     */
    public void setHeight(int height) {
        this.height = height;
        // Re-runs the whole applyExtraSettings step, which also reapplies line mode and
        // re-registers the focus and text listeners.
        applyExtraSettings();
    }

    /**
     * <p>
     * 必填标志显示位置左 or 上
     * </p>
     *
     * @param gravity
     * @attr ref R.styleable#HUIInputExtendText_hui_input_require_gravity
     */
    public void setInputRequireGravity(int gravity) {
        this.requireGravity = gravity;
        // Both titles are updated whichever one is visible, so the setting holds if the other
        // title is shown later.
        leftTextView.setInputRequireGravity(gravity);
        topTextView.setInputRequireGravity(gravity);
    }

    /**
     * <p>
     * 默认为单行输入，true：可以放大到多行
     * </p>
     *
     * @param textMultiLine
     * @attr ref R.styleable#HUIInputExtendText_hui_input_multi_line
     */
    public void setInputTextMultiLine(boolean textMultiLine) {
        multiLine = textMultiLine;
        // Example: with the default TYPE_CLASS_TEXT, multi-line gives TYPE_CLASS_TEXT |
        // TYPE_TEXT_FLAG_MULTI_LINE and single-line gives TYPE_CLASS_TEXT |
        // TYPE_TEXT_FLAG_IME_MULTI_LINE. The base class's stored inputType is reused on every
        // call.
        editText.setSingleLine(!multiLine);
        editText.setInputType((multiLine ? InputType.TYPE_TEXT_FLAG_MULTI_LINE : InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE) | getInputType());
    }

    /****
     * <p>
     * 当前控件是否是必须的
     * </p>
     *
     * @param require
     * @attr ref R.styleable#HUIInputExtendText_hui_input_require
     */
    public void setIsInputRequire(boolean require) {
        this.inputRequired = require;
        leftTextView.setInputRequire(require);
        topTextView.setInputRequire(require);
    }

    /***
     * <p>
     * 设置左侧自定义图片样式，没有点击事件，不区分选中，聚焦. 这个切换图标切换。
     * </p>
     *
     * @param drawable
     */
    @Override
    public void setLeftDrawable(Drawable drawable) {
        // Leaves the base state list and the icon's visibility untouched, so the image shows only
        // if the icon view is already visible.
        leftIconView.setImageDrawable(drawable);
    }

    /**
     * <p>
     * 左侧提示字体颜色
     * </p>
     *
     * @param colorId
     * @attr ref R.styleable#HUIInputExtendText_hui_input_left_text_color
     */
    public void setLeftTextColor(@ColorInt int colorId) {
        leftTextColor = colorId;
        leftTextView.setTextColor(leftTextColor);
    }

    /**
     * <p>
     * 左侧提示字符串
     * </p>
     *
     * @param leftText
     * @attr ref R.styleable#HUIInputExtendText_hui_input_left_text
     */
    public void setLeftTextString(String leftText) {
        this.leftText = leftText;
        leftTextView.setText(leftText);
        // Visibility follows the text: empty or null hides the title.
        leftTextView.setVisibility(TextUtils.isEmpty(leftText) ? GONE : VISIBLE);
        leftTextView.setPadding(getDefaultPaddingLeftRight(), leftTextView.getPaddingTop(), leftTextView.getPaddingRight(), leftTextView.getPaddingBottom());
    }

    /**
     * @param listener 监听事件listener
     */
    public void setOnBtnClickListener(OnButtonClickListener listener) {
        // Replaces any earlier listener; null turns the callbacks off.
        this.buttonClickListener = listener;
    }


    /**
     * <p>
     * 设置右侧图标
     * </p>
     *
     * @param drawable
     */
    public void setRightBtnDrawable(Drawable drawable) {
        // null is ignored, leaving the current right view in place.
        if (drawable != null) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageDrawable(drawable);
            setRightButtonView(imageView);
        }
    }

    /**
     * <p>
     * 顶部抬头字体颜色
     * </p>
     *
     * @param color
     */
    public void setTopTextColor(@ColorInt int color) {
        topTextColor = color;
        topTextView.setTextColor(color);
    }

    /**
     * <p>
     * 设置顶部抬头text
     * </p>
     *
     * @param topText
     */
    public void setTopTextString(String topText) {
        this.topText = topText;
        topTextView.setVisibility(TextUtils.isEmpty(topText) ? GONE : VISIBLE);
        topTextView.setText(topText);
        topTextView.setPadding(getDefaultPaddingLeftRight(), topTextView.getPaddingTop(), getDefaultPaddingLeftRight(), topTextView.getPaddingBottom());
    }

    /**
     * Receives clicks from the left icon view and from the right-button area container.
     */
    public interface OnButtonClickListener {
        void onLeftIconClick(View v);

        void onRightButtonClick(View v);
    }
}
