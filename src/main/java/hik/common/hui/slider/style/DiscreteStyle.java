/*
 * Settings for discrete mode. readAttributes first fills the default* fields from the
 * HUISliderDiscreteDefault style wherever the caller's array lacks them. It then reads the cover
 * and uncover images and the positions, falling back to defaultStyle.
 */
package hik.common.hui.slider.style;

import android.content.Context;
import android.content.res.TypedArray;

import androidx.annotation.DrawableRes;

import hik.common.hui.slider.R;

public class DiscreteStyle {
  @DrawableRes
  public int uncoverSrc;
  @DrawableRes
  public int coverSrc;
  /**
   * Comma-separated track fractions, read from the same positions attribute that DegreeStyle uses.
   */
  public String positions;

  /**
   * SliderDiscrete replaces the left and right thumb images with these two only when they are
   * nonzero.
   */
  @DrawableRes
  public int defaultProgressSrc;
  @DrawableRes
  public int defaultDisableSrc;

  @DrawableRes
  public int defaultDegreeSrc;

  public boolean defaultBorderCenter;

  public static void readAttributes(
      Context context, TypedArray array, DiscreteStyle out, DiscreteStyle defaultStyle) {
    applyDefaults(context, array, out);

    out.uncoverSrc =
        array.getResourceId(
            R.styleable.HUISlider_hui_slider_discrete_uncover_src, defaultStyle.uncoverSrc);
    out.coverSrc =
        array.getResourceId(R.styleable.HUISlider_hui_slider_discrete_cover_src, defaultStyle.coverSrc);
    // A null string means the attribute is absent, so the default positions are used.
    String position = array.getString(R.styleable.HUISlider_hui_slider_degree_postions);
    out.positions = position != null ? position : defaultStyle.positions;
  }

  /**
   * Each default image field is set only when the caller's array lacks that attribute; otherwise
   * it keeps its prior value. For border centre, the caller's value wins when present; else the
   * style is read, falling back to true.
   */
  private static void applyDefaults(Context context, TypedArray array, DiscreteStyle out) {

    TypedArray typedArray =
        context.obtainStyledAttributes(
            R.style.HUISliderDiscreteDefault, R.styleable.HUISlider);
    if (!array.hasValue(R.styleable.HUISlider_hui_slider_progress_src)) {
      out.defaultProgressSrc =
          typedArray.getResourceId(R.styleable.HUISlider_hui_slider_progress_src, 0);
    }
    if (!array.hasValue(R.styleable.HUISlider_hui_slider_disable_src)) {
      out.defaultDisableSrc = typedArray.getResourceId(R.styleable.HUISlider_hui_slider_disable_src, 0);
    }
    if (!array.hasValue(R.styleable.HUISlider_hui_slider_degree_src)) {
      out.defaultDegreeSrc = typedArray.getResourceId(R.styleable.HUISlider_hui_slider_degree_src, 0);
    }

    if (!array.hasValue(R.styleable.HUISlider_hui_slider_degree_border_center)) {
      out.defaultBorderCenter =
          typedArray.getBoolean(R.styleable.HUISlider_hui_slider_degree_border_center, true);
    } else {
      out.defaultBorderCenter =
          array.getBoolean(R.styleable.HUISlider_hui_slider_degree_border_center, true);
    }
    // Recycled only after the last read from it.
    typedArray.recycle();
  }
}
