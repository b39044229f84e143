/*
 * Draws four slanted bars that pulse in turn. The bar shape and the spacing are computed from the
 * view size on the first draw and cached; each bar is then drawn at its own offset, scaled by its
 * animated value and given an alpha from the same value. onCreateAnimators drives each value 1 →
 * 0.3 → 1 over 800 ms, repeating forever, with start delays 100 to 400 ms.
 */
package hik.isee.basic.widget.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class BarIndicator extends Indicator {
    public final static float SCALE = 1.0f;

    //scale x ,y
    private final float[] scaleYFloats = new float[]{SCALE, SCALE, SCALE, SCALE};

    private Path mPath;

    private float translateX = -1;
    private float translateY = -1;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The -1 markers mean not yet computed; after the first draw these values are kept.
        if (translateY < 0) translateY = getHeight() / 2f;
        // Splits the width into nine equal slots: width 90 gives 10.
        if (translateX < 0) translateX = getWidth() / (scaleYFloats.length * 2 + 1f);

        if (mPath == null) {
            mPath = new Path();
            float height = getHeight() * 0.7f;
            // slant of the bar, about 10 degrees in radians
            float width = (float) (height / 2 * Math.tan(0.17453292649980456));
            // Coordinates are relative to each bar's translated origin; this starts the top edge
            // at x = width.
            mPath.moveTo(translateX + width - translateX, -translateY);
            mPath.lineTo(translateX + width, -translateY);
            mPath.lineTo(translateX, height - translateY);
            mPath.lineTo(0, height - translateY);
            mPath.close();
        }

        for (int i = 0; i < scaleYFloats.length; i++) {
            canvas.save();
            // With a slot of 10 the four bars start at 5, 25, 45 and 65.
            canvas.translate(translateX * 2 * i + translateX / 2, translateY);
            canvas.scale(scaleYFloats[i], scaleYFloats[i]);
            int color = paint.getColor();
            // Scale 0.3 gives alpha 76; the red, green and blue of the paint are kept.
            paint.setColor(Color.argb((int) (255 * scaleYFloats[i]), Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawPath(mPath, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        long[] delays = new long[scaleYFloats.length];
        for (int i = 0; i < delays.length; i++) {
            // Delays of 100, 200, 300 and 400 ms make the bars pulse one after another.
            delays[i] = i * 100 + 100;
        }
        for (int i = 0; i < scaleYFloats.length; i++) {
            final int index = i;
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            scaleAnim.setDuration(800);
            addUpdateListener(scaleAnim, animation -> {
                scaleYFloats[index] = (float) animation.getAnimatedValue();
                postInvalidate();
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
