/*
 * Paints a speech-bubble background behind a RelativeLayout: a rounded rectangle inset by padding,
 * joined with a triangular arrow on one edge. Sizes and colors are static fields that init
 * overwrites from the els_bubble attributes, so values from the last instance inflated with
 * attributes apply to every instance. onDraw rebuilds the bubble on each draw from the rectangle
 * and the arrow path moved by createArrowMatrix. It then paints it twice: a shadowed fill, and a
 * slightly smaller white fill on top.
 */
package hik.isee.elsphone.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hik.isee.elsphone.R;

public class BubbleRelativeLayout  extends RelativeLayout {
    public enum Direction { TOP, LEFT, RIGHT, BOTTOM, NONE }

    public static int padding = 30;
    public static int halfBaseOfLeg = padding;

    public static float strokeWidth = 2.0f;
    public static float cornerRadius = 8f;
    public static int shadowColor = Color.argb(100, 0, 0, 0);
    public static float legLength = padding+halfBaseOfLeg;

    private Paint highlightPaint = null;
    private final Path bubblePath = new Path();
    private final Path arrowPath = new Path();
    private final Paint shadowPaint = new Paint(Paint.DITHER_FLAG);

    private float minArrowOffset = 0.75f;
    private Direction direction = Direction.LEFT;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context,  AttributeSet attrs) {

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.els_bubble);
            try {

                padding = a.getDimensionPixelSize(R.styleable.els_bubble_bubblePadding, padding);
                shadowColor = a.getInt(R.styleable.els_bubble_bubbleShadowColor, shadowColor);
                halfBaseOfLeg = a.getDimensionPixelSize(R.styleable.els_bubble_bubbleHalfBaseOfLeg, halfBaseOfLeg);
                legLength = padding + halfBaseOfLeg;
                strokeWidth = a.getFloat(R.styleable.els_bubble_bubbleStrokeWidth, strokeWidth);
                cornerRadius = a.getFloat(R.styleable.els_bubble_bubbleCornerRadius, cornerRadius);
            } finally {
                if (a != null) a.recycle();
            }
        }

        shadowPaint.setColor(shadowColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setStrokeCap(Paint.Cap.BUTT);
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStrokeWidth(strokeWidth);
        shadowPaint.setStrokeJoin(Paint.Join.MITER);
        shadowPaint.setPathEffect(new CornerPathEffect(cornerRadius));

        // A software layer is set so that the shadow layer on the fill is rendered; the second
        // call below replaces the layer paint with highlightPaint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) setLayerType(LAYER_TYPE_SOFTWARE,shadowPaint);
        // highlightPaint copies shadowPaint before setShadowLayer is called, so the white fill
        // keeps the corner effect and stroke settings but casts no shadow.
        highlightPaint = new Paint(shadowPaint);
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setShader(new LinearGradient(100,0,100,200,Color.WHITE,Color.WHITE, Shader.TileMode.CLAMP));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) setLayerType(LAYER_TYPE_SOFTWARE,highlightPaint);
        shadowPaint.setShadowLayer(2f,2f,5f,shadowColor);

        buildArrowPath();

        // Padding on every side keeps child views inside the rounded rectangle, which onDraw
        // insets by the same amount.
        setPadding(padding, padding, padding, padding);
    }

    private Matrix createArrowMatrix(float width, float height) {
        // The arrow sits legLength along its edge, limited so it does not pass the far end: with
        // legLength 60 and height 100, dy = min(60, 40) = 40.
        float dx = Math.max(minArrowOffset, legLength);
        float dy = dx;
        dy = Math.min(dy, height - legLength);

        Matrix matrix = new Matrix();

        // The arrow tip sits at the path origin, so it is moved onto the edge it points out of
        switch(direction) {
            case BOTTOM:
                // Rotating by 270 turns the base from +x to -y, so the tip, placed on the bottom
                // edge, points down.
                matrix.postRotate(270);
                dy = height;
                dx = Math.min(dx, width - legLength);
                break;

            case TOP:
                matrix.postRotate(90);
                dx = Math.min(dx, width - legLength);
                dy = 0;
                break;

            case LEFT:
                dx = 0;
                break;

            case RIGHT:
                matrix.postRotate(180);
                dx = width;
                dy = Math.min(dy, height - legLength);
                break;

            case NONE:
                dx = 0;
                break;
        }

        matrix.postTranslate(dx, dy);
        return matrix;
    }

    private void buildArrowPath() {

        arrowPath.moveTo(0, 0);
        // The tip is at the origin and the base is 1.5 * padding to its right, reaching padding /
        // 1.5 above and below: with padding 30 that is (45, -20) and (45, 20). Since 45 is past
        // the rectangle's inset of 30, arrow and rectangle overlap into one shape.
        arrowPath.lineTo(1.5f*padding, -padding/1.5f);

        arrowPath.lineTo(1.5f*padding, padding/1.5f);
        arrowPath.close();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = canvas.getWidth();
        float height = canvas.getHeight();

        // rewind clears the path on each draw, so shapes from earlier draws do not pile up.
        bubblePath.rewind();

        bubblePath.addRoundRect(new RectF(padding, padding, width - padding, height - padding), cornerRadius, cornerRadius, Path.Direction.CW);
        bubblePath.addPath(arrowPath, createArrowMatrix(width, height));

        canvas.drawPath(bubblePath, shadowPaint);

        // Scaling about the center by (width - strokeWidth) / width shrinks the second fill by
        // strokeWidth / 2 on each side, 1 px with the default 2. This leaves a thin shadow-colored
        // rim around the white bubble.
        canvas.scale((width - strokeWidth)/width, (height - strokeWidth)/height, width/2, height/2);
        canvas.drawPath(bubblePath,highlightPaint );
    }
}
