/*
 * Pager adapter over a fixed list of pre-built preview views, where each page object is the view
 * itself. Pages are added to the container on instantiation, removed on destruction, and matched
 * back to their view by identity.
 */
package hik.bussiness.isms.elsphone.preview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class MessagePreviewAdapter extends PagerAdapter {
    private List<MessagePreviewView> views;

    public MessagePreviewAdapter(List<MessagePreviewView> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        if (views != null) {
            return views.size();
        }
        return 0;
    }

    @Override
    public @NonNull Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (views != null && views.size() != 0) {
            container.addView(views.get(position));
            return views.get(position);
        } else {
            return null;
        }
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
