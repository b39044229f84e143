/*
 * Image settings for a nav bar region, adding visibility, resource, height and scale type to
 * SizeStyle.
 */
package hik.common.hui.navbar.image;

import android.widget.ImageView;

public class NavImageConfig extends SizeStyle {
    public boolean imageVisible;

    public int imageRes;

    public int imageHeight;

    public ImageView.ScaleType scaleType;

}
