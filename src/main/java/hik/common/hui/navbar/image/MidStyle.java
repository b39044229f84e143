/*
 * Mutable holder for the middle region's settings: public fields with no initializers, so until a
 * caller sets them each int is zero, imageVisible is false and both strings are null.
 */
package hik.common.hui.navbar.image;

/**
 * Title, subtitle and title image of the middle region.
 */
public class MidStyle {
    public int width;
    public int height;
    public int gravity;
    public String title;
    public int titleColor;
    public int titleSize;
    public String subtitle;
    public int subtitleColor;
    public int subtitleSize;
    public int background;
    public int backgroundColor;
    public boolean imageVisible;
    public int imageSrc;
    public int imageBackground;
    public int imageMargin;
    public int titleMargin;
}
