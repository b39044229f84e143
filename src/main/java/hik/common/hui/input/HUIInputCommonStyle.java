/*
 * Sets up a labelled input control: a RelativeLayout inflates a layout chosen by the subclass,
 * finds the subclass's HUIInputEditText and pushes styled attributes onto it. Construction runs
 * one fixed pipeline in initView. It inflates the layout, builds the left icon state sets, fetches
 * the edit text and reads the attributes. It then lets the subclass bind its child views, and
 * finally applies the left icon, the clear icon, the text state and the subclass extras. Attribute
 * values stay in fields, so each public setter can change one value and apply it again. Subclasses
 * override the read and apply hooks to send the same values to their own views.
 */
package hik.common.hui.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import hik.common.hui.input.widget.HUIInputEditText;

/**
 * <p>
 * 自定义管理输入框
 * </p>
 */
public abstract class HUIInputCommonStyle extends RelativeLayout {
    /**
     * Set from getEditText during initView, before any attribute is applied. Every apply step and
     * most setters use it directly, so getEditText must return a non-null view from the inflated
     * layout.
     */
    protected HUIInputEditText editText;

    protected boolean clearVisible;
    protected Drawable clearDrawable;
    /**
     * Created only when a normal left icon exists. Subclasses check it for null to decide whether
     * a left icon shows and how much left padding the edit text gets.
     */
    public StateListDrawable stateDrawable;

    /**
     * 左侧图标各状态对应的state集合
     */
    private int[][] stateColors;
    private Drawable leftNormalDrawable;
    /**
     * 左侧按钮按下后显示的图片
     */
    private Drawable leftPressedDrawable;
    private Drawable leftFocusedDrawable;

    protected int textColor;
    protected String text;

    protected int hintColor;
    protected String hint;

    /**
     * Read with a default of -1, which setInputMaxLength treats as no length limit.
     */
    private int maxLength;
    /**
     * 0 means the attribute was not given. applyEditTextState then skips it, so the edit text
     * keeps its own IME options and line mode.
     */
    private int imeOptions;
    /**
     * Kept for subclasses: the base class does not pass it to the edit text. HUIInputExtend ORs it
     * with its line flags in setInputTextMultiLine.
     */
    private int inputType;

    /**
     * Holds the 0/1/2 codes of setInputTextGravity, not Android Gravity flags.
     */
    protected int gravity;

