/*
 * Draws a round pan-tilt joystick and turns drags on it into direction codes for a listener. A
 * touch must land within centerRadius of the view centre. Once the finger has moved more than 20
 * px, the vector from the centre is sorted into one of eight directions. A new direction reached
 * at least half of maxRadius out is posted to the callback's onMove. On release, onUp follows 500
 * ms later if any move was sent. onMeasure sets the centre and both radii before touches are read,
 * and onDraw renders the knob and arrow state that the touch handlers write.
 */
package hik.isee.vmsphone.widget.ptzgesture;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatDrawableManager;

import com.gxlog.GLog;

import hik.isee.vmsphone.R;

public class PTZHandShakeView extends FrameLayout {

    private static final String TAG = "PTZHandShakeView";

    /**
     * Set once an onMove has been posted in the current gesture; handleUp sends onUp only when
     * this is true.
     */
    private boolean isMoving;
    /**
     * True while the knob is clamped to the maxRadius circle; onDraw then draws the ring and a
     * shifted outer image instead of the base image.
     */
    private boolean isKnobOutside;
    /**
     * Set only when ACTION_DOWN lands inside centerRadius, so drags that start outside it never
     * move the knob or reach the callback.
     */
    private boolean isTouching = false;
    private double maxRadius;
    /**
     * 开始拖拽时x坐标
     */
    private int downX;
    /**
     * 开始拖拽时y坐标
     */
    private int downY;
    private int centerX;
    private int centerY;

    /**
     * Last direction handed to moveTask; moveTask and the delayed up runnable read it when they
     * run, not when they are posted.
     */
    private int direction;
    private float centerRadius;
    /**
     * Direction already reported in this gesture (0 for none); it stops repeated onMove calls for
     * the same direction and picks which arrows drawArrows lights.
     */
    private int currentDirection = 0;

    private PTZControlCallBack callback = null;

    /**
     * Pixel position of the knob's centre, reset to the view centre by onMeasure and handleUp.
     */
    private int knobX = 0;
    private int knobY = 0;

    /**
     * Posted to the UI thread by handleMove, so onMove runs after the current touch event has
     * finished.
     */
    private Runnable moveTask = new Runnable() {

        @Override
        public void run() {
            if (callback != null) {
                GLog.d(TAG, "onActionMove::" + direction);
                callback.onMove(getDirectionCode(direction));
            }
        }
    };
    private final Paint paint = new Paint();
    private Bitmap ringBitmap;
    private Bitmap knobBitmap;
    private Bitmap outerBitmap;
    private Bitmap baseBitmap;

    public PTZHandShakeView(Context context) {
        this(context, null);
    }

