/*
 * Shows a text bubble above a slider. The constructor builds a BubbleView styled from a
 * BubbleStyle, adds it hidden to the container and registers a progress listener on the slider.
 * Changes to the left value set the bubble's text, changes to the right value move the bubble and
 * show it, and the end of tracking hides it again. release() undoes both the listener and the
 * view, and leaves the bubble reference null.
 */
package hik.common.hui.slider.label;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hik.common.hui.slider.BubbleView;
import hik.common.hui.slider.HUISliderCore;
import hik.common.hui.slider.style.BubbleStyle;

public class BubbleController {
  private Context context;
  private HUISliderCore slider;
  private HUISliderCore.ProgressListener listener;
  private ViewGroup container;

  private BubbleView bubbleView;
  private int marginTop;

  public BubbleController(Context context, HUISliderCore slider, ViewGroup container,
                          BubbleStyle style) {
    this.context = context;
    this.slider = slider;
    this.container = container;

    setup(style);
  }

  private void setup(BubbleStyle style) {
    bubbleView = new BubbleView(context);
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams
        .MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);

    // The image is always set, but a tint is applied only when the style records that an image
    // colour attribute was given.
    bubbleView.setImageRes(style.imageRes);
    if (style.hasImageColor) {
      bubbleView.setImageColor(style.imageColor);
    }
    bubbleView.setTextSize(style.textSize);
    bubbleView.setTextColor(style.textColor);
    bubbleView.setPaddingHeight(style.paddingHeight);
    bubbleView.setTextBottom(style.textBottom);
    // The bubble starts hidden, so it appears only after the first right-value change positions
    // it.
    bubbleView.setVisibility(View.INVISIBLE);

    container.addView(bubbleView, layoutParams);
    // The style's marginBottom value is what gets passed here, so that amount is reserved above
    // the slider's points.
    setMarginTop(style.marginBottom);

    listener = new BubbleListener();
    slider.addProgressListener(listener);
  }

  public void release() {
    // The listener is unregistered before the view is dropped, so no later progress callback
    // reaches the nulled bubble.
    slider.removeProgressListener(listener);
    container.removeView(bubbleView);
    bubbleView = null;
  }

  public void setMarginTop(int marginTop) {
    this.marginTop = marginTop;
    // Besides storing the value, this pushes it to the slider, which uses it as its maximum top
    // margin for the points.
    slider.setPointMaxMarginTop(marginTop);
  }

  private class BubbleListener implements HUISliderCore.ProgressListener {
    @Override
    public void onLeftChanged(HUISliderCore slider, int value) {
      bubbleView.setText(value + "");
    }

    @Override
    public void onRightChanged(HUISliderCore slider, int value) {
      updatePosition(value);
    }

    @Override
    public void onRangeChanged(HUISliderCore slider, int left, int right) {

    }

    @Override
    public void onRangeDragging(HUISliderCore slider, int left, int right) {

    }

    @Override
    public void onStopTracking(HUISliderCore slider) {
      bubbleView.setVisibility(View.INVISIBLE);
    }

    public void updatePosition(int value) {
      // The bubble's x is the slider's left edge in the container, plus the line margin, plus the
      // value as a pixel offset. For example, left 20, margin 16 and value 100 give 136.
      bubbleView.setPosition(slider.getLeft() + slider.getLineMarginLR() + value);
      bubbleView.setVisibility(View.VISIBLE);
    }
  }
}
