/*
 * Shows PTZ feedback by playing frame animations on arrows inflated from a layout. There are eight
 * direction arrows and two sets of four zoom arrows, one set for zoom in and one for zoom out,
 * each inside its own layout. animateCommand routes command codes 21–28 to one direction arrow and
 * codes 11 and 12 to a zoom set. getKeyCode turns a gesture direction index 0–7 into one of those
 * codes. Starting an animation shows its view and starts its drawable, while the others are reset
 * to frame 0, stopped and hidden. While multiMode is set, the diagonal codes and directions are
 * suppressed.
 */
package hik.isee.vmsphone.widget.ptzgesture;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import hik.isee.vmsphone.R;

/**
 * PTZ手势动画相关
 *
 */
public class PTZGestureAnimationView extends FrameLayout {

    /**
     * 方向指示箭头ImageView
     */
    private ImageView []arrowViews = new ImageView[8];
    /**
     * 变倍指示箭头ImageView
     */
    private ImageView []zoomInArrows = new ImageView[4];
    /**
     * Zoom-out arrows, in the same corner order as the zoom-in set.
     */
    private ImageView []zoomOutArrows = new ImageView[4];
    /**
     * 变倍放大箭头父视图
     */
    private RelativeLayout enlargeLayout;
    /**
     * 变倍缩小箭头父视图
     */
    private RelativeLayout shrinkLayout;

    /**
     * Read by getKeyCode and animateCommand to suppress the diagonal arrows.
     */
    private boolean multiMode = false;

    public PTZGestureAnimationView(Context context) {
        super(context);
        initViews();
    }

    public PTZGestureAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PTZGestureAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The array slots fix the arrow order: animateArrow's command 1..8 addresses slots 0..7. For
     * example, command 1 is the view with id arrow_up.
     */
    private void initViews() {
        inflate(getContext(), R.layout.vms_player_view_ptz_gesture, this);
        enlargeLayout = findViewById(R.id.arrow_enlargement_layout);
        shrinkLayout = findViewById(R.id.arrow_shrink_layout);

        arrowViews[0] = findViewById(R.id.arrow_up);
        arrowViews[1] = findViewById(R.id.arrow_down);
        arrowViews[2] = findViewById(R.id.arrow_left);
        arrowViews[3] = findViewById(R.id.arrow_right);
        arrowViews[4] = findViewById(R.id.arrow_left_up);
        arrowViews[5] = findViewById(R.id.arrow_left_down);
        arrowViews[6] = findViewById(R.id.arrow_right_up);
        arrowViews[7] = findViewById(R.id.arrow_right_down);

        zoomInArrows[0] = findViewById(R.id.arrow_add_left_down);
        zoomInArrows[1] = findViewById(R.id.arrow_add_left_up);
        zoomInArrows[2] = findViewById(R.id.arrow_add_right_down);
        zoomInArrows[3] = findViewById(R.id.arrow_add_right_up);

        zoomOutArrows[0] = findViewById(R.id.arrow_sub_left_down);
        zoomOutArrows[1] = findViewById(R.id.arrow_sub_left_up);
        zoomOutArrows[2] = findViewById(R.id.arrow_sub_right_down);
        zoomOutArrows[3] = findViewById(R.id.arrow_sub_right_up);
    }

