/*
 * Settings for degree labels, read from styled attributes with a per-attribute fallback to
 * defaultStyle. SliderDegree uses them to build and draw its marks.
 */
package hik.common.hui.slider.style;

import android.content.res.TypedArray;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import hik.common.hui.slider.R;

public class DegreeStyle {
  @DrawableRes
  public int degreeSrc;

  /**
   * Comma-separated label texts, paired by index with the entries in positions.
   */
  public String texts;

  /**
   * Comma-separated fractions of the track length, one mark per entry.
   */
  public String positions;

  @ColorInt
  public int textColor;

  public float textSize;

  /**
   * Gap in pixels between the icon top and the text baseline.
   */
  public int marginVertical;

  /**
   * When false, the first and last texts align to the track ends instead of being centered
   */
  public boolean borderCenter;

  public static void readAttributes(TypedArray array, DegreeStyle out, DegreeStyle defaultStyle) {
    out.degreeSrc =
        array.getResourceId(R.styleable.HUISlider_hui_slider_degree_src, defaultStyle.degreeSrc);
    // getString has no default argument, so a null result means the attribute is absent and the
    // default is used.
    String text = array.getString(R.styleable.HUISlider_hui_slider_degree_texts);
    out.texts = text != null ? text : defaultStyle.texts;
    String position = array.getString(R.styleable.HUISlider_hui_slider_degree_postions);
    out.positions = position != null ? position : defaultStyle.positions;
    out.textColor =
        array.getColor(R.styleable.HUISlider_hui_slider_degree_text_color, defaultStyle.textColor);
    out.textSize =
        array.getDimension(R.styleable.HUISlider_hui_slider_degree_text_size, defaultStyle.textSize);
    out.marginVertical =
        array.getLayoutDimension(
            R.styleable.HUISlider_hui_slider_degree_margin_vertical, defaultStyle.marginVertical);
    out.borderCenter =
        array.getBoolean(
            R.styleable.HUISlider_hui_slider_degree_border_center, defaultStyle.borderCenter);
  }
}
