// Stand-in for the HUI input label (hik.common.hui.input.widget, missing): a label with a red required mark before or after it.
package hik.common.hui.input.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class HUIInputTextAndTip extends AppCompatTextView {
    private CharSequence label = "";
    private boolean required;
    /** 0: the mark comes before the label; anything else: after it. */
    private int requireGravity;

    public HUIInputTextAndTip(Context context) {
        super(context);
    }

    public HUIInputTextAndTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInputRequire(boolean require) {
        required = require;
        setText(label);
    }

    public void setInputRequireGravity(int gravity) {
        requireGravity = gravity;
        setText(label);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        label = text == null ? "" : text;
        if (!required) {
            super.setText(label, type);
            return;
        }
        SpannableStringBuilder b = new SpannableStringBuilder(label);
        int at = requireGravity == 0 ? 0 : b.length();
        b.insert(at, "*");
        b.setSpan(new ForegroundColorSpan(Color.rgb(0xE6, 0x45, 0x45)), at, at + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(b, BufferType.SPANNABLE);
    }
}
