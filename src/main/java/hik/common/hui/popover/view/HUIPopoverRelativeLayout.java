/*
 * Draws a popover bubble behind its child views: a rounded rectangle inset by the style padding on
 * every side, with an arrow on one edge. Both shapes share one path that is stroked and then
 * filled, and every paint carries a shadow layer of the style's shadow width. The arrow shape is
 * built once at construction, and each onDraw places it with arrowMatrix from the side and
 * along-edge position stored by setArrow. The owning window calls setArrow before the first draw
 * and setFillBackgroundColor to change the fill. Children are centred by the layout's gravity.
 */
package hik.common.hui.popover.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import hik.common.hui.common.util.NavigationUtils;
import hik.common.hui.popover.R;
import hik.common.hui.popover.base.PopoverStyle;

public class HUIPopoverRelativeLayout extends RelativeLayout {

    private Paint fillPaint = null;
    private Paint strokePaint = null;
    private final Path borderPath = new Path();
    private final Path arrowPath = new Path();
    private final Paint shadowPaint = new Paint(Paint.DITHER_FLAG);
    private ArrowSide arrowSide = ArrowSide.LEFT;
    private PopoverStyle config;
    /**
     * Set to padding plus inset. arrowMatrix uses it to keep the arrow at least this far above the
     * bottom edge on the LEFT and RIGHT sides.
     */
    public float contentOffset;

    public enum ArrowSide {
        TOP,
        LEFT,
        RIGHT,
        BOTTOM,
        NONE,
    }

    public float strokeWidth = 1f;

    /**
     * Stays 0 until initInset sets it to 16dp during construction.
     */
    public int inset;

    /**
     * Field initializers run after super(context), so getContext() already returns the
     * constructor's context here.
     */
    public int shadowColor = ContextCompat.getColor(getContext(), R.color.hui_popover_shadow_color);
    public int fillColor = Color.argb(255, 255, 255, 255);

    /**
     * Position of the arrow tip along its edge, in pixels. setArrow replaces it before the window
     * is shown.
     */
    private float arrowMargin = 0.75f;

    public HUIPopoverRelativeLayout(Context context, PopoverStyle config) {
        super(context);
        init(context, config);
    }

