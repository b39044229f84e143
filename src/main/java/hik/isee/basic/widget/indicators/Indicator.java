/*
 * Base class for animated loading drawables. It owns one anti-aliased fill paint, white by
 * default, which draw(Canvas) hands to the subclass's draw(Canvas, Paint). Colour, alpha and
 * colour filter set on the drawable therefore all reach the subclass through that paint. start
 * creates the subclass's animators on its first call and keeps them, starting any that are not yet
 * started; stop ends them, and isRunning reports whether any is running. postInvalidate and
 * addUpdateListener are helpers that redraw the drawable and attach a listener to an animator.
 */
package hik.isee.basic.widget.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * A loading indicator drawable: subclasses draw one frame with the paint and create the animators that change it.
 */
public abstract class Indicator extends Drawable implements Animatable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ArrayList<ValueAnimator> animators;

    public Indicator() {
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
    }

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract ArrayList<ValueAnimator> onCreateAnimators();

    public int getColor() {
        return paint.getColor();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public int getWidth() {
        return getBounds().width();
    }

    public int getHeight() {
        return getBounds().height();
    }

    public void postInvalidate() {
        invalidateSelf();
    }

    public void addUpdateListener(ValueAnimator animator, ValueAnimator.AnimatorUpdateListener listener) {
        animator.addUpdateListener(listener);
    }

    @Override
    public void draw(Canvas canvas) {
        draw(canvas, paint);
    }

    @Override
    public void start() {
        if (animators == null) {
            // Animators are created once and kept, so a start after stop restarts the same list
            // rather than building a new one.
            animators = onCreateAnimators();
        }
        for (ValueAnimator a : animators) {
            if (!a.isStarted()) {
                a.start();
            }
        }
        // Asks for a redraw so a frame is drawn as soon as the animation starts.
        invalidateSelf();
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator a : animators) {
                // end jumps each animator to its end value, so after stop the drawable holds the
                // final state of each animation.
                a.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        if (animators != null) {
            for (ValueAnimator a : animators) {
                if (a.isRunning()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because the paint's colour, alpha and filter can be set to
        // anything.
        return PixelFormat.TRANSLUCENT;
    }
}
