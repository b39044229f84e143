package hik.common.hui.toast;

import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * 这是专为显示Hui规范的Toast的容器管理类, 它负责消除之前的Toast
 */
public class ToastManager {

    // 对当前toast对象的弱引用.
    private static WeakReference<HuiToast> currentToast;

    /**
     * 取消掉当前正在显示的toast
     */
    public static void cancelCurrent() {
        if (currentToast == null || currentToast.get() == null) {
            return;
        }
        currentToast.get().cancel();
    }

    /**
     * 取消当前toast, 然后创建新的Hui规范的toast.
     *
     * @param context  The context to use.  Usually your {@link android.app.Application}
     *                 or {@link android.app.Activity} object.
     * @param text     The text to show.  Can be formatted text.
     * @param imageTyp Hui 规范的toast的图标类型。
     * @param duration How long to display the message. Either {@link android.widget.Toast#LENGTH_SHORT} or
     *                 {@link android.widget.Toast#LENGTH_LONG}
     * @return Toast对象
     */
    public static HuiToast show(@NonNull Context context, CharSequence text, int imageTyp, int duration) {
        cancelCurrent();
        HuiToast toast = HuiToast.makeTypedToast(context, text, imageTyp, duration);
        currentToast = new WeakReference<>(toast);
        return toast;
    }

}
