/*
 * Turns the slider into a picker of fixed stops. Fractions from DiscreteStyle.positions become
 * pixel offsets along the track, and these are recomputed whenever the slider's size changes. The
 * class takes over the slider's touch handling: every event is forwarded to the slider, down and
 * move record the nearest stop, and up or cancel snaps the right thumb to that stop. As a
 * foreground overlay it draws each stop with the cover bitmap when it lies between the thumbs and
 * with the uncover bitmap when it is outside them. detach() undoes the three registrations and
 * snaps the thumb once more.
 */
package hik.common.hui.slider.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.DrawableRes;

import hik.common.hui.common.util.BitmapUtils;
import hik.common.hui.slider.HUISliderCore;
import hik.common.hui.slider.style.DiscreteStyle;

public class SliderDiscrete
    implements View.OnTouchListener, HUISliderCore.SizeListener, HUISliderCore.SliderOverlay {

  /**
   * Pixel offsets from the line margin, one per entry in values; rebuilt by updatePositions.
   */
  private int[] positions;
  /**
   * Fractions parsed from a comma-separated string; entries that fail to parse stay 0.
   */
  private float[] values = new float[0];

  private Context context;
  private DiscreteStyle style;
  private HUISliderCore slider;
  /**
   * Index of the stop nearest the last down or move x; read on up, cancel and detach.
   */
  private int selectedIndex = 0;

  private Drawable uncoverDrawable;
  private Bitmap uncoverBitmap;

  private Drawable coverDrawable;
  private Bitmap coverBitmap;

  /**
   * When false, every stop is drawn with the uncover bitmap.
   */
  private boolean thumbFollow = true;
  private String separator = ",";

  public SliderDiscrete(Context context, HUISliderCore slider, DiscreteStyle style) {
    this.context = context;
    this.style = style;
    this.slider = slider;

    this.slider.setOnTouchListener(this);
    this.slider.addOverlay(this);
    this.slider.addSizeListener(this);

    if (style.defaultProgressSrc != 0) {
      slider.thumbs.setLeftThumbImage(context, style.defaultProgressSrc);
    }

    if (style.defaultDisableSrc != 0) {
      slider.thumbs.setRightThumbImage(context, style.defaultDisableSrc);
    }

    setUncoverSrc(style.uncoverSrc);
    setCoverSrc(style.coverSrc);
    setValues(style.positions);
  }

  /**
   * The rect is centred on the track centre line at the stop's x. A null drawable gives a
   * zero-size rect at that point, and an index that fails the check gives an empty rect at the
   * origin.
   */
  private Rect computeRect(int i, Drawable drawable) {
    Rect result = new Rect();
    if (i >= 0 && i <= positions.length) {
      int left = positions[i] + slider.getLineMarginLR();
      int top = slider.trackStyle.getTopY() + slider.trackStyle.getStrokeWidth() / 2;
      if (drawable != null) {
        result.left = left - drawable.getIntrinsicWidth() / 2;
        result.right = left + drawable.getIntrinsicWidth() / 2;
        result.top = top - drawable.getIntrinsicHeight() / 2;
        result.bottom = top + drawable.getIntrinsicHeight() / 2;
      } else {
        result.left = left;
        result.right = left;
        result.top = top;
        result.bottom = top;
      }
    }
    return result;
  }

  /**
   * Linear scan over the stops, measuring each against x minus the line margin. The strict < keeps
   * the lower index on ties, and an empty array returns 0. For example, x 116, margin 16 and
   * positions {0,90,180} give distances 100, 10 and 80, so index 1.
   */
  private int nearestIndex(int x) {
    int minIndex = 0;
    int minValue = Integer.MAX_VALUE;
    for (int i = 0; i < positions.length; i++) {
      int value = Math.abs(x - slider.getLineMarginLR() - positions[i]);
      if (value < minValue) {
        minValue = value;
        minIndex = i;
      }
    }
    return minIndex;
  }

  private void updatePositions() {
    positions = new int[values.length];

    // Usable length is the width minus the margin on each side, and fractions are clamped to
    // [0,1]. For example, width 232 and margin 16 give 200, so 0.45 maps to 90 and 1.3 maps to
    // 200.
    int left = slider.getWidth() - slider.getLineMarginLR() * 2;
    for (int i = 0; i < values.length; i++) {

      float value = values[i] >= 0 ? values[i] : 0;
      value = value > 1 ? 1 : value;
      positions[i] = (int) (left * value);
    }
  }

  @Override
  public void onSizeChanged(int oldWidth, int newWidth) {
    // Offsets depend on the slider width, so they must be rebuilt on every size change.
    updatePositions();
  }

  @Override
  public void drawBackground(Canvas canvas, HUISliderCore.TrackStyle background) {

  }

  @Override
  public void drawForeground(Canvas canvas, HUISliderCore.ThumbState thumb) {

    canvas.save();

    for (int i = 0; i < positions.length; i++) {
      HUISliderCore.ThumbState state = slider.buildActiveThumbCopy();
      // The thumb centres come from a fresh copy of the active thumb state for each stop.
      int left = state.leftX + state.leftDrawable.getIntrinsicWidth() / 2;
      int right = state.rightX + state.leftDrawable.getIntrinsicWidth() / 2;
      int x = slider.getLineMarginLR() + positions[i];

      // The first stop sitting exactly on the left thumb centre, with a non-empty range, is drawn
      // covered, because the strict inside test below excludes equality.
      if (i == 0 && x == left && right > left) {
        Rect rect = computeRect(i, coverDrawable);
        canvas.drawBitmap(
            coverBitmap,
            rect.left,
            rect.top,
            new Paint()
        );
        continue;
      }

      // Stops outside the thumbs, or all stops when thumbFollow is off, get the uncover bitmap. A
      // stop exactly on a thumb centre, other than the case above, draws no bitmap.
      if (x < left || x > right || !thumbFollow) {
        Rect rect = computeRect(i, uncoverDrawable);
        canvas.drawBitmap(
            uncoverBitmap,
            rect.left,
            rect.top,
            new Paint()
        );
      } else {
        if (x > left && x < right) {
          Rect rect = computeRect(i, coverDrawable);
          canvas.drawBitmap(
              coverBitmap,
              rect.left,
              rect.top,
              new Paint()
          );
        }
      }
    }
    canvas.restore();
  }

  public void detach() {
    slider.setOnTouchListener(null);
    slider.removeOverlay(this);
    slider.removeSizeListener(this);
    // Before the overlay is gone, the right thumb is placed at the selected stop's offset one last
    // time.
    slider.setRightThumbX(positions[selectedIndex]);
  }

  public void setCoverSrc(@DrawableRes int resId) {
    style.coverSrc = resId;
    coverDrawable = context.getResources().getDrawable(style.coverSrc);
    coverBitmap = BitmapUtils.toBitmap(coverDrawable);
  }

  public void setThumbFollow(boolean thumbFollow) {
    this.thumbFollow = thumbFollow;
  }

  public void setValues(String valueString) {
    if (valueString == null) {
      return;
    }

    // Values are re-derived in full, and positions are rebuilt right away so their length matches
    // before the next draw.
    String[] valueSet = valueString.split(separator);
    this.values = new float[valueSet.length];
    for (int i = 0; i < valueSet.length; i++) {
      try {
        values[i] = Float.parseFloat(valueSet[i]);
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
    updatePositions();
  }

  public void setUncoverSrc(@DrawableRes int resId) {
    style.uncoverSrc = resId;
    uncoverDrawable = context.getResources().getDrawable(style.uncoverSrc);
    uncoverBitmap = BitmapUtils.toBitmap(uncoverDrawable);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The event goes to the slider first so its own dragging still runs; the snap on up or cancel
    // then overrides the final right-thumb x. Returning true consumes every event.
    slider.onTouchEvent(event);
    if (event.getAction() == MotionEvent.ACTION_DOWN
        || event.getAction() == MotionEvent.ACTION_MOVE) {
      selectedIndex = nearestIndex((int) event.getX());
    } else if (event.getAction() == MotionEvent.ACTION_UP
        || event.getAction() == MotionEvent.ACTION_CANCEL) {
      slider.setRightThumbX(positions[selectedIndex]);
    }
    return true;
  }
}
