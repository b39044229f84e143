/*
 * Images and spacing for the step buttons, read from styled attributes with a fallback to
 * defaultStyle.
 */
package hik.common.hui.slider.style;

import android.content.res.TypedArray;

import androidx.annotation.DrawableRes;

import hik.common.hui.slider.R;

public class StepStyle {
  @DrawableRes
  public int leftSrc;

  @DrawableRes
  public int rightSrc;

  /**
   * Pixel gap between each step button and the slider.
   */
  public int margin;

  public static void readAttributes(TypedArray array, StepStyle out, StepStyle defaultStyle) {
    out.leftSrc =
        array.getResourceId(R.styleable.HUISlider_hui_slider_step_left_src, defaultStyle.leftSrc);

    out.rightSrc =
        array.getResourceId(R.styleable.HUISlider_hui_slider_step_right_src, defaultStyle.rightSrc);
    out.margin =
        array.getLayoutDimension(R.styleable.HUISlider_hui_slider_step_margin, defaultStyle.margin);
  }
}
