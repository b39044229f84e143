/*
 * A ViewPager whose swipe paging can be switched off and that reports size changes to one optional
 * listener. While pagerEnabled is false, both touch handlers return false without calling the base
 * class, so swipes neither change pages nor get taken from child views.
 */
package hik.isee.basic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

  private boolean pagerEnabled = true;
  private OnSizeChangedListener sizeChangedListener;

  public NoScrollViewPager(Context context) {
    super(context);
  }

  public NoScrollViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // The short-circuit skips the base class entirely while paging is disabled.
    return pagerEnabled && super.onInterceptTouchEvent(ev);
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (sizeChangedListener != null) {
      sizeChangedListener.onSizeChanged(w, h, oldw, oldh);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    return pagerEnabled && super.onTouchEvent(ev);
  }

  public void setOnSizeChangedListener(OnSizeChangedListener onSizeChangedListener) {
    sizeChangedListener = onSizeChangedListener;
  }

  public void setPagerEnabled(boolean enabled) {
    pagerEnabled = enabled;
  }

  public interface OnSizeChangedListener {

    void onSizeChanged(int w, int h, int oldw, int oldh);
  }
}
