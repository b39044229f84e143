/*
 * PagerAdapter that creates a new EventSourceView card for each EventLogSrc when ViewPager
 * requests its position, and removes that view when the page is destroyed. The card view itself is
 * the page key. Every card gets the same odd flag, so all cards share one background.
 */
package hik.bussiness.isms.elsphone.center;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import hik.bussiness.isms.elsphone.data.bean.EventLogSrc;

import java.util.List;

/**
 * 卡片式消息视图适配器
 */
public class EventSourcePagerAdapter extends PagerAdapter {

    /**
     * This list is kept as passed, not copied. A null list gives zero pages, and after changing
     * the list the owner must call notifyDataSetChanged as usual for a PagerAdapter.
     */
    private List<EventLogSrc> sources;
    private Context context;
    private boolean mOdd;

    public EventSourcePagerAdapter(Context context, List<EventLogSrc> sources, boolean isOdd) {
        this.context = context;
        this.sources = sources;
        mOdd = isOdd;
    }

    @Override
    public int getCount() {
        return sources == null ? 0 : sources.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A new view is built every time, because destroyItem only removes views and keeps none
        // for reuse.
        EventSourceView itemView = new EventSourceView(context, sources.get(position), mOdd);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // True only for the exact instance returned by instantiateItem.
        return view == object;
    }
}