    private void init(Context context, PopoverStyle config) {
        this.config = config;
        // inset is still 0 at this point, so this first value is only padding. initInset computes
        // it again once inset is known.
        contentOffset = this.config.padding + inset;
        setLayoutParams(new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        initInset(context);

        shadowPaint.setColor(shadowColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStrokeCap(Paint.Cap.BUTT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeWidth(strokeWidth);
        shadowPaint.setStrokeJoin(Paint.Join.MITER);
        // The shadow has no x or y offset, so it spreads evenly around the shape.
        shadowPaint.setShadowLayer(this.config.shadowWidth, 0.0f, 0.0f, shadowColor);

        // The fill and stroke paints are copies of shadowPaint, so both keep its shadow layer and
        // anti-aliasing. Only their colour or style is changed afterwards.
        fillPaint = new Paint(shadowPaint);
        fillPaint.setColor(fillColor);

        strokePaint = new Paint(shadowPaint);
        strokePaint.setStyle(Paint.Style.STROKE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Renders the view in a software layer, which setShadowLayer needs in order to draw
            // shadows around non-text shapes under hardware acceleration on older platforms.
            setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint);
        }

        // The arrow uses the style padding read at construction; a later style change does not
        // rebuild it.
        buildArrowPath();
        setGravity(Gravity.CENTER);
    }

    private void initInset(Context context) {
        this.inset = NavigationUtils.dpToPx(context, 16);
        contentOffset = this.config.padding + inset;
    }

    /**
     * Places the arrow for the current side. It is rotated about its tip at the origin before
     * being moved, so the tip lands on the computed point. onDraw passes the canvas width and
     * height as left and top. For TOP the tip sits at x = arrowMargin, y = padding*0.3 +
     * cornerRadius: padding 10 and radius 8 give 3 + 8 = 11. BOTTOM measures the same distance up
     * from the bottom edge. LEFT and RIGHT take that distance from the left and right edges, and
     * y = arrowMargin, kept contentOffset above the bottom.
     */
    private Matrix arrowMatrix(float left, float top) {
        Matrix matrix = new Matrix();
        float childTop = this.arrowMargin;
        float childLeft = Math.min(this.arrowMargin, top - contentOffset);
        switch (arrowSide) {
            case LEFT: {
                childTop = this.config.padding * .3f + this.config.cornerRadius;
                break;
            }
            case RIGHT: {
                childTop = left - (this.config.padding * .3f + this.config.cornerRadius);
                childLeft = Math.min(this.arrowMargin, top - contentOffset);
                matrix.postRotate(180f);
                break;
            }
            case TOP: {
                childLeft = (this.config.padding * .3f + this.config.cornerRadius);
                matrix.postRotate(90f);
                break;
            }
            case BOTTOM: {
                childLeft = top - (this.config.padding * .3f + this.config.cornerRadius);
                matrix.postRotate(270f);
                break;
            }
            default:{

            }
        }

        // childTop holds the x translation and childLeft the y translation. With top 200,
        // contentOffset 40 and arrowMargin 250, LEFT gives y = min(250, 160) = 160.
        matrix.postTranslate(childTop, childLeft);

        return matrix;
    }

    /**
     * With no rotation the arrow points toward negative x. Its rounded tip is a small arc about
     * 1dp to 3dp from the origin, and its base is a vertical edge at x = 0.8 * padding. With
     * padding 10 the base runs from (8, -8) to (8, 8). arrowMatrix rotates this shape to point up,
     * right or down.
     */
    private void buildArrowPath() {
        arrowPath.moveTo(0.0f, 0.0f);
        arrowPath.addArc(new RectF(NavigationUtils.dpToPx(getContext(), 1), NavigationUtils.dpToPx(getContext(), -1), NavigationUtils.dpToPx(getContext(), 3), NavigationUtils.dpToPx(getContext(), 1)), 120, 120);
        arrowPath.lineTo(this.config.padding * .8f, -this.config.padding * .8f);
        arrowPath.lineTo(this.config.padding * .8f, this.config.padding * .8f);
        arrowPath.close();
    }

    /**
     * Only stores the values and does not invalidate, so the new arrow appears on the next draw.
     */
    public void setArrow(ArrowSide arrowSide, float arrowMargin) {
        this.arrowMargin = arrowMargin;
        this.arrowSide = arrowSide;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = canvas.getWidth();
        float height = canvas.getHeight();

        // rewind clears the shared path without freeing its memory, so the border is rebuilt from
        // scratch on each draw at the current canvas size.
        this.borderPath.rewind();
        this.borderPath.addRoundRect(new RectF(config.padding, config.padding, width - config.padding, height - config.padding), config.cornerRadius, config.cornerRadius, Path.Direction.CW);
        // The arrow is added to the rectangle as an extra contour, so one stroke and one fill
        // cover both shapes.
        this.borderPath.addPath(arrowPath, arrowMatrix(width, height));

        // The stroke is drawn first and the fill over it. The fill covers the inner half of the
        // stroke, leaving a thin shadowed edge.
        canvas.drawPath(this.borderPath, this.strokePaint);

        canvas.drawPath(this.borderPath, this.fillPaint);
    }

    @Override
    protected void onLayout(boolean isChange, int l, int t, int r, int b) {
        super.onLayout(isChange, l, t, r, b);
    }

    public void setFillBackgroundColor(int color) {
        fillColor = color;
        // Before init creates fillPaint, only the field is updated; the copy in init then picks up
        // the colour.
        if (fillPaint != null) {
            fillPaint.setColor(fillColor);
        }

        invalidate();
    }
}