    public HUIInputCommonStyle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initView runs inside this constructor. Subclass overrides of its hooks therefore execute
        // during the subclass's super() call, before the subclass's own field initializers run.
        initView(context, attrs);
    }

    public HUIInputCommonStyle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void inflateLayout() {
        // attachToRoot true adds the layout's views directly under this RelativeLayout, so
        // findViewById on this view can reach them afterwards.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
    }

    private void applyEditTextState() {
        editText.setTextColor(textColor);
        editText.setText(text);
        editText.setHintTextColor(hintColor);
        editText.setHint(hint);
        setInputMaxLength(maxLength);
        // setImeOptions also forces single-line mode, so it is called only when an IME option was
        // styled.
        if (imeOptions != 0) {
            setImeOptions(imeOptions);
        }
        setInputTextGravity(gravity);
    }

    /**
     * Builds the left icon state list. StateListDrawable uses the first entry whose states match,
     * so pressed is tried before focused. The empty last entry matches every state, so the normal
     * icon shows when no earlier entry matches. Each call with a normal icon builds a new list.
     */
    private void updateStateDrawable() {
        if (leftNormalDrawable != null) {
            stateDrawable = new StateListDrawable();
        }

        if (stateDrawable != null) {
            stateDrawable.addState(stateColors[0], leftPressedDrawable);
            stateDrawable.addState(stateColors[1], leftFocusedDrawable);
            stateDrawable.addState(stateColors[2], leftNormalDrawable);
        }
    }

    @CallSuper
    protected void initView(Context context, AttributeSet attrs) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);
        inflateLayout();

        // State sets for pressed, focused and any other state, indexed by updateStateDrawable.
        stateColors = new int[3][];
        stateColors[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
        stateColors[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        stateColors[2] = new int[]{};

        // Subclasses look the edit text up with findViewById, which works only because
        // inflateLayout has already attached the layout.
        editText = getEditText();

        readAttributes(context, attrs);
        initChildViews();

        updateStateDrawable();
        applyLeftDrawable();
        applyClearDrawable();
        applyEditTextState();
        applyExtraSettings();
    }

    @CallSuper
    protected void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HUIInputCommonStyle);
        text = typedArray.getString(R.styleable.HUIInputCommonStyle_hui_input_text);
        textColor = typedArray.getColor(R.styleable.HUIInputCommonStyle_hui_input_text_color, ContextCompat.getColor(getContext(), R.color.hui_neutral2));

        hint = typedArray.getString(R.styleable.HUIInputCommonStyle_hui_input_text_hint);
        hintColor = typedArray.getColor(R.styleable.HUIInputCommonStyle_hui_input_text_hint_color, ContextCompat.getColor(getContext(), R.color.hui_neutral4));

        gravity = typedArray.getInt(R.styleable.HUIInputCommonStyle_hui_input_gravity, 0);

        clearDrawable = typedArray.getDrawable(R.styleable.HUIInputCommonStyle_hui_input_clear_ic);
        clearVisible = typedArray.getBoolean(R.styleable.HUIInputCommonStyle_hui_input_clear_ic_visible, true);

        leftNormalDrawable = typedArray.getDrawable(R.styleable.HUIInputCommonStyle_hui_input_left_nor_ic);
        leftPressedDrawable = typedArray.getDrawable(R.styleable.HUIInputCommonStyle_hui_input_left_press_ic);
        leftFocusedDrawable = typedArray.getDrawable(R.styleable.HUIInputCommonStyle_hui_input_left_focus_ic);

        // -1 marks no limit; see setInputMaxLength.
        maxLength = typedArray.getInt(R.styleable.HUIInputCommonStyle_hui_input_maxLength, -1);
        imeOptions = typedArray.getInt(R.styleable.HUIInputCommonStyle_android_imeOptions, 0);
        inputType=typedArray.getInt(R.styleable.HUIInputCommonStyle_hui_input_inputType, InputType.TYPE_CLASS_TEXT);
        typedArray.recycle();

        // With no styled clear icon, the library's grey icon is used instead.
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, R.drawable.hui_input_ic_empty_grey_24);
        }
        // Missing pressed or focused icons fall back to the normal icon, so the state list shows
        // the normal icon in those states too. If the normal icon is also missing, all three stay
        // null.
        if (leftFocusedDrawable == null) {
            leftFocusedDrawable = leftNormalDrawable;
        }
        if (leftPressedDrawable == null) {
            leftPressedDrawable = leftNormalDrawable;
        }

        // Drawables with empty bounds draw nothing, so each icon gets its intrinsic size as its
        // bounds. setDrawableBounds skips null icons.
        setDrawableBounds(clearDrawable);
        setDrawableBounds(leftNormalDrawable);
        setDrawableBounds(leftFocusedDrawable);
        setDrawableBounds(leftPressedDrawable);

        //如果左侧有图片资源 就要准备容纳资源的StateListDrawable
        if (leftNormalDrawable != null) {
            stateDrawable = new StateListDrawable();
        }
    }

    /**
     * Hook called from initView and from both clear-icon setters. HUIInputExtend overrides it to
     * drive its own clear ImageView instead.
     */
    protected void applyClearDrawable() {
        editText.setClearDrawable(clearDrawable);
        editText.setClearDrawableVisible(clearVisible);
    }
    public int getInputType() {
        return  inputType;
    }
    /**
     * Only updates the stored value. The edit text picks it up when a subclass next combines it,
     * for example in HUIInputExtend.setInputTextMultiLine.
     */
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
    protected void applyLeftDrawable() {
        // Hands all three icons to the edit text. Subclasses that show the icon in their own view
        // override this.
        editText.setLeftDrawables(leftNormalDrawable, leftPressedDrawable, leftFocusedDrawable);
    }

    /**
     * Last hook in initView, run after all shared state is applied, so overrides can rely on
     * editText and stateDrawable being settled.
     */
    protected void applyExtraSettings() {
    }

    /**
     * Called after readAttributes, so implementations can use the values read there to set up
     * their own views.
     */
    protected abstract void initChildViews();

    @NonNull
    protected abstract HUIInputEditText getEditText();

    protected abstract int getLayoutId();

    protected int getDefaultPaddingLeftRight() {
        return 0;
    }

    /**
     * <p>
     * 清除按钮自定义图片
     * </p>
     *
     * @param clearDrawable
     */
    public void setClearDrawable(Drawable clearDrawable) {
        this.clearDrawable = clearDrawable;
        applyClearDrawable();
    }

    public void setClearDrawableVisible(boolean visible) {
        this.clearVisible = visible;
        applyClearDrawable();
    }

    protected void setDrawableBounds(Drawable drawable) {
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    /**
     * <p>
     * 键盘确认按钮监听
     * </p>
     *
     * @param listener
     */
    public void setEditorActionListener(TextView.OnEditorActionListener listener) {
        getEditText().setOnEditorActionListener(listener);
    }

    /**
     * @param forbid 如果是禁止粘贴 则设置长安无效 不允许选取文字
     */
    public void setForbidCopyAndPaste(boolean forbid) {
        // Long click and text selection follow the flag. The custom action mode callbacks are set
        // when forbidding, and passing null restores the default action modes when forbid is
        // false.
        getEditText().setLongClickable(!forbid);
        getEditText().setTextIsSelectable(!forbid);

        getEditText().setCustomSelectionActionModeCallback(forbid ? new ForbidCopyPasteCallback() : null);
        // setCustomInsertionActionModeCallback exists only from API 23, hence the version check.
        // Older devices rely on the long-click and selection settings above.
        if (Build.VERSION.SDK_INT >= 23) {
            getEditText().setCustomInsertionActionModeCallback(forbid ? new ForbidCopyPasteCallback() : null);
        }
    }


    public void setImeOptions(int imeOptions) {
        getEditText().setImeOptions(imeOptions);
        // A multi-line edit text shows a newline key instead of the IME action, so single-line
        // mode is forced together with the IME options.
        getEditText().setSingleLine();
    }

    /**
     * <p>
     * 设置限制输入长度
     * </p>
     *
     * @param maxLength
     */
    public void setInputMaxLength(int maxLength) {
        // Negative values leave the filters as they are. Otherwise the whole filter array is
        // replaced, dropping any filters set through setInputTextInputFiles. Example: 20 installs
        // one LengthFilter(20).
        if (maxLength >= 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
    }

    /**
     * 设置真实输入框的v字体颜色
     *
     * @param color
     */
    public void setInputTextColor(@ColorInt int color) {
        textColor = color;
        editText.setTextColor(color);
    }

    /**
     * <p>
     * 设置editText左中右显示，默认左靠齐。 和android 本身gravity属性的不同在于不需要加start or end.
     * </p>
     *
     * @param inputGravity
     * @attr R.styleable#HUIInputCommonStyle_hui_input_gravity
     */
    public void setInputTextGravity(int inputGravity) {
        gravity = inputGravity;

        if (gravity == 0) {
            editText.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (gravity == 1) {
            editText.setGravity(Gravity.CENTER);
        } else if (gravity == 2) {
            editText.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * 设置真实输入框的hint字体颜色
     *
     * @param color
     */
    public void setInputTextHintColor(@ColorInt int color) {
        hintColor = color;
        editText.setHintTextColor(color);
    }

    public void setInputTextHintString(String hint) {
        this.hint = hint;
        editText.setHint(hint);
    }

    /**
     * 配置Etittext 的filter集合。可以用来自定义输入非法值。
     *
     * @param filters
     */
    public void setInputTextInputFiles(InputFilter[] filters) {
        // Replaces the whole filter array, including any length filter set by setInputMaxLength.
        getEditText().setFilters(filters);
    }

    public void setInputTextString(String text) {
        this.text = text;
        editText.setText(text);
    }

    /***
     * <p>
     * 设置真实输入框的字体大小
     * </p>
     *
     * @param px
     */
    public void setInputtextSize(int px) {
        // The size is in raw pixels, not sp, so it does not follow the user's font scale.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /**
     * <p>
     * 设置EditText 左侧图标，支持pressed. focused. 状态切换。
     * </p>
     *
     * @param left
     */
    public void setLeftDrawable(Drawable left) {
        // Only the normal icon is replaced. The pressed and focused icons keep what readAttributes
        // resolved.
        leftNormalDrawable = left;
        updateStateDrawable();
        applyLeftDrawable();
    }

    public void setOnCustomerFocusChangeListener(View.OnFocusChangeListener listener) {
        // Forwarded to the edit text's own listener slot rather than
        // View.setOnFocusChangeListener.
        getEditText().setOnCustomerFocusChangeListener(listener);
    }
}
