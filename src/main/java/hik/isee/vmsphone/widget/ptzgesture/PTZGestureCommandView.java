/*
 * Turns touches into PTZ commands and plays matching feedback through the animation base class. A
 * one-finger drag is cut into 30-pixel steps, and each step's angle picks one of eight directions.
 * A new direction is reported to OnArrowActionListener and animated, and the lift sends the stop.
 * Once two or more fingers are down, multi mode stops any running direction. On the final lift it
 * compares the distance between the last two lifted fingers at their start and end. It reports
 * zoom in or out, plays the zoom arrows for 1000, then stops them and calls onZoomEnd. The
 * pointers map, multiMode, lastDirection and directionChanged carry state from one event to the
 * next.
 */
package hik.isee.vmsphone.widget.ptzgesture;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;

/**
 * PTZ手势解析
 *
 */
public class PTZGestureCommandView extends PTZGestureAnimationView {

    /**
     * The reference point for drag direction, in raw screen coordinates. It moves up to the
     * current point after each 30-pixel step.
     */
    private float[] downPoint = new float[2];
    private float[] currentPoint = new float[2];
    private int lastDirection = -1;
    /**
     * A lift within this many milliseconds of the down counts as a click. The field is static, so
     * it is shared by all instances.
     */
    public static long clickTimeout = 200;
    private long downTime = -1;
    /**
     * This flag is separate from the private flag of the same name in PTZGestureAnimationView,
     * which getKeyCode and animateCommand read.
     */
    private boolean multiMode = false;
    /**
     * True while a direction has been reported and not yet stopped. It tells the lift, or an added
     * finger, to send the stop.
     */
    private boolean directionChanged = false;
    /**
     * firstPointer is the finger lifted while two tracks remained, and secondPointer is the finger
     * lifted last. These two drive the zoom decision.
     */
    private PointerTrack firstPointer;
    private PointerTrack secondPointer;
    private OnArrowActionListener arrowListener;
    private boolean allowTouch = true;
    private OnZoomActionListener zoomListener;
    /**
     * Tracks keyed by pointer id, holding local start and end coordinates.
     */
    private SparseArray<PointerTrack> pointers = new SparseArray<>();
    private GestureDetector gestureDetector;

    public PTZGestureCommandView(Context context) {
        super(context);
    }