    /**
     * 动画面板
     * @param isStop  是否隐藏
     * @param command 指令
     */
    private void animateArrow(boolean isStop, int command) {
        // Every arrow's background is cast to AnimationDrawable, so the layout must give each
        // arrow an animation background. selectDrawable(0) rewinds it so the next start begins at
        // the first frame.
        if (isStop) {
            for (int i = 0; i <8; i++) {
                AnimationDrawable animation = (AnimationDrawable) arrowViews[i].getBackground();
                animation.selectDrawable(0);
                animation.stop();
                arrowViews[i].setVisibility(View.INVISIBLE);
            }
        } else {
            // Only the slot command - 1 is shown and started. A command outside 1..8 hides every
            // arrow.
            for (int i = 0; i<=7; i++) {
                if (i == command - 1) {
                    arrowViews[i].setVisibility(View.VISIBLE);
                    AnimationDrawable animation = (AnimationDrawable) arrowViews[i].getBackground();
                    animation.start();
                } else {
                    AnimationDrawable animation = (AnimationDrawable) arrowViews[i].getBackground();
                    animation.selectDrawable(0);
                    animation.stop();
                    arrowViews[i].setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Maps a drag direction, numbered clockwise on screen from right, to a command code. For
     * example, 0 (right) gives 24, which animateCommand plays on slot 3 (arrow_right). 2 (down)
     * gives 22, on arrow_down. A value outside 0..7 gives -1, which animateCommand ignores.
     */
    public int getKeyCode(int direction){
        int keyCode = -1;
        switch (direction) {
            case 0:
                keyCode = 24;
                break;
            case 1:
                // In multiMode the odd directions, which are the diagonals, stay at -1 so no
                // command is produced.
                if (multiMode){
                    break;
                }
                keyCode = 28;
                break;
            case 2:
                keyCode = 22;
                break;
            case 3:
                if (multiMode){
                    break;
                }
                keyCode = 27;
                break;
            case 4:
                keyCode = 23;
                break;
            case 5:
                if (multiMode){
                    break;
                }
                keyCode = 25;
                break;
            case 6:
                keyCode = 21;
                break;
            case 7:
                if (multiMode){
                    break;
                }
                keyCode = 26;
                break;
            default:
                break;
        }
        return keyCode;
    }

    /**
     * 动画面板
     * @param isStop  是否隐藏
     * @param command 指令
     */
    public void animateZoom(boolean isStop, int command) {
        // Stopping affects only the set named by command. Any command other than 11 is treated as
        // zoom out.
        if (isStop) {
            // 11 为放大
            if (11 == command) {
                for (ImageView gifImageView : zoomInArrows) {
                    AnimationDrawable animation = (AnimationDrawable) gifImageView.getBackground();
                    animation.selectDrawable(0);
                    animation.stop();
                    gifImageView.setVisibility(View.INVISIBLE);
                }
                enlargeLayout.setVisibility(View.INVISIBLE);
            } else {
                for (ImageView gifImageView : zoomOutArrows) {
                    AnimationDrawable animation = (AnimationDrawable) gifImageView.getBackground();
                    animation.selectDrawable(0);
                    animation.stop();
                    gifImageView.setVisibility(View.INVISIBLE);
                }
                shrinkLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            // Starting one set first stops and hides the other set and its layout, so at most one
            // zoom set is visible.
            if (11 == command) {
                for (ImageView gifImageView : zoomOutArrows) {
                    AnimationDrawable animation = (AnimationDrawable) gifImageView.getBackground();
                    animation.selectDrawable(0);
                    animation.stop();
                    gifImageView.setVisibility(View.INVISIBLE);
                }
                shrinkLayout.setVisibility(View.INVISIBLE);
                enlargeLayout.setVisibility(View.VISIBLE);
                for (ImageView gifImageView : zoomInArrows) {
                    gifImageView.setVisibility(View.VISIBLE);
                    AnimationDrawable animation = (AnimationDrawable) gifImageView.getBackground();
                    animation.start();
                }
            } else {
                for (ImageView gifImageView : zoomInArrows) {
                    AnimationDrawable animation = (AnimationDrawable) gifImageView.getBackground();
                    animation.selectDrawable(0);
                    animation.stop();
                    gifImageView.setVisibility(View.INVISIBLE);
                }
                enlargeLayout.setVisibility(View.INVISIBLE);
                shrinkLayout.setVisibility(View.VISIBLE);
                for (ImageView gifImageView : zoomOutArrows) {
                    gifImageView.setVisibility(View.VISIBLE);
                    AnimationDrawable animation = (AnimationDrawable) gifImageView.getBackground();
                    animation.start();
                }
            }
        }
    }

    /**
     * 解析指令
     *
     * @param command 具体方向
     * @param isStop  ptz停止
     */
    public void animateCommand(int command, boolean isStop) {
        // Arrow numbers passed on are 1-based slots. 25, 27, 26 and 28 go to left_up, left_down,
        // right_up and right_down. For example, 26 goes to slot 6 (arrow_right_up).
        switch (command) {
            case 21:
                animateArrow(isStop, 1);
                break;
            case 22:
                animateArrow(isStop, 2);
                break;
            case 23:
                animateArrow(isStop, 3);
                break;
            case 24:
                animateArrow(isStop, 4);
                break;
            case 25:
                if (!multiMode) {
                    animateArrow(isStop, 5);
                }
                break;
            case 26:
                if (!multiMode) {
                    animateArrow(isStop, 7);
                }
                break;
            case 27:
                if (!multiMode) {
                    animateArrow(isStop, 6);
                }
                break;
            case 28:
                if (!multiMode) {
                    animateArrow(isStop, 8);
                }
                break;
            case 11:
                animateZoom(isStop, command);
                // 继续执行下一分支
            case 12:
                // Both calls pass command unchanged. So 11 runs the zoom-in show or hide twice,
                // and 12 reaches only this call, as zoom out.
                animateZoom(isStop, command);
                break;
            default:
                break;
        }
    }
}
