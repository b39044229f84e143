package hik.isee.basic.widget.cardpager;

import android.view.View;

/**
 * Called by CardPageTransformer for pages at position zero or greater.
 */
public interface PageTransformListener {
    void onTransform(View view, float position);
}