    public PTZGestureCommandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PTZGestureCommandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float distance(float[] p1, float[] p2) {
        float x = p1[0] - p2[0];
        float y = p1[1] - p2[1];
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Returns the angle from p1 to p2 in [0, 2π), measured with screen y pointing down, so it
     * grows clockwise on screen. asin gives [0, π/2], then the quadrant is fixed. For example,
     * p1=(0,0) and p2=(-10,-10) give asin(0.707)=π/4, then π+π/4 = 5π/4, which is up-left on
     * screen. It is called only after a 30-pixel move, so len is never zero.
     */
    private double angle(float[] p1, float[] p2) {
        double len = distance(p1, p2);
        double rad = Math.asin(Math.abs(p2[1] - p1[1]) / len);
        if (p2[0] > p1[0]){
            if (p2[1] >= p1[1]){
                //1
            } else {
                //4
                rad = 2 * Math.PI - rad;
            }
        } else if(p2[0]<=p1[0]){
            if (p2[1] >p1[1]){
                //2
                rad = Math.PI - rad;
            }else{
                //3
                rad = Math.PI + rad;
            }
        }
        return rad;
    }

    public boolean isMultiMode() {
        return multiMode;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For UP events the count still includes the finger being lifted.
        int pointerCount = event.getPointerCount();
        int index = event.getActionIndex();
        int id = event.getPointerId(index);

        // The detector is fed before the allowTouch check, so it sees events even when touch is
        // disabled.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        if (!allowTouch){
            // Returning false on a DOWN means the rest of that gesture is not delivered to this
            // view.
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                PointerTrack pointer = new PointerTrack(id);
                pointer.setStartPoint(event.getX(index), event.getY(index));
                pointers.put(id, pointer);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                PointerTrack pointer2 = new PointerTrack(id);
                pointer2.setStartPoint(event.getX(index), event.getY(index));
                pointers.put(id, pointer2);
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The size is checked before removal: 2 marks the second-to-last finger, and 1
                // marks the last. With three fingers, the first finger lifted is not kept.
                PointerTrack pointer3 = pointers.get(id);
                pointer3.setEndPoint(event.getX(index), event.getY(index));
                if (2 == pointers.size()) {
                    firstPointer = pointer3;  //这里只取仅剩的最后两个手指
                } else if (1 == pointers.size()) {
                    secondPointer = pointer3;
                }
                pointers.remove(id);
                break;
            default:
                break;
                
        }

        // A second finger stops any running direction with isStop true and isClick false, and
        // hides its arrow.
        if (pointerCount >= 2 ) {
            setMultiMode(true);
            if (directionChanged) {
                if (arrowListener != null) {
                    arrowListener.onArrow(lastDirection, 4, true,false);
                }
                animateCommand(getKeyCode(lastDirection), true);
                directionChanged = false;
            }
        }

        if (isMultiMode() ) {
            //多点触控放大缩小
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                default:
                    // getPointerCount still counts the finger being lifted, so 1 here means the
                    // final UP or CANCEL; firstPointer and secondPointer are set by then. A CANCEL
                    // with more fingers ends them all at once: the pinch is dropped without a zoom.
                    if (MotionEvent.ACTION_CANCEL == event.getActionMasked() && 1 < event.getPointerCount()) {
                        setMultiMode(false);
                        pointers.clear();
                    } else if (1 == event.getPointerCount()) {
                        setMultiMode(false);
                        // For example, fingers that start 100 px apart and end 180 px apart give
                        // zoom in. Equal distances count as zoom out.
                        double distance1 = distance(firstPointer.getStartPoint(), secondPointer.getStartPoint());
                        double distance2 = distance(firstPointer.getEndPoint(), secondPointer.getEndPoint());
                        boolean isEnlarge = false;
                        if (distance2 > distance1) {
                            isEnlarge = true;
                        }
                        if (zoomListener != null) {
                            zoomListener.onZoom(isEnlarge);
                        }
                        if (isEnlarge) {
                            animateCommand(11, false);
                            // The zoom arrows stay visible for 1000 before the posted runnable
                            // stops them and calls onZoomEnd.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animateCommand(11, true);
                                    if (zoomListener != null) {
                                        zoomListener.onZoomEnd();
                                    }
                                }
                            }, 1000);
                        } else {
                            animateCommand(12, false);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animateCommand(12, true);
                                    if (zoomListener != null) {
                                        zoomListener.onZoomEnd();
                                    }
                                }
                            }, 1000);
                        }
                    }
                    break;
            }

        } else {
            //二维操作
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint[0] = event.getRawX();
                    downPoint[1] = event.getRawY();
                    currentPoint[0] = event.getRawX();
                    currentPoint[1] = event.getRawY();
                    lastDirection = -1;
                    downTime = System.currentTimeMillis();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //防止重复区域多次调用指令
                    currentPoint[0] = event.getRawX();
                    currentPoint[1] = event.getRawY();
                    // Smaller moves change nothing, so the same region does not resend a command.
                    if (distance(downPoint, currentPoint) >= 30) {
                        int direction;
                        //偏移22.5度后按每45度划分为8个方向
                        direction = (int) ((angle(downPoint, currentPoint) + Math.PI / 8d) % (Math.PI * 2) / (Math.PI / 4));
                        // Only a change of direction is reported, always with level 4, and isStop
                        // and isClick both false.
                        if (lastDirection != direction) {
                            if (arrowListener != null) {
                                arrowListener.onArrow(direction, 4, false,false);
                            }
                            lastDirection = direction;
                            animateCommand(getKeyCode(lastDirection), false);
                            directionChanged = true;
                        }
                        // Moving the reference forward makes each step reflect recent movement
                        // rather than the whole drag.
                        downPoint[0] = currentPoint[0];
                        downPoint[1] = currentPoint[1];
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // For example, a down at t and a lift at t+150 give 150 < 200, which is a
                    // click. The arrow then stays for 1000 before hiding, instead of hiding at
                    // once.
                    boolean hasClick = System.currentTimeMillis() - downTime < clickTimeout;
                    if (directionChanged) {
                        if (arrowListener != null) {
                            arrowListener.onArrow(lastDirection, 4, true,hasClick);
                        }
                        if (hasClick){
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animateCommand(getKeyCode(lastDirection), true);
                                }
                            },1000);
                        } else {
                            animateCommand(getKeyCode(lastDirection), true);
                        }
                        directionChanged = false;
                    } else {
                        // A lift with no direction started plays the click sound.
                        playSoundEffect(SoundEffectConstants.CLICK);
                    }
                    break;
                default:
                    break;
            }
        }

        // Every event is consumed while touch is allowed.
        return true;
    }

    public void setGestureDetector(GestureDetector detector) {
        this.gestureDetector = detector;
    }

    /**
     * Stores a finger's start and end points. The id argument is not kept.
     */
    private class PointerTrack {

        private float[] startPoint = new float[2];
        private float[] endPoint = new float[2];

        private PointerTrack(int id) {
        }

        private void setStartPoint(float x, float y) {
            startPoint[0] = x;
            startPoint[1] = y;
        }

        /**
         * Both getters return the internal arrays themselves.
         */
        public float[] getStartPoint() {
            return startPoint;
        }

        public float[] getEndPoint() {
            return endPoint;
        }

        public void setEndPoint(float x, float y) {
            endPoint[0] = x;
            endPoint[1] = y;
        }
    }

    /**
     * 设置是否允许触屏
     *
     * @param isAllow 是否允许触屏
     */
    public void setIsAllowTouch(boolean isAllow) {
        allowTouch = isAllow;
    }

    /**
     * Changes only this class's flag, which onTouchEvent reads through isMultiMode.
     */
    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    public void setOnArrowActionListener(OnArrowActionListener listener) {
        arrowListener = listener;
    }

    public void setOnZoomActionListener(OnZoomActionListener listener) {
        zoomListener = listener;
    }

    public interface OnArrowActionListener {
        /**
         * direction is the 0..7 index, level is the speed value, isStop marks the stop call, and
         * isClick marks a quick lift.
         */
        void onArrow(int direction, int level, boolean isStop,boolean isClick);
    }

    public interface OnZoomActionListener {
        void onZoom(boolean zoomIn);

        void onZoomEnd();
    }
}
