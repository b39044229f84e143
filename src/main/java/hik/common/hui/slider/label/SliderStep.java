/*
 * Adds minus and plus icon buttons on either side of a slider inside a RelativeLayout container,
 * and moves the progress by a fixed step on each click. Each button gets a generated id, and the
 * slider's own layout params gain a RIGHT_OF or LEFT_OF rule so it sits between them. Clicks are
 * ignored while disabled, and removeButtons takes both buttons back out of the container.
 */
package hik.common.hui.slider.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hik.common.hui.button.widget.HUIIconButton;
import hik.common.hui.slider.HUISliderCore;
import hik.common.hui.slider.style.StepStyle;

public class SliderStep implements View.OnClickListener {
  private HUIIconButton minusButton;
  private HUIIconButton plusButton;
  /**
   * Pixel padding applied to all four sides of each button.
   */
  private int buttonPadding = 10;

  private Context context;
  private HUISliderCore slider;
  private ViewGroup container;
  private StepStyle style;

  /**
   * Amount added to or subtracted from the progress per click, in progress units.
   */
  private int step = 10;
  private boolean enabled = true;

  public SliderStep(Context context, HUISliderCore slider, ViewGroup container, StepStyle style) {
    this.context = context;
    this.style = style;
    this.slider = slider;
    this.container = container;

    init();
  }

  /**
   * Type 0 builds the left button and any other value builds the right one. Each is a 24dp square,
   * centred vertically, with style.margin toward the slider. The slider's layout params must be
   * RelativeLayout.LayoutParams, since they are cast and edited in place.
   */
  private HUIIconButton createButton(int type, int iconRes) {
    HUIIconButton button = new HUIIconButton(context, null);
    button.setId(View.generateViewId());

    button.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
    button.setLeftIcon(iconRes);

    // set layout
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(dpToPx(context, 24), dpToPx(context, 24));
    params.addRule(RelativeLayout.CENTER_VERTICAL);

    RelativeLayout.LayoutParams sliderParams =
        (RelativeLayout.LayoutParams) slider.getLayoutParams();

    if (type == 0) {
      params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
      params.rightMargin = style.margin;

      container.addView(button, params);
      sliderParams.addRule(RelativeLayout.RIGHT_OF, button.getId());
    } else {
      params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
      params.leftMargin = style.margin;

      container.addView(button, params);
      sliderParams.addRule(RelativeLayout.LEFT_OF, button.getId());
    }
    return button;
  }

  public static int dpToPx(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 10dp at density
    // 1.75 gives 17.5 + 0.5, which is 18.
    return (int) (dpValue * scale + 0.5f);
  }

  private void init() {
    minusButton = createButton(0, style.leftSrc);
    plusButton = createButton(1, style.rightSrc);

    // The bottom reserve is set equal to the slider's current top margin.
    slider.setPointMaxMarginBottom(slider.getPointMarginTop());

    minusButton.setOnClickListener(this);
    plusButton.setOnClickListener(this);
  }

  private void adjustProgress(int delta) {
    // Progress changes go through setProcess, so any bounds handling is left to the slider.
    slider.setProcess(slider.getProcess() + delta);
  }

  public void removeButtons() {
    container.removeView(minusButton);
    container.removeView(plusButton);
    minusButton = null;
    plusButton = null;
  }

  public void setButtonsEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public void onClick(View v) {
    if (!enabled) {
      return;
    }

    // The clicked view is matched by id against each button.
    if (v.getId() == minusButton.getId()) {
      adjustProgress(-step);
    } else if (v.getId() == plusButton.getId()) {
      adjustProgress(step);
    }
  }
}
