/*
 * A Glide bitmap transformation that center-crops the source to the target size, then draws it
 * with rounded corners into a bitmap taken from Glide's pool. The radius is given in dp, 8 by
 * default, and converted to pixels once in the constructor.
 */
package hik.isee.basic.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 描述：圆角转换
 */
public class RoundedCornerTransform extends BitmapTransformation {

  private float radius = 0.0f;

  public RoundedCornerTransform(){
    this(8);
  }

  public RoundedCornerTransform(int dp) {
    this.radius = SizeUtils.dp2px(dp);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
  }

  @Override
  protected Bitmap transform(
      @NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
    return roundCrop(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
  }

  /**
   * 圆角
   */
  private Bitmap roundCrop(
      BitmapPool pool, Bitmap source) {
    if (source == null) {
      return null;
    }

    // Reuses a pooled bitmap of the same size when one is available, otherwise allocates a new
    // one; ARGB_8888 has an alpha channel, so pixels outside the rounded shape can stay
    // transparent.
    Bitmap result = pool.get(source.getWidth(), source.getHeight(),
        Bitmap.Config.ARGB_8888);
    if (result == null) {
      result = Bitmap.createBitmap(source.getWidth(), source.getHeight(),
          Bitmap.Config.ARGB_8888);
    }

    Canvas canvas = new Canvas(result);
    Paint paint = new Paint();
    paint.setShader(
        new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
    paint.setAntiAlias(true);
    RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
    canvas.drawRoundRect(rectF, radius, radius, paint);
    // Fills again from y = 100 px down with square edges, so only the two corners above that line
    // remain rounded.
    canvas.drawRect(new RectF(0f, 100, source.getWidth(), source.getHeight()), paint);
    return result;
  }
}
