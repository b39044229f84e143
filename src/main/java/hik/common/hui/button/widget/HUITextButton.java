/*
 * Text-only button with no background, in one of three colour schemes. initAttributes reads the
 * type (0 brand, 1 info, 2 neutral), initStyle picks the centred gravity and the three state
 * colours, and applyStyle applies them to the view.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;

import hik.common.hui.button.R;
import hik.common.hui.button.color.ColorUtil;

/**
 * @description: 文本Button控件
 */
@SuppressWarnings({"UnusedDeclaration", "CanBeFinal"})
public class HUITextButton extends BaseHUIButton {

    /**
     * 标识三种不同形态的链接（主按钮风格、强调次要按钮风格、按钮中的链接）
     * 默认类型：主主要按钮风格
     */
    private int textType;

    public HUITextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Every case uses 40% alpha of the base colour for pressed and neutral level 2 at 20% for
    // disabled. A type outside 0–2 matches no case and leaves the fields unchanged. If
    // textColorStateList is then still null, applyStyle skips setTextColor.
    private void initDefaults() {
        //获取textType,记载对应的样式
        switch (textType) {
            //强调次要按钮风格
            case 1:
                gravity = Gravity.CENTER;
                //初始化文字颜色
                normalTextColor = getColorCompat(R.color.hui_info);
                pressedTextColor = ColorUtil.withAlpha(0.4f, getColorCompat(R.color.hui_info));
                unableTextColor = ColorUtil.withAlpha(0.2f, getColorCompat(R.color.hui_neutral2));
                textColorStateList = getTextColorStateList();
                break;

            //按钮中的链接
            case 2:
                gravity = Gravity.CENTER;
                normalTextColor = getColorCompat(R.color.hui_neutral2);
                pressedTextColor = ColorUtil.withAlpha(0.4f, getColorCompat(R.color.hui_neutral2));
                unableTextColor = ColorUtil.withAlpha(0.2f, getColorCompat(R.color.hui_neutral2));
                textColorStateList = getTextColorStateList();
                break;

            //主要按钮风格
            case 0:
                gravity = Gravity.CENTER;
                normalTextColor = getColorCompat(R.color.hui_brand);
                pressedTextColor = ColorUtil.withAlpha(0.4f, getColorCompat(R.color.hui_brand));
                unableTextColor = ColorUtil.withAlpha(0.2f, getColorCompat(R.color.hui_neutral2));

                textColorStateList = getTextColorStateList();
                break;
        }
    }

    @Override
    protected ColorStateList getTextColorStateList() {
        // Builds the list from the three fields each call, so it reflects whatever initDefaults
        // last set.
        return createColorStateList(normalTextColor, pressedTextColor, unableTextColor);
    }

    @Nullable
    @Override
    protected StateListDrawable getStateListBackgroundDrawable() {
        //Text 没有任何背景信息
        return null;
    }

    @Override
    protected void initStyle() {
        // Depends on textType, so initAttributes must have run before this.
        initDefaults();
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        // Only the type attribute is read here. Colours and gravity follow from it in
        // initDefaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HUITextButton);

        //获取此button的类型，以便后续为其设置样式
        textType = a.getInt(R.styleable.HUITextButton_hui_btn_text_type, 0);

        a.recycle();
    }

    @Override
    protected void applyStyle() {
        // 设置布局重心
        setGravity(gravity);
        //初始化文字颜色
        if(null != textColorStateList){
            //设置字体颜色
            setTextColor(textColorStateList);
        }
        //初始化背景色,Text按钮无背景色，所以为null

        if(null == getBackground()){
            // Only fills an empty background. Because getStateListBackgroundDrawable returns null
            // here, the background stays null.
            setBackground(getStateListBackgroundDrawable());
        }
    }

}
