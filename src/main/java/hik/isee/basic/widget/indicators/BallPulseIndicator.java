/*
 * Draws three dots in a row, each scaled by its own value. onCreateAnimators makes one endlessly
 * repeating animator per dot that moves its scale 1 → 0.3 → 1 over 750 ms, started 120 ms apart,
 * and every update stores the value and asks for a redraw.
 */
package hik.isee.basic.widget.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class BallPulseIndicator extends Indicator {
    public final static float SCALE = 1.0f;

    //scale x ,y
    private float[] scaleFloats = new float[]{SCALE, SCALE, SCALE};

    @Override
    public void draw(Canvas canvas, Paint paint) {
        float circleSpacing = 4;
        // Three diameters plus two gaps fit the shorter side: 60 px gives radius (60 - 8) / 6 ≈
        // 8.67.
        float radius = (Math.min(getWidth(), getHeight()) - circleSpacing * 2) / 6;
        // Centre of the first dot, one diameter plus a gap left of the middle, so the middle dot
        // sits at the view's centre.
        float x = getWidth() / 2f - (radius * 2 + circleSpacing);
        float y = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {

            canvas.save();
            float translateX = x + radius * 2 * i + circleSpacing * i;
            canvas.translate(translateX, y);
            canvas.scale(scaleFloats[i], scaleFloats[i]);

            canvas.drawCircle(0, 0, radius, paint);
            canvas.restore();
        }
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();

        int[] delays = new int[]{120, 240, 360};
        for (int i = 0; i < 3; i++) {
            final int index = i;

            ValueAnimator scaleAnim = ValueAnimator.ofFloat(1, 0.3f, 1);

            scaleAnim.setDuration(750);
            // -1 is ValueAnimator.INFINITE.
            scaleAnim.setRepeatCount(-1);
            scaleAnim.setStartDelay(delays[i]);
            addUpdateListener(scaleAnim, animation -> {
                scaleFloats[index] = (float) animation.getAnimatedValue();

                postInvalidate();
            });
            animators.add(scaleAnim);
        }
        return animators;
    }
}
