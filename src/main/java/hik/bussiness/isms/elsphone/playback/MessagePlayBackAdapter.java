/*
 * Serves a fixed list of prebuilt playback views to a ViewPager, attaching and detaching the same
 * instances, so each page keeps one view object for the pager's whole life.
 */
package hik.bussiness.isms.elsphone.playback;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MessagePlayBackAdapter extends PagerAdapter {

    private List<MessagePlayBackView> pages;

    public MessagePlayBackAdapter(List<MessagePlayBackView> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages == null ? 0 : pages.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (pages == null || pages.size() == 0) {
            return null;
        }
        // The stored view itself is returned as the page key, so the identity check in
        // isViewFromObject matches it.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
