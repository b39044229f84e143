/*
 * Text-only link button: centred 18sp text in the info colour, dimmed to 40% alpha while pressed,
 * with no background. initStyle fixes the gravity and size, and applyStyle pushes them and the
 * colour list onto the view.
 */
package hik.common.hui.button.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;

import hik.common.hui.button.R;
import hik.common.hui.button.color.ColorUtil;

/**
 * @description: 超链接Button控件
 */
@SuppressWarnings({"UnusedDeclaration", "CanBeFinal"})
public class HUIHyperlinkButton extends BaseHUIButton {

    private float textSize;

    public HUIHyperlinkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

   @Override
   protected ColorStateList getTextColorStateList(){

       // Besides building the list, this overwrites the normalTextColor and pressedTextColor
       // fields on every call.
       normalTextColor = getColorCompat(R.color.hui_info);
       pressedTextColor = ColorUtil.withAlpha(0.4f, getColorCompat(R.color.hui_info));
       // ColorStateList uses the first matching row, so the pressed row must come before the empty
       // row, which matches every state.
       int[][] states = new int[][] {
               new int[] { android.R.attr.state_pressed}, // 按下态
               new int[] {}
       };


       int[] colors = new int[] {
               pressedTextColor, // 按下态
               normalTextColor
       };
       return new ColorStateList(states, colors);
   }


    @Override
    protected void initAttributes(Context context, AttributeSet attrs) {
        // hyperlink do nothing.
    }

    @Override
    protected void initStyle() {
        // 处理得到的属性
        gravity = Gravity.CENTER;

        //字体大小
        textSize = 18f;
    }

    @Override
    protected void applyStyle() {
        // 设置布局重心
        setGravity(gravity);
        //初始化字体大小
        setTextSize(textSize);
        //初始化文字颜色
        //设置字体颜色
        setTextColor(getTextColorStateList());
        //初始化背景色
        if(null == getBackground()){
            // Only fills an empty background. Because getStateListBackgroundDrawable returns null
            // here, the background stays null.
            setBackground(getStateListBackgroundDrawable());
        }
    }

    @Override
    public void setTextSize(float size) {
        // Keeping the field in sync means a later applyStyle reapplies the caller's size instead
        // of 18.
        super.setTextSize(size);
        textSize = size;
    }

    @Nullable
    @Override
    protected StateListDrawable getStateListBackgroundDrawable() {
        return null;
    }
}
