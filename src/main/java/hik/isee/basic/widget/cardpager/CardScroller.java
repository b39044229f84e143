/*
 * Replaces a ViewPager's internal scroller by reflection so that every page scroll runs for this
 * scroller's own duration. If attachTo fails, the stack trace is printed and the pager keeps its
 * usual scroller.
 */
package hik.isee.basic.widget.cardpager;

import android.content.Context;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class CardScroller extends Scroller {

    public CardScroller(Context context) {
        super(context);
    }

    public void attachTo(ViewPager pager) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int duration = 2000;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration passed in is ignored; the field value, 2000 ms unless changed through
        // setDuration, is used.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
