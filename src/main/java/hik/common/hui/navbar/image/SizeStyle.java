package hik.common.hui.navbar.image;

import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Size and image of a nav bar button. scaleTypes follows the order of the scale-type attribute's values.
 */
public class SizeStyle {
    public static ImageView.ScaleType[] scaleTypes = {
            ImageView.ScaleType.MATRIX, ImageView.ScaleType.FIT_XY, ImageView.ScaleType.FIT_START,
            ImageView.ScaleType.FIT_CENTER, ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER,
            ImageView.ScaleType.CENTER_CROP, ImageView.ScaleType.CENTER_INSIDE};

    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int imageSrc;
    public int imageBackground;
}
