// Stand-in for the maker's ISMS base library: an extra effect a card pager's transformer applies to each page.
package hik.common.isms.basic.widget.cardpager;

import android.view.View;

public interface ExtraPageTransformer {
    void transformPage(View page, float position);
}