    public PTZHandShakeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PTZHandShakeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Renders the view into an off-screen hardware layer, drawn with this paint.
        setLayerType(LAYER_TYPE_HARDWARE, paint);
        baseBitmap = loadBitmap(context, R.drawable.vms_ic_img_ptz_control_bg1_white);
        // A FrameLayout skips onDraw by default, so without this call the joystick images would
        // never be drawn.
        setWillNotDraw(false);
    }

    /**
     * Straight-line length between two points, e.g. (30, 40) to (0, 0) gives 50.
     */
    private float distance(float x1, float y1, int x2, int y2) {
        x1 = Math.abs(x1 - x2);
        y1 = Math.abs(y1 - y2);
        return (float) Math.sqrt(x1 * x1 + y1 * y1);
    }

    /**
     * Lights the arrows for currentDirection and draws black ones for the rest; a diagonal lights
     * two arrows, e.g. 2 lights down and right. Up and down are centred on the top and bottom
     * edges, and left and right on the side edges.
     */
    private void drawArrows(Canvas canvas) {
        Bitmap lightUp = null;
        Bitmap lightDown = null;
        Bitmap lightLeft = null;
        Bitmap lightRight = null;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        switch (currentDirection) {
            case 0:
                break;
            case 1:// right
                lightRight = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_right_active);
                break;
            case 2:// bottom-right
                lightDown = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_down_active);
                lightRight = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_right_active);
                break;
            case 3: // bottom
                lightDown = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_down_active);
                break;
            case 4: // bottom-left
                lightDown = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_down_active);
                lightLeft = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_left_active);
                break;
            case 5: // left
                lightLeft = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_left_active);
                break;
            case 6: // left-top
                lightUp = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_up_active);
                lightLeft = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_left_active);
                break;
            case 7: // top
                lightUp = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_up_active);
                break;
            case 8: // top-right
                lightUp = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_up_active);
                lightRight = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_right_active);
                break;
        }
        if (lightUp == null) {
            lightUp = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_up_black);
        }

        if (lightDown == null) {
            lightDown = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_down_black);
        }
        if (lightLeft == null) {
            lightLeft = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_left_black);
        }
        if (lightRight == null) {
            lightRight = loadBitmap(getContext(), R.drawable.vms_ic_ptz_control_arrow_right_black);
        }


        if (lightUp != null) {
            canvas.drawBitmap(lightUp, (width / 2.0f - lightUp.getWidth() / 2.0f), 0, paint);
        }
        if (lightDown != null && lightRight != null) {
            canvas.drawBitmap(lightDown, (width / 2.0f - lightDown.getWidth() / 2.0f), height - lightDown.getHeight(),
                    paint);
        }
        if (lightLeft != null) {
            canvas.drawBitmap(lightLeft, 0, height / 2.0f - lightLeft.getHeight() / 2.0f, paint);
        }
        if (lightRight != null) {
            canvas.drawBitmap(lightRight, width - lightRight.getWidth(), height / 2.0f - lightRight.getHeight() / 2.0f,
                    paint);
        }
    }

    /**
     * Rasterises the drawable into a new ARGB_8888 bitmap at its intrinsic size, so the drawable
     * must report a positive width and height.
     */
    private Bitmap loadBitmap(Context context, @DrawableRes int id) {
        Bitmap bitmap;
        // Only the source of the Drawable differs between the branches; the rasterising steps are
        // the same.
        if (Build.VERSION.SDK_INT > 21) {
            Drawable drawable = context.getDrawable(id);

            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

        } else {
            Drawable drawable = AppCompatDrawableManager.get().getDrawable(context, id);

            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

        }
        return bitmap;
    }

    /**
     * Codes 1 to 8 go clockwise from right, in screen coordinates where positive y points down.
     */
    private interface Direction {
        int RIGHT = 1;
        int RIGHT_BOTTOM = 2;
        int BOTTOM = 3;
        int BOTTOM_LEFT = 4;
        int LEFT = 5;
        int LEFT_TOP = 6;
        int TOP = 7;
        int TOP_RIGHT = 8;
    }

    /**
     * Sorts an offset from the view centre into a direction by the ratio of the smaller axis to
     * the larger. At 0.6 or above it counts as the diagonal, though some quadrants use > and
     * others >=, so an exact 0.6 can fall either way. Example: (100, 50) gives ratio 0.5, so
     * RIGHT; (100, 70) gives 0.7, so RIGHT_BOTTOM; (-40, -100) gives 0.4, so TOP.
     */
    private int getDirection(float x, float y) {
        if (x > 0) {
            if (y > 0) {
                if (x > y) {
                    if ((y / x) > 0.6) {
                        return Direction.RIGHT_BOTTOM;
                    } else {
                        return Direction.RIGHT;
                    }
                } else if (x < y) {
                    if ((x / y) >= 0.6) {
                        return Direction.RIGHT_BOTTOM;
                    } else {
                        return Direction.BOTTOM;
                    }
                } else {
                    return Direction.RIGHT_BOTTOM;
                }
            } else if (y < 0) {
                y = Math.abs(y);
                if (x > y) {
                    if ((y / x) >= 0.6) {
                        return Direction.TOP_RIGHT;
                    } else {
                        return Direction.RIGHT;
                    }
                } else if (x < y) {
                    if ((x / y) > 0.6) {
                        return Direction.TOP_RIGHT;
                    } else {
                        return Direction.TOP;
                    }
                } else {
                    return Direction.TOP_RIGHT;
                }
            } else {
                return Direction.RIGHT;
            }
        } else if (x < 0) {
            if (y > 0) {
                x = Math.abs(x);
                if (x > y) {
                    if ((y / x) >= 0.6) {
                        return Direction.BOTTOM_LEFT;
                    } else {
                        return Direction.LEFT;
                    }
                } else if (x < y) {
                    if ((x / y) > 0.6) {
                        return Direction.BOTTOM_LEFT;
                    } else {
                        return Direction.BOTTOM;
                    }
                } else {
                    return Direction.BOTTOM_LEFT;
                }
            } else if (y < 0) {
                x = Math.abs(x);
                y = Math.abs(y);
                if (x > y) {
                    if ((y / x) > 0.6) {
                        return Direction.LEFT_TOP;
                    } else {
                        return Direction.LEFT;
                    }
                } else if (x < y) {
                    if ((x / y) >= 0.6) {
                        return Direction.LEFT_TOP;
                    } else {
                        return Direction.TOP;
                    }
                } else {
                    return Direction.LEFT_TOP;
                }
            } else {
                return Direction.LEFT;
            }
        } else {
            if (y > 0) {
                return Direction.BOTTOM;
            } else if (y < 0) {
                return Direction.TOP;
            }
        }
        // Reached only for the exact centre (0, 0); 0 matches no Direction constant.
        return 0;
    }

    /**
     * Maps a Direction constant to the code passed to the callback; any other value, including 0,
     * yields 0.
     */
    private int getDirectionCode(int direction) {
        int code = 0;
        switch (direction) {
            case Direction.TOP: {
                code = 21;
            }
            break;
            case Direction.TOP_RIGHT: {
                code = 26;
            }
            break;
            case Direction.RIGHT: {
                code = 24;
            }
            break;
            case Direction.RIGHT_BOTTOM: {
                code = 28;
            }
            break;
            case Direction.BOTTOM: {
                code = 22;
            }
            break;
            case Direction.BOTTOM_LEFT: {
                code = 27;
            }
            break;
            case Direction.LEFT: {
                code = 23;
            }
            break;
            case Direction.LEFT_TOP: {
                code = 25;
            }
            break;
        }
        return code;
    }

    private void handleDown(float x, float y) {
        // Distance from the view centre against centerRadius. With a 384 px wide view the radius
        // is 76, so a press 80 px from the centre is ignored.
        if (Math.sqrt((x - getWidth() / 2d) * (x - getWidth() / 2d)
                + (y - getHeight() / 2d) * (y - getHeight() / 2d)) > centerRadius) {
            isTouching = false;
            return;
        }
        GLog.d(TAG, "onActionDown");
        isKnobOutside = false;
        isTouching = true;
        // Clears the previous gesture's reported direction so the first qualifying move always
        // posts onMove.
        currentDirection = 0;
        downX = (int) x;
        downY = (int) y;
    }

    private void handleMove(float x, float y, int direction) {
        if (!isTouching) {
            return;
        }
        // Moves within 20 px of the press point are treated as jitter and neither move the knob
        // nor redraw.
        if (distance(x, y, downX, downY) > 20) {
            isKnobOutside = false;
            double distance = Math.sqrt((x - getWidth() / 2f) * (x - getWidth() / 2f)
                    + (y - getHeight() / 2f) * (y - getHeight() / 2f));
            if (callback != null) {
                // onMove fires only when the direction changes and the finger is at least half of
                // maxRadius from the centre, so small drags near the middle move the knob without
                // reaching the callback.
                if (currentDirection != direction) {
                    if (distance >= (maxRadius / 2)) {
                        isMoving = true;
                        this.direction = direction;
                        // Drops a moveTask that has not run yet, so a fast change of direction
                        // yields one onMove, read from the newest direction.
                        removeCallbacks(moveTask);
                        post(moveTask);
                        currentDirection = direction;
                    }
                }
            }
            knobX = (int) x;
            knobY = (int) y;
            // Clamps the knob onto the maxRadius circle along the same ray. With maxRadius 100, a
            // finger 200 px out and 160 px right of centre gives a knob offset of 100 / 200 * 160
            // = 80 px.
            if (distance > maxRadius) {
                knobX = (int) (maxRadius / distance * (x - getWidth() / 2) + getWidth()
                        / 2);
                knobY = (int) (maxRadius / distance * (y - getHeight() / 2) + getHeight()
                        / 2);
                isKnobOutside = true;
            }
            invalidate();
        }
    }

    private void handleUp() {
        // onUp is sent only when at least one onMove was posted in this gesture.
        if (isMoving) {
            isMoving = false;
            removeCallbacks(moveTask);
            // Sends onUp 500 ms after release with the last reported direction; direction is
            // cleared only inside this runnable, and only when a callback is set.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (callback != null) {
                        GLog.d(TAG, "onActionUp::" + direction);
                        callback.onUp(getDirectionCode(direction));
                        direction = 0;
                    }
                }
            }, 500);
        }
        currentDirection = 0;
        isTouching = false;
        isKnobOutside = false;
        // Shifting right by one halves the size, returning the knob to the view centre.
        knobX = getWidth() >> 1;
        knobY = getHeight() >> 1;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loaded on each attach, as onDetachedFromWindow recycles them.
        ringBitmap = loadBitmap(getContext(), R.drawable.vms_ic_img_ptz_control_bg2);
        knobBitmap = loadBitmap(getContext(), R.drawable.vms_ic_img_ptz_control_pole_white);
        outerBitmap = loadBitmap(getContext(), R.drawable.vms_ic_img_ptz_control_bg3_white);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the three bitmaps loaded in onAttachedToWindow are recycled here; baseBitmap comes
        // from the constructor and stays usable across reattaches.
        if (ringBitmap != null) {
            ringBitmap.recycle();
        }
        if (knobBitmap != null) {
            knobBitmap.recycle();
        }
        if (outerBitmap != null) {
            outerBitmap.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The ring and the outer image are shown only while the knob is clamped at the edge;
        // otherwise the single base image is drawn.
        if (isKnobOutside) {
            canvas.drawBitmap(
                    ringBitmap,
                    centerX - ringBitmap.getWidth() / 2f,
                    centerY - ringBitmap.getHeight() / 2f,
                    paint);
            float x;
            float y;
            //外环随摇杆移动偏移
            x = getWidth() - knobX - (centerX - knobX) * 0.85f;
            y = getHeight() - knobY - (centerY - knobY) * 0.85f;

            canvas.drawBitmap(
                    outerBitmap,
                    x - outerBitmap.getWidth() / 2f,
                    y - outerBitmap.getHeight() / 2f,
                    paint);

        } else {
            canvas.drawBitmap(
                    baseBitmap,
                    centerX - baseBitmap.getWidth() / 2f,
                    centerY - baseBitmap.getHeight() / 2f,
                    paint);
        }
        // Background first, then arrows, then the knob, so the knob is always drawn on top.
        drawArrows(canvas);
        //云台滑动后会跟着移动
        canvas.drawBitmap(
                knobBitmap,
                knobX - knobBitmap.getWidth() / 2f,
                knobY - knobBitmap.getHeight() / 2f,
                paint);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The centre and both radii come from the measured width and height; the radii use only
        // the width.
        centerX = MeasureSpec.getSize(widthMeasureSpec) / 2;
        centerY = MeasureSpec.getSize(heightMeasureSpec) / 2;
        //摇杆最大移动距离
        maxRadius = (MeasureSpec.getSize(widthMeasureSpec) / 2d) * 0.6041666567325592;
        //按下有效区域半径
        centerRadius = MeasureSpec.getSize(widthMeasureSpec) * 76 / 384f;
        // Every measure pass recentres the knob, even during a drag, until the next move sets it
        // again.
        knobX = centerX;
        knobY = centerY;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The direction is computed for every event relative to the view centre, but only
        // ACTION_MOVE uses it.
        int direction = getDirection(x - getWidth() / 2f, y - getHeight() / 2f);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent views from taking over the gesture, e.g. a scrolling container
                // catching a vertical drag.
                requestDisallowInterceptTouchEvent(true);
                handleDown(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                handleMove(x, y, direction);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handleUp();
                break;
        }
        // Every event is consumed, including presses outside centerRadius, so this view receives
        // the rest of each gesture.
        return true;
    }

    public void setPTZControlCallBack(PTZControlCallBack callBack) {
        this.callback = callBack;
    }

    /**
     * Both methods receive a code from getDirectionCode; onUp gets the code of the last direction
     * sent to onMove.
     */
    public interface PTZControlCallBack {
        void onMove(int direction);

        void onUp(int direction);
    }
}
