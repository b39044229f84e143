/*
 * Text settings and two format strings, read from styled attributes with a per-attribute fallback
 * to defaultStyle.
 */
package hik.common.hui.slider.style;

import android.content.res.TypedArray;

import androidx.annotation.ColorInt;

import hik.common.hui.slider.R;

public class VideoStyle {
  public int margin;

  public float textSize;

  @ColorInt
  public int textColor;

  public String curentFormat;

  public String totalFormat;

  public static void readAttributes(TypedArray array, VideoStyle out, VideoStyle defaultStyle) {
    out.margin =
        array.getLayoutDimension(R.styleable.HUISlider_hui_slider_video_margin, defaultStyle.margin);
    out.textSize =
        array.getDimension(R.styleable.HUISlider_hui_slider_video_text_size, defaultStyle.textSize);

    out.textColor =
        array.getColor(R.styleable.HUISlider_hui_slider_video_text_color, defaultStyle.textColor);
    // A null string means the attribute is absent, so the default format is kept; the same applies
    // to totalFormat below.
    String curentFormat = array.getString(R.styleable.HUISlider_hui_slider_video_curent_format);
    out.curentFormat = curentFormat != null ? curentFormat : defaultStyle.curentFormat;

    String totalFormat = array.getString(R.styleable.HUISlider_hui_slider_video_total_format);
    out.totalFormat = totalFormat != null ? totalFormat : defaultStyle.totalFormat;
  }
}
