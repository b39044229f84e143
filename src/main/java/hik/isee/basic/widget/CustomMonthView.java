/*
 * Draws each day cell of a month calendar grid for the MonthView base class: a filled circle
 * behind the selected day, a stroked ring around today, a small dot under days that carry a
 * scheme, and the day number. onPreviewHook sizes the circle from the cell size before drawing.
 * onDrawText places the text and, for scheme days, calls onDrawScheme itself. dotPaint is
 * recolored on every draw because the dot is white on the filled circle and the brand color
 * elsewhere.
 */
package hik.isee.basic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.mellera.utils.ResourceUtils;
import com.mellera.utils.TimeUtils;

import hik.isee.basic.R;

/**
 * 描述：自定义月份日期
 */
public class CustomMonthView extends MonthView {

  /**
   * 选中的画笔、下标的画笔
   */
  private Paint dotPaint = new Paint();
  private Paint selectedPaint = new Paint();

  /**
   * 距离下标的偏移
   */
  private int dotOffset;

  /**
   * 下标圆点的半径
   */
  private float dotRadius;

  /**
   * 背景圆圈
   */
  private int circleRadius;

  public CustomMonthView(Context context) {
    super(context);

    selectedPaint.setAntiAlias(true);
    selectedPaint.setStyle(Paint.Style.STROKE);
    selectedPaint.setStrokeWidth(2);
    selectedPaint.setColor(ResourceUtils.getColor(R.color.hui_brand));

    dotPaint.setAntiAlias(true);
    dotPaint.setStyle(Paint.Style.FILL);
    dotPaint.setTextAlign(Paint.Align.CENTER);
    dotPaint.setColor(ResourceUtils.getColor(R.color.hui_brand));

    // Both dot sizes are rounded by dp2px; the dot is drawn 5 * dotOffset, that is 15 dp, above y
    // + mItemHeight in both onDrawScheme and onDrawSelected.
    dotOffset = dp2px(getContext(), 3);
    dotRadius = dp2px(context, 2);
  }

  @Override
  protected void onPreviewHook() {
    // Integer division runs before the multiply: a 110 px cell side gives 110 / 11 * 4 = 40, while
    // 100 gives 9 * 4 = 36.
    this.circleRadius = Math.min(mItemWidth, mItemHeight) / 11 * 4;

    Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
    mCurDayTextPaint.setTypeface(typeface);
    mSelectTextPaint.setTypeface(typeface);
  }

  @Override
  protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
    // Selected days get their dot from onDrawSelected instead, drawn over the filled circle.
    if (!isSelected(calendar)) {
      dotPaint.setColor(ResourceUtils.getColor(R.color.hui_brand));
      canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - 5 * dotOffset, dotRadius, dotPaint);
    }
  }

  @Override
  protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y,
      boolean hasScheme) {
    int cx = x + mItemWidth / 2;
    int cy = y + mItemHeight / 2;
    mSelectedPaint.setAntiAlias(true);
    mSelectedPaint.setStyle(Paint.Style.FILL);
    canvas.drawCircle(cx, cy, circleRadius, mSelectedPaint);

    if (hasScheme) {
      // -1 is the ARGB int 0xFFFFFFFF, opaque white, so the dot stays visible on the filled
      // selection circle; onDrawScheme sets the brand color back.
      dotPaint.setColor(-1);
      canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - 5 * dotOffset, dotRadius, dotPaint);
    }
    return true;
  }

  @Override
  protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y,
      boolean hasScheme, boolean isSelected) {
    float baselineY = mTextBaseLine + y;
    int cx = x + mItemWidth / 2;
    int cy = y + mItemHeight / 2;

    // Today gets an outline ring from the stroked selectedPaint, which is separate from the base
    // class's filled mSelectedPaint, so a selected today shows both.
    if (calendar.isCurrentDay()) {
      canvas.drawCircle(cx, cy, circleRadius, selectedPaint);
    }

    if (hasScheme) {
      onDrawScheme(canvas, calendar, x, y);
    }

    mCurDayTextPaint.setFakeBoldText(false);
    mSelectTextPaint.setFakeBoldText(false);
    mCurMonthTextPaint.setFakeBoldText(false);
    mOtherMonthTextPaint.setFakeBoldText(false);

    if (isSelected) {
      canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
    } else {

      // Today comes first, then days after today take the other-month paint so they look like
      // out-of-month days, and all other days take the current-month paint.
      canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
          calendar.isCurrentDay() ? mCurDayTextPaint :
              (isFutureDay(calendar) ? mOtherMonthTextPaint : mCurMonthTextPaint));

    }
  }

  private static int dp2px(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds to nearest: at density 2.75, 2 dp gives 5.5 + 0.5 = 6
    // px.
    return (int) (dpValue * scale + 0.5f);
  }

  private boolean isFutureDay(Calendar calendar) {
    long today = TimeUtils.todayStart().getTimeInMillis();
    // Equal values count as not future, so today itself never gets the future-day paint.
    return today < TimeUtils.startOfDay(calendar.getTimeInMillis());
  }
}
