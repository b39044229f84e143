/*
 * A composite search bar built on RelativeLayout: it inflates a fixed layout, copies the styled
 * attributes into one SearchBarState, and applies each value through the public setters, which
 * store the value in that state and then push it to the child views. searchBarType picks the mode:
 * 0 shows the editable field with left text, divider and right image, while any other value shows
 * a centred hint text over the input layout, which acts as a click target. The clear icon is the
 * field's right compound drawable; the bar listens to the field's text, focus and touch events to
 * show it and hit-test it. A touch on the bar outside the focused field clears focus and hides the
 * soft keyboard.
 */
package hik.common.hui.searchbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * 搜索框
 */
public class HUISearchBar extends RelativeLayout implements View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * 清除图标的touch坐标
     */
    private float touchDownX = 0;
    /**
     * Set on ACTION_DOWN in onTouch and compared on ACTION_UP; if the finger moved more than 50
     * raw pixels on either axis, the clear is not triggered.
     */
    private float touchDownY = 0;

    private RelativeLayout inputLayout;
    private TextView leftText;
    private View divideLine;
    private TextView rightText;
    private TextView centerText;
    private EditText editText;
    private ImageView rightImage;


    /**
     * Holds the current value of every setting; setters write here first because refreshLeftText,
     * setDivideVisible and setSearchBarType read the settings, not the views.
     */
    private final SearchBarState settings;
    /**
     * Used only in onTouchEvent, to hide the keyboard after a touch outside the focused field.
     */
    private final InputMethodManager inputMethodManager;

    /**
     * 当前输入框是否获得焦点
     */
    private boolean focused;

    /**
     * editText OnFocusChangeListener
     */
    private View.OnFocusChangeListener focusChangeListener;

    public HUISearchBar( Context context ) {
        this( context, null );
    }

    public HUISearchBar( Context context, @Nullable AttributeSet attrs ) {
        this( context, attrs, 0 );
    }

    @SuppressLint("ClickableViewAccessibility")
    public HUISearchBar( @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr ) {
        super( context, attrs, defStyleAttr );
        // Attaches the layout to this view, so the findViewById calls below can find the children;
        // it must run before them.
        inflate(context, R.layout.hui_searchbar_layout,this);
        // 绑定视图
        inputLayout = (RelativeLayout) findViewById(R.id.hui_searchbar_edittext_layout);
        leftText = (TextView) findViewById(R.id.hui_searchbar_tv_left);
        divideLine = (View) findViewById(R.id.hui_searchbar_divide_line);
        rightText = (TextView) findViewById(R.id.hui_searchbar_tv_right);
        centerText = (TextView) findViewById(R.id.hui_searchbar_tv_center);
        editText = (EditText) findViewById(R.id.hui_searchbar_edittext);
        rightImage = (ImageView) findViewById(R.id.hui_searchbar_iv_right);
        // Every value is copied into SearchBarState before recycle on the next lines, so the
        // TypedArray must not be read after that.
        TypedArray typedArray = context.obtainStyledAttributes( attrs, R.styleable.HUISearchBar, defStyleAttr, 0 );
        settings = SearchBarState.fromTypedArray( context, typedArray );
        typedArray.recycle();
        // 布局背景
        setBackground(settings.backgroundDrawable);
        // Adding 0.5 and truncating rounds to the nearest pixel, e.g. 15.6 becomes 16; only the
        // left and right padding are replaced, and top and bottom are kept.
        int safePadding = (int) (getResources().getDimension(R.dimen.hui_safe_padding) + 0.5F);
        setPadding(safePadding, getPaddingTop(), safePadding, getPaddingBottom());

        // 左边文本
        // - 左边文本颜色
        setLeftTextColor(settings.leftTextColor);
        // - 左边文本内容
        setLeftText(settings.leftTextValue);
        // - 左边文本图标
        setLeftDrawable(settings.leftDrawable);
        // - 分割线
        setDivideVisible(settings.divideVisible);
        // - 分割线颜色
        setDivideColor(settings.divideColor);
        // 右边图标
        setRightDrawable(settings.rightDrawable);
        // 右边文本
        // - 右边文本颜色
        setRightTextColor(settings.rightTextColor);
        // - 右边文本内容
        setRightText(settings.rightTextValue);
        // - 右边文本图标
        setRightTextDrawable(settings.rightTextDrawable);

        // 点击显示输入框
        centerText.setVisibility(settings.searchBarType == 0 ? GONE : VISIBLE);
        // The hint text also serves as the centred label in the click mode; the next line puts
        // leftDrawable on its left side, while setLeftDrawable puts it on the right side of
        // leftText.
        centerText.setText(settings.hintTextValue);
        centerText.setTextColor(settings.hintTextColor);
        centerText.setCompoundDrawablesWithIntrinsicBounds(settings.leftDrawable, null, null, null);

        // 搜索输入框
        editText.setVisibility(settings.searchBarType == 0 ? VISIBLE : GONE);
        // The initial text is set before the TextWatcher is added further down, so it doesn't
        // trigger the clear-icon logic.
        editText.setText(settings.inputTextValue);
        editText.setHint(settings.hintTextValue);
        editText.setTextColor(settings.inputTextColor);
        editText.setHintTextColor(settings.hintTextColor);
        // The default maxLength of -1 installs no filter, because setInputMaxLength ignores
        // negative values.
        setInputMaxLength(settings.maxLength);
        // The default is IME_ACTION_SEARCH unless android:imeOptions is set; any value other than
        // IME_NULL also makes the field single-line.
        setImeOptions(settings.imeOptions);
        // Starts with no clear icon, even with initial text, because the field has not been
        // focused yet.
        setClearDrawable(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence charSequence, int start, int count, int after ) {
            }

            @Override
            public void onTextChanged( CharSequence charSequence, int start, int before, int count ) {
                // focused is kept by onFocusChange; this runs on every edit, including setText("")
                // from the clear tap, which then removes the icon.
                setClearDrawable( focused && charSequence.length() > 0 );
            }

            @Override
            public void afterTextChanged( Editable editable ) {
            }
        });
        // The bar itself handles the field's focus changes; a listener given to
        // setOnFocusChangeListener is only stored and called from onFocusChange.
        editText.setOnFocusChangeListener(this);
        editText.setOnTouchListener(this);
        // 输入框背景颜色
        setInputLayoutBackgroundColor(settings.inputBackgroundColor);

        // This runs before inputMethodManager is assigned; the focus handling it may trigger
        // touches only the clear icon and the forwarded listener.
        if(settings.autoFocus) {
            editText.requestFocus();
        }
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * -----------------左边文本----------------------------
     */
    /**
     * 设置左边文本
     * @param textResId
     */
    public void setLeftText(@StringRes int textResId){
        setLeftText(getContext().getString(textResId));
    }

    /**
     * 设置左边文本
     * @param text
     */
    public void setLeftText(CharSequence text){
        // Stored before refreshLeftText, which decides visibility and padding from settings rather
        // than from the view.
        settings.leftTextValue = text;
        leftText.setText(settings.leftTextValue);
        refreshLeftText();
    }

    /**
     * 设置左边文本颜色
     * @param color
     */
    public void setLeftTextColor(@ColorInt int color){
        settings.leftTextColor = color;
        leftText.setTextColor(settings.leftTextColor);
    }

    /**
     * 设置左边文本图标
     * @param drawable
     */
    public void setLeftDrawable(Drawable drawable){
        settings.leftDrawable = drawable;
        // The icon sits at the end (right) of the left text; refreshLeftText then picks padding
        // for text-only, icon-only or both.
        leftText.setCompoundDrawablesWithIntrinsicBounds(null, null, settings.leftDrawable, null);
        refreshLeftText();
    }

    /**
     * 设置左边文本点击监听
     * @param listener
     */
    public void setLeftTextClickListener(View.OnClickListener listener){
        // The listener is attached only if the left text is visible right now; if it is hidden
        // (click mode, or no text and no icon), the call does nothing and later showing the text
        // does not attach it.
        if(leftText.getVisibility() == VISIBLE){
            leftText.setOnClickListener(listener);
        }
    }

    /**
     * -----------------分割线----------------------------
     */

    /**
     * 分割线颜色
     * @param color
     */
    public void setDivideColor(@ColorInt int color){
        settings.divideColor = color;
        divideLine.setBackgroundColor(settings.divideColor);
    }

    /**
     * 分割线是否显示
     * @param visible
     */
    public void setDivideVisible(boolean visible){
        settings.divideVisible = visible;
        // The divider needs all three: requested, mode 0, and visible left text; setSearchBarType
        // calls this again after refreshLeftText so the check sees the current left-text
        // visibility.
        if(visible && settings.searchBarType == 0 && leftText.getVisibility() == VISIBLE){
            divideLine.setVisibility(VISIBLE);
        }else{
            divideLine.setVisibility(GONE);
        }
    }

    /**
     * -----------------右边图标----------------------------
     */

    /**
     * 设置右边图标
     * @param drawable
     */
    public void setRightDrawable(Drawable drawable){
        settings.rightDrawable = drawable;
        // Visibility follows the mode, not the drawable: with a null drawable the image stays
        // visible in mode 0 but gets zero padding.
        rightImage.setVisibility(settings.searchBarType == 0 ? VISIBLE : GONE);
        rightImage.setImageDrawable(settings.rightDrawable);
        if(drawable != null){
            rightImage.setPadding(getDimenPixelSize(R.dimen.hui_searchbar_8dp), 0,
                    getDimenPixelSize(R.dimen.hui_searchbar_8dp), 0);
        }else{
            rightImage.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * 设置右边图标点击
     * @param listener
     */
    public void setRightImageClickListener(View.OnClickListener listener){
        // As with the left text, a listener set while the image is hidden (click mode) is not
        // attached.
        if(rightImage.getVisibility() == VISIBLE){
            rightImage.setOnClickListener(listener);
        }
    }

    /**
     * -----------------右边文本----------------------------
     */

    /**
     * 设置右边文本
     * @param textResId
     */
    public void setRightText(@StringRes int textResId){
        setRightText(getContext().getString(textResId));
    }

    /**
     * 设置右边文本
     * @param text
     */
    public void setRightText(@Nullable CharSequence text){
        settings.rightTextValue = text;
        // Null or empty text hides the right text, but setRightTextDrawable can show it again; the
        // constructor calls that afterwards, so an icon with no text still appears.
        rightText.setVisibility(TextUtils.isEmpty(settings.rightTextValue) ? GONE : VISIBLE);
        rightText.setText(settings.rightTextValue);
    }

    /**
     * 设置右边文本颜色
     * @param color
     */
    public void setRightTextColor(@ColorInt int color){
        settings.rightTextColor = color;
        rightText.setTextColor(settings.rightTextColor);
    }

    /**
     * 设置右边文本图标
     * @param drawable
     */
    public void setRightTextDrawable(@Nullable Drawable drawable){
        settings.rightTextDrawable = drawable;
        // Only ever makes the view visible: a null drawable leaves the current visibility
        // unchanged.
        if(settings.rightTextDrawable != null && rightText.getVisibility() != VISIBLE){
            rightText.setVisibility(VISIBLE);
        }
        rightText.setCompoundDrawablesWithIntrinsicBounds(null,
                null,
                settings.rightTextDrawable,
                null);
    }

    /**
     * 右边文本点击
     * @param listener
     */
    public void setRightTextClickListener(View.OnClickListener listener){
        // Attached only if the right text is visible at call time, so set the text or icon first.
        if(rightText.getVisibility() == VISIBLE){
            rightText.setOnClickListener(listener);
        }
    }
    /**
     * -----------------中间文本(点击跳转)----------------------------
     */
    /**
     * 设置中间文本点击
     * @param listener
     */
    public void setCenterTextClickListener(View.OnClickListener listener){
        // Checks for exactly 1, while the visibility logic treats any non-zero type as click mode;
        // in mode 0 the call does nothing.
        if(settings.searchBarType == 1){
            inputLayout.setOnClickListener(listener);
        }
    }

    /**
     * -------------------EditText----------------------------
     */

    /**
     * 搜索模式对应的文本监听者
     * @param watcher
     */
    public void addTextWatcher(TextWatcher watcher){
        editText.addTextChangedListener(watcher);
    }

    /**
     * 获取搜索模式搜索框
     * @return
     */
    public EditText getEditText(){
        return editText;
    }

    /**
     * 获取输入框布局
     * @return
     */
    public RelativeLayout getInputLayout(){
        return inputLayout;
    }

    /**
     * 获取右边文本
     * @return
     */
    public TextView getRightTextView(){
        return rightText;
    }

    /**
     * 设置输入框清除按钮
     * @param visible
     */
    public void setClearDrawableVisible(boolean visible){
        settings.clearVisible = visible;
        // Refreshes from text length alone, without checking focus, so a non-empty unfocused field
        // can show the icon after this call.
        setClearDrawable(editText.getText().length() > 0);
    }

    /**
     * 设置编辑框清除图标
     * @param clearDrawable
     */
    public void setClearDrawable(Drawable clearDrawable) {
        settings.clearDrawable = clearDrawable;
        // Same refresh as above: a new icon shows at once if the field has text, focused or not.
        setClearDrawable(editText.getText().length() > 0);
    }

    /**
     * 输入框清除按钮
     * @param visible
     */
    private void setClearDrawable(boolean visible){
        // The icon appears only if the caller asks for it and clearVisible is set; the current
        // compound drawables are read back so that only the right slot (index 2) changes.
        Drawable clearDrawable = visible ? settings.clearDrawable : null;
        clearDrawable = settings.clearVisible ? clearDrawable : null;
        Drawable[] drawables = editText.getCompoundDrawables();
        editText.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], clearDrawable, drawables[3]);
    }

    /**
     * 设置输入框提示文字颜色
     * @param color
     */
    public void setHintTextColor(@ColorInt int color){
        settings.hintTextColor = color;
        editText.setHintTextColor(settings.hintTextColor);
    }

    /**
     * 设置输入框提示文字内容
     * @param text
     */
    public void setHintTextString(@Nullable CharSequence text){
        settings.hintTextValue = text;
        editText.setHint(settings.hintTextValue);
    }

    /**
     * 设置输入框字颜色
     * @param color
     */
    public void setInputTextColor(@ColorInt int color){
        settings.inputTextColor = color;
        editText.setTextColor(settings.inputTextColor);
    }

    /**
     * 设置输入框字内容
     * @param text
     */
    public void setInputTextString(@Nullable CharSequence text){
        settings.inputTextValue = text;
        editText.setText(settings.inputTextValue);
    }

    /**
     * 设置输入框ime
     * @param imeOptions
     */
    public void setImeOptions(int imeOptions){
        settings.imeOptions = imeOptions;
        // IME_NULL (0) leaves the field's existing IME options and line mode unchanged.
        if(settings.imeOptions != EditorInfo.IME_NULL){
            editText.setImeOptions(settings.imeOptions);
            editText.setSingleLine();
        }
    }

    /**
     * 设置禁复制禁Paster
     *
     * @param isForbid
     */
    public void setForbidCopyAndPaste(boolean isForbid) {
        // Long-click and selection are turned off, and empty callbacks whose onCreateActionMode
        // returns false stop the copy and paste menus; the insertion callback needs API 23.
        // Passing false restores null callbacks.
        editText.setLongClickable(!isForbid);
        editText.setTextIsSelectable(!isForbid);
        editText.setCustomSelectionActionModeCallback(isForbid ? new EmptyActionModeCallback() : null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            editText.setCustomInsertionActionModeCallback(isForbid ? new EmptyActionModeCallback() : null);
        }
    }

    /**
     * 处理输入框背景颜色变更
     * @param color
     */
    public void setInputLayoutBackgroundColor(@ColorInt int color) {
        // A new 4dp rounded rectangle is built on every call, replacing the input layout's current
        // background, including any from the layout file.
        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setColor(color);
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setCornerRadius(dpToPixels(4));
        inputLayout.setBackground(borderDrawable);
    }

    /**
     * 设置输入框最大可输入长度
     *
     * @param len
     */
    public void setInputMaxLength(@IntRange( from = 0 ) int len) {
        // Zero is accepted and blocks all input; the new array replaces any filters set on the
        // field earlier.
        if (len >= 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(len)});
        }
    }

    /**
     * EditText 的FocusChangeListener
     * @param listener
     */
    @Override
    public void setOnFocusChangeListener( View.OnFocusChangeListener listener ) {
        // Doesn't register a listener on the bar; the listener is kept and called from
        // onFocusChange after the clear icon is updated, so it follows the field's focus.
        focusChangeListener = listener;
    }

    /**
     * 设置输入框搜索监听
     * @param listener
     */
    public void setOnSearchListener(final OnSearchListener listener) {
        // Null clears the field's only editor action listener, including one set through
        // setEditorActionListener.
        if(listener == null){
            editText.setOnEditorActionListener(null);
            return;
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the search action or on any key event with the Enter key code. Other
                // actions return false so default handling runs. The edit text has one editor
                // action listener, shared with setEditorActionListener, so the later call wins.
                if(actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    // Passes the field's full current text; returning true consumes the action, so
                    // the default IME handling does not run.
                    listener.onSearch(editText.getText().toString(), editText);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Replaces the search listener from setOnSearchListener, since the field holds one editor
     * action listener.
     */
    public void setEditorActionListener(TextView.OnEditorActionListener listener){
        editText.setOnEditorActionListener(listener);
    }

    public void setSearchBarType(int SearchBarType){
        // Reapplies everything that depends on the mode; refreshLeftText must run before
        // setDivideVisible, which reads the left text's visibility.
        settings.searchBarType = SearchBarType;
        refreshLeftText();
        centerText.setVisibility(settings.searchBarType == 0 ? GONE : VISIBLE);
        editText.setVisibility(settings.searchBarType == 0 ? VISIBLE : GONE);
        setDivideVisible(settings.divideVisible);
        rightImage.setVisibility(settings.searchBarType == 0 ? VISIBLE : GONE);
    }

    /**
     * ----------------------------焦点变化--------------------------------------
     * @param v
     * @param hasFocus
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Kept for the TextWatcher, which gets no focus information of its own.
        this.focused = hasFocus;
        setClearDrawable(hasFocus && editText.getText().length() > 0);
        if (null != focusChangeListener) {
            focusChangeListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        // When the parent doesn't fix the height, it becomes 48dp, limited by resolveSize: under
        // AT_MOST 40dp the height is 40dp, and under UNSPECIFIED it is 48dp. Making it EXACTLY
        // then gives the children a fixed height.
        if (MeasureSpec.getMode( heightMeasureSpec ) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec( resolveSize( dpToPixels( 48 ), heightMeasureSpec ), MeasureSpec.EXACTLY );
        }
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN is recorded and returns false, so the field still handles the press (focus,
        // cursor).
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();

                // With no clear icon shown, every ACTION_UP passes through to the field's normal
                // handling.
                if (editText.getCompoundDrawables()[2] == null) {
                    return false;
                }
                // The 50 threshold is in raw pixels, not dp, so the tolerance differs between
                // screen densities.
                if (Math.abs(touchDownX - x) > 50 || Math.abs(touchDownY - y) > 50) {
                    return false;
                }
                // x is in the field's coordinates; the tap counts when it is right of the text
                // area, i.e. in the right padding and icon. For example, with width 600 and total
                // right padding 80, x must exceed 520. The upper bound is compared with this bar's
                // width.
                if (x > editText.getWidth()
                        - editText.getTotalPaddingRight()
                        && x < getWidth()) {
                    editText.setText( "" );
                    // Returning true consumes the ACTION_UP, so the cursor does not move; the
                    // empty text also makes the TextWatcher remove the icon.
                    return true;
                }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches that no child consumed, for example on the bar's padding or
        // background.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (editText.hasFocus()) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                Rect r = new Rect();
                // The touch point is tested against the rectangle that getGlobalVisibleRect fills
                // for the field.
                editText.getGlobalVisibleRect(r);
                if (!r.contains(x, y)) {
                    editText.clearFocus();
                    // clearFocus runs onFocusChange first, which removes the clear icon; then the
                    // keyboard is hidden using the field's window token.
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * 根据类型、左边文本和图标刷新左边文本的显示与内边距
     */
    private void refreshLeftText() {
        // Hidden in click mode, or when there is neither text nor icon; the early return skips the
        // padding work.
        if(settings.searchBarType == 0 && (!TextUtils.isEmpty(settings.leftTextValue) || settings.leftDrawable != null)){
            leftText.setVisibility(VISIBLE);
        }else{
            leftText.setVisibility(GONE);
            return;
        }
        // Three padding cases. With commonPadding 16 px: text and icon gives left 16, right 8 and
        // the drawable gap; text only gives 16 and 16; icon only gives 8 and 8. Integer division
        // rounds odd values down, so 15 gives 7.
        int drawablePadding = getDimenPixelSize(R.dimen.hui_searchbar_left_text_drawable_padding);
        int commonPadding = getDimenPixelSize(R.dimen.hui_searchbar_8dp);
        if(!TextUtils.isEmpty(settings.leftTextValue) && settings.leftDrawable != null){
            leftText.setCompoundDrawablePadding(drawablePadding);
            leftText.setPadding(commonPadding, leftText.getPaddingTop(), commonPadding /2, leftText.getPaddingBottom());
        }else if(settings.leftDrawable == null){
            leftText.setCompoundDrawablePadding(0);
            leftText.setPadding(commonPadding, leftText.getPaddingTop(), commonPadding, leftText.getPaddingBottom());
        }else if(TextUtils.isEmpty(settings.leftTextValue)){
            leftText.setCompoundDrawablePadding(0);
            leftText.setPadding(commonPadding/2, leftText.getPaddingTop(), commonPadding/2, leftText.getPaddingBottom());
        }
    }

    /**
     * 搜索监听，用来处理搜索事件
     *
     */
    public interface OnSearchListener {

        /**
         * 搜索事件
         *
         * @param s
         * @param view
         */
        void onSearch( @NonNull String s, @NonNull EditText view );
    }

    /**
     * Returning false from onCreateActionMode cancels the action mode, so no copy, paste or
     * selection menu appears; the other methods are never reached.
     */
    private class EmptyActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    }

    /**
     * 搜索框配置
     *
     */
    static final class SearchBarState {

        /**
         * Reads each attribute into a new state object, using the field initializers as defaults
         * for clearVisible, searchBarType, maxLength and autoFocus, then adds a default clear icon
         * and background where the attributes gave none.
         */
        public static SearchBarState fromTypedArray(Context context, TypedArray typedArray) {
            SearchBarState setting = new SearchBarState();
            //背景
            setting.backgroundDrawable = typedArray.getDrawable(R.styleable.HUISearchBar_hui_searchbar_bg);
            //输入框背景
            setting.inputBackgroundColor = typedArray.getColor(R.styleable.HUISearchBar_hui_searchbar_input_bg_color,
                    ContextCompat.getColor(context, R.color.hui_white));
            //左边文本图标
            setting.leftDrawable = typedArray.getDrawable(R.styleable.HUISearchBar_hui_searchbar_left_ic);
            //左边文本内容
            setting.leftTextValue = typedArray.getString(R.styleable.HUISearchBar_hui_searchbar_left_text);
            //左边文本颜色
            setting.leftTextColor = typedArray.getColor(R.styleable.HUISearchBar_hui_searchbar_left_text_color,
                    ContextCompat.getColor(context, R.color.hui_neutral2));
            //分割线颜色
            setting.divideColor = typedArray.getColor(R.styleable.HUISearchBar_hui_searchbar_divide_color,
                    ContextCompat.getColor(context, R.color.hui_neutral6));
            //分割线是否显示
            setting.divideVisible = typedArray.getBoolean(R.styleable.HUISearchBar_hui_searchbar_divide_visible,false);
            //右边图标
            setting.rightDrawable = typedArray.getDrawable(R.styleable.HUISearchBar_hui_searchbar_right_ic);
            //右边文本内容
            setting.rightTextValue = typedArray.getString(R.styleable.HUISearchBar_hui_searchbar_right_text);
            //右边文本图标
            setting.rightTextDrawable = typedArray.getDrawable(R.styleable.HUISearchBar_hui_searchbar_right_text_ic);
            //右边文本颜色
            setting.rightTextColor = typedArray.getColor(R.styleable.HUISearchBar_hui_searchbar_right_text_color,
                    ContextCompat.getColor(context, R.color.hui_searchbar_rightText_color));
            //输入框内容
            setting.inputTextValue = typedArray.getString(R.styleable.HUISearchBar_hui_searchbar_input_text);
            //输入框颜色
            setting.inputTextColor = typedArray.getColor(R.styleable.HUISearchBar_hui_searchbar_input_text_color,
                    ContextCompat.getColor(context, R.color.hui_neutral2));
            //输入框提示文本
            setting.hintTextValue = typedArray.getString(R.styleable.HUISearchBar_hui_searchbar_hint_text);
            //输入框提示颜色
            setting.hintTextColor = typedArray.getColor(R.styleable.HUISearchBar_hui_searchbar_hint_text_color,
                    ContextCompat.getColor(context, R.color.hui_searchbar_inputHint_color));
            //输入框clear图标
            setting.clearDrawable = typedArray.getDrawable(R.styleable.HUISearchBar_hui_searchbar_clear_ic);
            //输入框clear图标显示
            setting.clearVisible = typedArray.getBoolean(R.styleable.HUISearchBar_hui_searchbar_clear_visible, setting.clearVisible);
            // 类型，0为普通输入框，1为点击搜索输入
            setting.searchBarType = typedArray.getInt(R.styleable.HUISearchBar_hui_searchbar_type, setting.searchBarType);
            // 限制输入框最大可输入长度
            setting.maxLength = typedArray.getInt(R.styleable.HUISearchBar_hui_searchbar_input_maxLength, setting.maxLength);
            // Defaults to IME_ACTION_SEARCH rather than the field's 0, so a search action button
            // is set unless the layout overrides it.
            setting.imeOptions = typedArray.getInt(R.styleable.HUISearchBar_android_imeOptions, EditorInfo.IME_ACTION_SEARCH);
            setting.autoFocus = typedArray.getBoolean(R.styleable.HUISearchBar_hui_searchbar_autofocus, setting.autoFocus);
            // The clear icon falls back to the library's grey icon, so the clear feature works
            // without the attribute.
            if(setting.clearDrawable ==  null){
                setting.clearDrawable = ContextCompat.getDrawable(context, R.mipmap.hui_searchbar_ic_empty_grey_24);
            }
            // A missing background becomes a solid color, so setBackground in the constructor gets
            // a non-null ColorDrawable.
            if(setting.backgroundDrawable == null){
                setting.backgroundDrawable = new ColorDrawable(ContextCompat.getColor(context, R.color.hui_searchbar_background_color));
            }
            return setting;
        }

        // 背景
        Drawable backgroundDrawable;
        // 输入框背景颜色
        @ColorInt
        int inputBackgroundColor;
        // 左边图标
        Drawable leftDrawable;
        // 左边文本
        CharSequence leftTextValue;
        // 左边文本颜色
        @ColorInt
        int leftTextColor;
        // 分割线显示
        boolean divideVisible;
        // 分割线颜色
        @ColorInt
        int divideColor;
        // 右边图标
        Drawable rightDrawable;
        // 右边文本
        CharSequence rightTextValue;
        // 右边文本颜色
        @ColorInt
        int rightTextColor;
        // 右边文本图标
        Drawable rightTextDrawable;
        // 输入框内容
        CharSequence inputTextValue;
        // 输入框文本颜色
        @ColorInt
        int inputTextColor;
        // 输入框提示文本
        CharSequence hintTextValue;
        // 输入框提示文本颜色
        @ColorInt
        int hintTextColor;

        Drawable clearDrawable;// 清除图标
        /**
         * When false, setClearDrawable(boolean) never shows the icon, whatever the focus or text.
         */
        boolean clearVisible = true;// 清除图标

        // 0位搜索框
        // 1为点击输入框跳转到搜索模式
        int searchBarType = 0;

        /**
        * 限制输入框最大可输入长度，默认不做限制
        */
        int maxLength = -1;

        /**
         * 输入法按钮，对应android:imeOptions
         */
        int imeOptions;

        /**
         * 是否自动获取焦点
         */
        boolean autoFocus = false;

    }

    /**
     * 转换为像素
     *
     * @param dpValue
     * @return
     */
    private int dpToPixels(int dpValue) {
        // applyDimension multiplies dp by the display density, and adding 0.5 before truncating
        // rounds: 4dp at density 2.625 is 10.5, which becomes 11.
        float scale = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
        return (int) (scale + 0.5f);
    }

    /**
     * 获取资源中的像素
     *
     * @param dimen
     * @return
     */
    private int getDimenPixelSize(@DimenRes int dimen){
        // getDimensionPixelSize rounds to whole pixels and gives at least one pixel for any
        // non-zero size.
        return getContext().getResources().getDimensionPixelSize(dimen);
    }

}
