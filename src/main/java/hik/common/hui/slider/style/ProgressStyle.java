/*
 * Holds track and thumb images, line colours and height, the value range and the starting progress
 * values. Each is read from the styled attributes, falling back to defaultStyle when absent.
 */
package hik.common.hui.slider.style;

import android.content.res.TypedArray;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import hik.common.hui.slider.R;

public class ProgressStyle {
  @DrawableRes
  public int progressSrc;

  @DrawableRes
  public int disableSrc;

  /**
   * line
   */
  @ColorInt
  public int uncoverColor;

  @ColorInt
  public int coverColor;

  /**
   * Line thickness in pixels.
   */
  public int lineHeight;

  /**
   * range left
   */
  @DrawableRes
  public int rangeLeftProgressSrc;

  @DrawableRes
  public int rangeLeftDisableSrc;

  /**
   * min, max, process and leftProcess are read as plain integers with no clamping or ordering
   * check here.
   */
  public int min;

  public int max;
  /**
   * progress
   */
  public int process;

  public int leftProcess;

  public static void readAttributes(
      TypedArray array, ProgressStyle out, ProgressStyle defaultStyle) {
    out.progressSrc =
        array.getResourceId(
            R.styleable.HUISlider_hui_slider_progress_src, defaultStyle.progressSrc);
    out.disableSrc =
        array.getResourceId(R.styleable.HUISlider_hui_slider_disable_src, defaultStyle.disableSrc);

    out.uncoverColor =
        array.getColor(
            R.styleable.HUISlider_hui_slider_line_uncover_color, defaultStyle.uncoverColor);
    out.coverColor =
        array.getColor(R.styleable.HUISlider_hui_slider_line_cover_color, defaultStyle.coverColor);
    // The int cast truncates, so a 2.6px dimension becomes 2.
    out.lineHeight =
        (int)
            array.getDimension(R.styleable.HUISlider_hui_slider_line_height, defaultStyle.lineHeight);
    out.rangeLeftProgressSrc =
        array.getResourceId(
            R.styleable.HUISlider_hui_slider_range_left_progress_src,
            defaultStyle.rangeLeftProgressSrc);
    out.rangeLeftDisableSrc =
        array.getResourceId(
            R.styleable.HUISlider_hui_slider_range_left_disable_src,
            defaultStyle.rangeLeftDisableSrc);
    out.min = array.getInteger(R.styleable.HUISlider_hui_slider_min, defaultStyle.min);
    out.max = array.getInteger(R.styleable.HUISlider_hui_slider_max, defaultStyle.max);
    out.process = array.getInteger(R.styleable.HUISlider_hui_slider_process, defaultStyle.process);
    out.leftProcess =
        array.getInteger(R.styleable.HUISlider_hui_slider_left_process, defaultStyle.leftProcess);
  }
}
