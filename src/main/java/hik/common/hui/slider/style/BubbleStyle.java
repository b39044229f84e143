/*
 * Holds bubble appearance settings read from the HUISlider styled attributes. readAttributes fills
 * out from a TypedArray and falls back to defaultStyle for each attribute that is absent.
 * BubbleController then applies the result.
 */
package hik.common.hui.slider.style;

import android.content.res.TypedArray;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import hik.common.hui.slider.R;

public class BubbleStyle {
  @DrawableRes
  public int imageRes;

  @ColorInt
  public int imageColor;

  /**
   * Set only when the colour attribute is present; otherwise BubbleController does not tint the
   * image.
   */
  public boolean hasImageColor;
  /**
   * text
   */
  public float textSize;

  @ColorInt
  public int textColor;

  public int marginBottom;
  public int textBottom;
  public int paddingHeight;

  public static void readAttributes(TypedArray array, BubbleStyle out, BubbleStyle defaultStyle) {
    out.imageRes =
        array.getResourceId(
            R.styleable.HUISlider_hui_slider_bubble_image_src, defaultStyle.imageRes);
    // The colour is copied only when the attribute exists, so otherwise out keeps its existing
    // imageColor and flag.
    if (array.hasValue(R.styleable.HUISlider_hui_slider_bubble_image_color)) {
      out.imageColor =
          array.getColor(
              R.styleable.HUISlider_hui_slider_bubble_image_color, defaultStyle.imageColor);
      out.hasImageColor = true;
    }
    out.textSize =
        array.getDimension(R.styleable.HUISlider_hui_slider_bubble_text_size, defaultStyle.textSize);
    out.textColor =
        array.getColor(R.styleable.HUISlider_hui_slider_bubble_text_color, defaultStyle.textColor);
    // getLayoutDimension also accepts match_parent or wrap_content, which come back as their
    // negative constants.
    out.textBottom =
        array.getLayoutDimension(
            R.styleable.HUISlider_hui_slider_bubble_text_bottom, defaultStyle.textBottom);
    out.paddingHeight =
        array.getLayoutDimension(
            R.styleable.HUISlider_hui_slider_bubble_padding_height, defaultStyle.paddingHeight);
    out.marginBottom =
        array.getLayoutDimension(
            R.styleable.HUISlider_hui_slider_bubble_margin_bottom, defaultStyle.marginBottom);
  }
}
