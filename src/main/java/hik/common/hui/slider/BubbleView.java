/*
 * Draws a bubble made of an optional bitmap and one line of text, both centered horizontally on a
 * movable x position. setImageRes loads the drawable and caches a bitmap of it, and onDraw paints
 * that bitmap. The drawable itself is used only for its intrinsic size when measuring and placing.
 * The measured size is the image size clamped to 24..208 pixels, with paddingHeight added to the
 * height.
 */
package hik.common.hui.slider;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import hik.common.hui.common.util.BitmapUtils;

public class BubbleView extends View {

  private Context context;
  private Drawable image;
  private Bitmap bitmap;

  private String text = "";
  private Paint textPaint;
  private int paddingHeight = 10;
  private int position;
  private int textBottom;

  private int minWidth = 24;
  private int maxWidth = 208;
  private int minHeight = 24;
  private int maxHeight = 208;


  @SuppressLint("ResourceType")
  public BubbleView(Context context) {
    this(context, null);
  }

  public BubbleView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public BubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    // Assigns a generated id when none was set, so every instance has a non-zero id.
    if (getId() == 0) {
      setId(View.generateViewId());
    }

    textPaint = new Paint();
    textPaint.setAntiAlias(true);
  }


  private void drawImage(Canvas canvas) {
    if (image == null) {
      return;
    }
    // Centers the bitmap on position using the drawable's intrinsic width; position 100 with width
    // 40 draws from x 80. The bitmap's top sits at half of paddingHeight.
    int dx = position - image.getIntrinsicWidth() / 2;
    canvas.save();
    canvas.drawBitmap(bitmap, dx, paddingHeight / 2, new Paint());
    canvas.restore();
  }


  private void drawText(Canvas canvas) {
    Rect bounds = new Rect();
    textPaint.getTextBounds(text, 0, text.length(), bounds);
    int textWidth = bounds.width();
    int x = position - textWidth / 2;
    // The baseline defaults to paddingHeight plus half the image height, so 10 + 40/2 = 30 for a
    // 40px image. Any non-zero textBottom overrides it.
    int y = paddingHeight + (image == null ? 0 : image.getIntrinsicHeight() / 2);
    if (textBottom != 0) {
      y = textBottom;
    }
    canvas.drawText(text, x, y, textPaint);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    drawImage(canvas);
    drawText(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int mMeasuredWidth = 0;
    int mMeasuredHeight = 0;
    if (image != null) {
      // The clamp applies only when an image is set. Without one the desired size is 0, and the
      // view's size comes from the measure specs alone.
      mMeasuredWidth = Math.max(minWidth, Math.min(maxWidth, image.getIntrinsicWidth()));
      mMeasuredHeight = Math.max(minHeight, Math.min(maxHeight, image.getIntrinsicHeight()));
    }
    mMeasuredWidth = resolveSizeAndState(mMeasuredWidth, widthMeasureSpec, 0);
    // paddingHeight is added after resolving, so the final height can exceed the size the parent
    // allowed.
    mMeasuredHeight = resolveSizeAndState(mMeasuredHeight, heightMeasureSpec, 0) + paddingHeight;
    String measureInfo = "mMeasuredWidth " + mMeasuredWidth + " , widthMeasureSpec" + widthMeasureSpec;
    setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);

  }


  /***********************************************public **********************************************/


  //只是设置图片颜色，不能设置文字
  public void setImageColor(@ColorInt int color) {
    if (image == null) {
      return;
    }
    BitmapUtils.tintDrawable(image, color);
    // The bitmap is rebuilt because onDraw paints the cached bitmap, not the tinted drawable.
    // Nothing is invalidated here, so the change appears on the next redraw.
    bitmap = BitmapUtils.drawableToBitmap(image);
  }


  /**
   * This method, like the text size and color setters, requests no new layout or redraw. Only
   * setPosition and setText invalidate the view.
   */
  public void setImageRes(@DrawableRes int bubbleResourceId) {
    image = context.getResources().getDrawable(bubbleResourceId);
    bitmap = BitmapUtils.drawableToBitmap(image);
  }


  public void setTextSize(float textSize) {
    textPaint.setTextSize(textSize);
  }


  public void setPaddingHeight(int height) {
    this.paddingHeight = height;
  }


  public void setPosition(int position) {
    this.position = position;
    invalidate();
  }


  public void setText(String text) {
    this.text = text;
    invalidate();
  }


  public void setTextColor(@ColorInt int color) {
    textPaint.setColor(color);
  }


  public void setTextBottom(int textBottom) {
    this.textBottom = textBottom;
  }

}
