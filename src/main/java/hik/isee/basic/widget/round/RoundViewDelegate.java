/*
 * Builds a view's background from four values: fill colour, stroke colour, stroke width and corner
 * radius. The constructor reads them from the RoundView styleable attributes and applies them at
 * once. Each setter changes one value and rebuilds the whole drawable, so the background always
 * reflects the latest values. Any background set on the view by other means is replaced at the
 * next change.
 */
package hik.isee.basic.widget.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import hik.isee.basic.R;

/**
 * The rounded background of a Round* view: fill colour, stroke and corner radius (from the rv_* attributes or
 * set in code), drawn as a GradientDrawable.
 */
public class RoundViewDelegate {
    private final View view;
    private int backgroundColor;
    private int strokeColor;
    private int strokeWidth;
    private float cornerRadius;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        this.view = view;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundView);
        backgroundColor = a.getColor(R.styleable.RoundView_rv_backgroundColor, 0);
        strokeColor = a.getColor(R.styleable.RoundView_rv_strokeColor, 0);
        strokeWidth = a.getDimensionPixelSize(R.styleable.RoundView_rv_strokeWidth, 0);
        // With rv_isRadiusHalfHeight the radius is far larger than any view, so the corners are as
        // round as the drawable allows; rv_cornerRadius is then not read.
        cornerRadius = a.getBoolean(R.styleable.RoundView_rv_isRadiusHalfHeight, false)
                ? Float.MAX_VALUE / 4 : a.getDimension(R.styleable.RoundView_rv_cornerRadius, 0);
        a.recycle();
        apply();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
        apply();
    }

    public void setSolidColor(int color) {
        setBackgroundColor(color);
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        apply();
    }

    public void setStrokeWidth(int width) {
        strokeWidth = width;
        apply();
    }

    public void setCornerRadius(float radius) {
        cornerRadius = radius;
        apply();
    }

    private void apply() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(cornerRadius);
        // A stroke is added only for a positive width, so the default of zero leaves a fill with
        // no border whatever the stroke colour.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        view.setBackground(drawable);
    }
}
