/*
 * Draws a row of rounded bars, one per PasswordLevel, to show password strength. onMeasure lays
 * out the bar rectangles and onDraw paints them. Bars up to the current level take each bar's own
 * level color and the rest take a default color. setLevel stores the level and requests a redraw,
 * and a null level leaves every bar in the default color.
 */
package hik.isee.auth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import hik.isee.auth.R;

import java.util.ArrayList;

public class PasswordLevelView extends View {
    /**
     * One bar per enum constant.
     */
    private static final int levelCount = PasswordLevel.values().length;
    /**
     * Null means no level is set; the getters then report level 0 and the dangerous name.
     */
    private PasswordLevel level = null;
    /**
     * Rectangles are reused; onMeasure updates them in place and onDraw reads them.
     */
    private ArrayList<RectF> levelRects = new ArrayList<>();
    private Paint paint = new Paint();

    public PasswordLevelView(Context context) {
        this(context, null);
    }

    public PasswordLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PasswordLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills the list to levelCount so onMeasure and onDraw can index it before any real bounds
        // exist.
        for (int i = 0; i < levelCount; i++) {
            levelRects.add(new RectF(0, 0, 0, 0));
        }
    }

    public void setLevel(PasswordLevel level) {
        this.level = level;
        invalidate();
    }

    public int getCurrentLevel() {
        return level == null ? 0 : level.mLevel;
    }

    public String getCurrentLevelString() {
        return level == null ? getResources().getString(R.string.isecurephone_auth_password_level_dangerous_name) : getResources().getString(level.mLevelStringId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        PasswordLevel[] levels = PasswordLevel.values();
        int i = 0;
        while (i < levelCount) {
            // Bar i is colored when the level's mLevel is at least that bar's mLevel; e.g. MID (2)
            // colors bars 0 to 2 and leaves bar 3 default.
            paint.setColor(getResources().getColor((level == null || level.mLevel < levels[i].mLevel) ? R.color.auth_password_level_default : levels[i].mColorResId));//根据level的长度决定颜色
            // Corners use a radius of 10 pixels.
            canvas.drawRoundRect(levelRects.get(i), 10, 10, paint);
            // Clears the color set for this bar before the next one.
            paint.reset();

            i++;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int levelHeight = this.getMeasuredHeight() - this.getPaddingTop() - this.getPaddingBottom();
        int levelWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
        // Subtracts the 10-pixel gaps, then splits the rest evenly; e.g. inner width 400 gives
        // (400 - 30) / 4 = 92, and integer division leaves the extra pixels at the right.
        levelWidth = (levelWidth - 10 * (levelCount - 1)) / levelCount;

        int left = this.getPaddingLeft();
        int top = this.getPaddingTop();
        int right = 0;
        int bottom = top + levelHeight;

        for (int i = 0; i < levelCount; ++i) {
            right = left + levelWidth;
            levelRects.get(i).set(left, top, right, bottom);
            // Moves past this bar plus the same 10-pixel gap subtracted above.
            left = right + 10;
        }
    }

    /**
     * onDraw indexes values() by position and compares mLevel, so declaration order must match
     * rising mLevel.
     */
    public enum PasswordLevel {
        DANGEROUS(0, R.string.isecurephone_auth_password_level_dangerous_name, R.color.auth_password_level_dangerous),
        LOW(1, R.string.isecurephone_auth_password_level_low_name, R.color.auth_password_level_low),
        MID(2, R.string.isecurephone_auth_password_level_mid_name, R.color.auth_password_level_mid),
        HIGH(3, R.string.isecurephone_auth_password_level_high_name, R.color.auth_password_level_high);
        public int mLevel;            //0 - 3,
        public int mLevelStringId;    //stringID to show
        public int mColorResId;        //颜色

        PasswordLevel(int level, int stringId, int colorId) {
            mLevel = level;
            mLevelStringId = stringId;
            mColorResId = colorId;
        }
    }
}
