/*
 * A ViewPager whose touch interception swallows the index and argument exceptions that the base
 * class can throw, so a bad gesture is dropped instead of ending the app.
 */
package hik.isee.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 拦截触摸事件时忽略ViewPager抛出的越界和参数异常
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException | IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false leaves the event with the child views, as if the pager had declined
            // to intercept it.
            return false;
        }
    }
}
