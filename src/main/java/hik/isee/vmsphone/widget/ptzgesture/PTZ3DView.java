/*
 * Lets the user drag out a rectangle on the view and reports its corners when the finger lifts.
 * Touches flow from onTouchEvent into handleTouch. On DOWN it records the start point, on MOVE it
 * rebuilds the ordered rectangle and redraws, and on UP it clamps the end point to the view,
 * scales both points into 0..255 of the view size and passes them to OnZoom3DListener. onDraw
 * outlines the rectangle in red only while the pressed flag is set.
 */
package hik.isee.vmsphone.widget.ptzgesture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.gxlog.GLog;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class PTZ3DView extends View {

    /**
     * Set by ACTION_DOWN and cleared by UP or CANCEL. onDraw draws only while it is true.
     */
    private boolean pressed = false;
    private float downX;
    private float downY;
    /**
     * Holds the latest touch position. On release it is rescaled in place to the 0..255 range.
     */
    private int upX;
    private int upY;
    /**
     * The corners of the rectangle, ordered so left <= right and top <= bottom. onDraw resets them
     * to zero whenever nothing is pressed.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;

    private Paint paint;
    private Canvas canvas;
    private Bitmap bitmap;
    private OnZoom3DListener zoomListener;

    public PTZ3DView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PTZ3DView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PTZ3DView(Context context) {
        super(context);
    }

    /**
     * Creates the stroke paint once, on first use. onDraw calls it before each draw, so later
     * calls do nothing.
     */
    public void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setColor(Color.RED);
            paint.setStyle(Paint.Style.STROKE);//设置空心
            paint.setStrokeWidth(AutoSizeUtils.dp2px(getContext(),1));//线的宽度
            paint.setAntiAlias(true);//设置画笔的锯齿效果
            paint.setDither(true); // 设置防抖动

        }
    }

    public void handleTouch(MotionEvent event) {
        upX = (int) event.getX();
        upY = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed =true;
                downX = upX;
                downY = upY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the vertical position is clamped to [0, height] while moving; the
                // horizontal position is clamped only on release.
                if(upY < 0){
                    upY = 0;
                }else if(upY> getHeight()){
                    upY = getHeight();
                }
                // Orders the corners whichever way the finger moved. For example, a down at x=200
                // and a current x=80 give left 80 and right 200.
                if ((downX - upX) > 0) {
                    left = upX;
                    right = downX;
                } else {
                    left = downX;
                    right = upX;
                }
                if ((downY - upY) > 0) {
                    top = upY;
                    bottom = downY;
                } else {
                    top = downY;
                    bottom = upY;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                pressed =false;
                // Clamping before scaling keeps both end values inside 0..255.
                upX = Math.max(0, Math.min(upX, getWidth()));
                upY = Math.max(0, Math.min(upY, getHeight()));
                invalidate();
                // Logs the raw pixel coordinates before they are scaled.
                GLog.e("send3D","downX:"+downX+"---downY:"+downY+"---upX:"+upX+"---upY:"+upY);
                // upX and upY are ints, so their scaling truncates. For example, with width 510,
                // upX 300 gives 76500/510 = 150. downX is a float and keeps its fraction until the
                // cast in the call below.
                downX = downX*255/getWidth();
                upX = upX*255/getWidth();
                downY = downY*255/getHeight();
                upY = upY*255/getHeight();
                if(zoomListener!= null){
                    zoomListener.onZoom((int) downX,(int) downY,upX,upY);
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                pressed =false;
                invalidate();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // When nothing is pressed, the rectangle is cleared so the next press starts empty, and
        // nothing is drawn.
        if(!pressed){
            left = 0;
            top = 0;
            right = 0;
            bottom = 0;
            return;
        }
        initPaint();
        int width = getWidth();
        int height = getHeight();
        // Each frame draws the rectangle into a new view-sized bitmap, copies it onto the view's
        // canvas, then recycles it.
        bitmap = null;
        if (null == bitmap) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        this.canvas = new Canvas(bitmap);
        this.canvas.drawRect(left, top, right, bottom, paint);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        if (null != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        bitmap = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event keeps MOVE and UP events coming after the DOWN.
        handleTouch(event);
        return true;
    }

    public void setOnZoom3DListener(OnZoom3DListener listener){
        this.zoomListener = listener;
    }

    /**
     * Both points arrive as values in 0..255 relative to the view's width and height.
     */
    public interface OnZoom3DListener{
        void onZoom(int x,int y,int x1,int y1);
    }
}
