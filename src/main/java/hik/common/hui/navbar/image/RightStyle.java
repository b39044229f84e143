package hik.common.hui.navbar.image;

import android.view.ViewGroup;

/**
 * Text button of a side region, with its optional trailing image.
 */
public class RightStyle {
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public String text;
    public int textColor;
    public int textSize;
    public int textBackground;
    public int textBackgroundColor;
    public boolean textImageVisible;
    public int textImageSrc;
    public int textImageMargin;
}
