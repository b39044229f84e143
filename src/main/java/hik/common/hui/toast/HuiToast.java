package hik.common.hui.toast;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * Hui 规范的toast, 文字前面有图标
 */
public class HuiToast extends Toast {

    private View contentView;
    private RelativeLayout rootLayout;
    private TextView textView;
    private ImageView iconView;

    /**
     * Construct an empty Toast object.  You must call {@link #setView} before you
     * can call {@link #show}.
     *
     * @param context The context to use.  Usually your {@link android.app.Application}
     *                or {@link android.app.Activity} object.
     */
    public HuiToast(Context context) {
        super(context);
    }

    private boolean isCurrentView() {
        return getView().getId() == contentView.getId();
    }


    /**
     * Make a toast with a Hui icon chosen by image type.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param text     The text to show.  Can be formatted text.
     * @param imageTyp Hui 规范的toast的图标类型。
     * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}
     */
    public static HuiToast makeTypedToast(@NonNull Context context, CharSequence text, int imageTyp, int duration) {
        @DrawableRes int iconId = R.mipmap.hui_toast_success;
        switch (imageTyp) {
            case 1:
                iconId = R.mipmap.hui_toast_success;
                break;
            case 2:
                iconId = R.mipmap.hui_toast_fail;
                break;
            case 3:
                iconId = R.mipmap.hui_toast_warn;
                break;
            case 4:
                iconId = R.mipmap.hui_toast_refresh;
                break;
            case 0:
                iconId = 0;
                break;
            default:
                final String message = "not support imageType: " + imageTyp;
                throw new IllegalArgumentException(message);
        }
        return makeIconToast(context, text, iconId, duration);
    }


    /**
     * Make a toast with a custom icon.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param text     The text to show.  Can be formatted text.
     * @param iconRes  图标字段,自定义icon
     * @param duration How long to display the message. Either {@link #LENGTH_SHORT} or
     *                 {@link #LENGTH_LONG}
     */
    public static HuiToast makeIconToast(@NonNull Context context, CharSequence text, @DrawableRes int iconRes, int duration) {

        HuiToast result = new HuiToast(context);
        result.contentView = LayoutInflater.from(context).inflate(R.layout.hui_toast1_layout, null);

        result.setGravity(Gravity.CENTER_VERTICAL, 0, -30);
        result.rootLayout = result.contentView.findViewById(R.id.toast_root);
        result.textView = result.contentView.findViewById(R.id.toast_text);
        result.iconView = result.contentView.findViewById(R.id.toast_icon);

        if (text == null || text.length() == 0) {
            result.textView.setVisibility(View.GONE);
        } else {
            result.textView.setVisibility(View.VISIBLE);
        }
        result.textView.setText(text);

        if (iconRes != 0) {
            result.iconView.setVisibility(View.VISIBLE);
            result.iconView.setImageResource(iconRes);
        } else {
            result.iconView.setVisibility(View.GONE);
        }

        result.setView(result.contentView);

        result.setDuration(duration);

        return result;
    }

    /**
     * 设置toast的显示文字内容.
     * 因为Toast设定给了一个view, 所以只能修改view, 不能用源码的方式更改view
     * 如果toast已经变化了, 就取消修改.
     *
     * @param text The string to show.  Can be formatted text.
     */
    @Override
    public void setText(CharSequence text) {
        if (!isCurrentView()) {
            return;
        }
        textView.setText(text);
    }

}
