/*
 * Draws tick icons and text labels along the slider track as a background overlay. The constructor
 * reserves top and bottom room on the slider from dimension resources and registers itself as an
 * overlay. It then caches the icon bitmap and parses the comma-separated positions and texts from
 * DegreeStyle into MarkPoint entries. On each draw, icons are centred on the track line at line
 * margin plus fraction times track length. Texts sit a fixed margin above the icons. release()
 * unregisters the overlay and re-applies the current progress.
 */
package hik.common.hui.slider.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import hik.common.hui.common.util.BitmapUtils;
import hik.common.hui.slider.HUISliderCore;
import hik.common.hui.slider.R;
import hik.common.hui.slider.style.DegreeStyle;

public class SliderDegree implements HUISliderCore.SliderOverlay {
  private Context context;
  private HUISliderCore slider;

  private DegreeStyle style;
  private Drawable drawable;
  private Paint paint;
  private Bitmap bitmap;
  /**
   * Starts empty, so drawing before any marks are parsed draws nothing.
   */
  private MarkPoint[] marks = new MarkPoint[0];

  private String separator = ",";
  /**
   * Offset used in place of half the image height when no image is set
   */
  public int defaultHeight = 12;

  public SliderDegree(Context context, HUISliderCore slider, DegreeStyle style) {
    this.context = context;
    this.style = style;
    this.slider = slider;

    // update top and bottom margin
    int maxTextMarginTop = context.getResources().getDimensionPixelOffset(R.dimen.hui_vertical_dp_25);
    this.slider.setPointMaxMarginTop(maxTextMarginTop);
    int maxTextMarginBottom = context.getResources().getDimensionPixelOffset(R.dimen.hui_vertical_dp_5);
    this.slider.setPointMaxMarginBottom(maxTextMarginBottom);

    this.slider.addOverlay(this);

    setIconRes(this.style.degreeSrc);
    initPaint();
    parseMarks(style.positions, style.texts);
  }

  private int calcIconTop() {
    // The track's top y plus half its stroke gives the track centre line, and the icon top is half
    // the icon height above it. For example, topY 40, stroke 4 and icon height 24 give 42 - 12 =
    // 30. With no drawable, defaultHeight is subtracted instead.
    int height = drawable == null ? defaultHeight : drawable.getIntrinsicHeight() / 2;
    int top = slider.trackStyle.getTopY() + slider.trackStyle.getStrokeWidth() / 2;
    return top - height;
  }

  private int calcTextY() {
    // The text baseline sits marginVertical pixels above the icon top, so labels clear the icons.
    return calcIconTop() - style.marginVertical;
  }

  private void initPaint() {
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setTextSize(style.textSize);
    paint.setColor(style.textColor);
  }

  private void drawIcons(Canvas canvas, HUISliderCore.TrackStyle background) {
    if (drawable == null) {
      return;
    }

    if (drawable != null) {
      canvas.save();
      int top = calcIconTop();
      int length = background.getTrackLength();
      for (int i = 0; i < marks.length; i++) {
        float position = marks[i].getPosition();
        // Subtracting half the icon width centres the icon on its mark. For example, margin 16,
        // length 200, position 0.5 and width 20 give 16 + 100 - 10 = 106.
        float left =
            slider.getLineMarginLR() + length * position - drawable.getIntrinsicWidth() / 2;
        canvas.drawBitmap(bitmap, left, top, new Paint());
      }
      canvas.restore();
    }
  }

  private void drawTexts(Canvas canvas) {
    int length = slider.trackStyle.getTrackLength();

    for (int i = 0; i < marks.length; i++) {
      float position = marks[i].getPosition();
      String text = marks[i].getText();
      // Marks outside [0,1] or without text get no label, though their icon is still drawn by
      // drawIcons.
      if (position < 0 || position > 1) {
        continue;
      }
      if (text == null || text.length() == 0) {
        continue;
      }
      float left = slider.getLineMarginLR() + length * position;
      float width = paint.measureText(text);
      int y = calcTextY();
      // With borderCenter true, every label is centred on its mark. Otherwise the first label
      // starts at its mark and the last ends at its mark, so both stay inside the track ends.
      if (style.borderCenter) {
        canvas.drawText(text, left - width / 2f, y, paint);
      } else {
        // Special treatment of the beginning and the end
        if (i == 0) {
          canvas.drawText(text, left, y, paint);
        } else {
          if (i == marks.length - 1) {
            canvas.drawText(text, left - width, y, paint);
          } else {
            canvas.drawText(text, left - width / 2f, y, paint);
          }
        }
      }
    }
  }

  public void release() {
    slider.removeOverlay(this);
    slider.setProcess(slider.getProcess());
  }

  @Override
  public void drawBackground(Canvas canvas, HUISliderCore.TrackStyle background) {
    drawIcons(canvas, background);
    drawTexts(canvas);
  }

  @Override
  public void drawForeground(Canvas canvas, HUISliderCore.ThumbState thumb) {

  }

  public void setBorderCenter(boolean borderCenter) {
    style.borderCenter = borderCenter;
  }

  /**
   * A null position string leaves the current marks unchanged. Each position entry gets one
   * MarkPoint, and text i is attached, trimmed, only when it exists. An entry that fails to parse
   * leaves its mark at 0 with no text. For example, "0,0.5,1" with "Low,Mid" gives three marks,
   * and the last one draws no label.
   */
  public void parseMarks(String positionString, String textStrings) {
    if (positionString == null) {
      return;
    }

    String[] positions = positionString.split(separator);
    String[] texts = textStrings.split(separator);

    marks = new MarkPoint[positions.length];
    for (int i = 0; i < positions.length; i++) {
      marks[i] = new MarkPoint();
      try {
        float position = Float.parseFloat(positions[i]);
        marks[i].setPosition(position);
        if (i < texts.length) {
          marks[i].setText(texts[i].trim());
        }
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
    }
  }

  public void setIconRes(@DrawableRes int resId) {
    // Resource id 0 clears both the drawable and the bitmap, so drawIcons draws nothing and
    // calcIconTop falls back to defaultHeight. The bitmap is converted once here rather than on
    // every draw.
    style.degreeSrc = resId;

    if (resId == 0) {
      drawable = null;
      bitmap = null;
    } else {
      drawable = context.getResources().getDrawable(resId);
      bitmap = BitmapUtils.toBitmap(drawable);
    }
  }

  public void setDefaultHeight(int defaultHeight) {
    this.defaultHeight = defaultHeight;
  }
}
