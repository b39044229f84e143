/*
 * drawableToBitmap returns a BitmapDrawable's own bitmap and otherwise paints the drawable into a
 * new ARGB_8888 bitmap; toBitmap adds a null check in front of it, and tintDrawable returns a
 * tinted, mutated drawable.
 */
package hik.common.hui.common.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Draws drawables into bitmaps for the slider, and tints them.
 */
public class BitmapUtils {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Shared with the drawable, not copied, so recycling it breaks the drawable.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // A drawable with no intrinsic size, such as a color, reports -1 and gets 1 pixel.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Leaves the drawable's bounds changed to this size.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        return drawable == null ? null : drawableToBitmap(drawable);
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        // mutate keeps the tint off other drawables sharing the same state.
        Drawable wrapped = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}
