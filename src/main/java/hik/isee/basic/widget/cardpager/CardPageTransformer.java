/*
 * Stacks ViewPager pages as overlapping cards. Every page at every position is scaled, moved and
 * faded by applyTransform; pages at position 0 or greater can also get rotation and alpha effects
 * chosen by integer codes collected in the Builder, and only those pages stay clickable and reach
 * the listener. A transformer is made through builder() and build(), which keeps the Builder
 * itself as config, so later Builder calls still affect it.
 */
package hik.isee.basic.widget.cardpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.Set;
import java.util.TreeSet;

public class CardPageTransformer implements ViewPager.PageTransformer {


    private Builder config;

    public static Builder builder() {
        return new Builder();
    }

    private CardPageTransformer(Builder c) {
        config = c;
    }

    @Override
    public void transformPage(View page, float position) {
        if (page == null) return;

        // apply size
        applyTransform(page, position);

        if (position >= 0) {
            // effect 99 disables the rotation and alpha effects below
            if (!config.effects.contains(99)) {
                // apply anim
                if (config.effects.contains(98)) {
                    page.setRotation(config.rotation * Math.abs(position));
                    int width = page.getWidth();
                    if (width <= 0) {
                        // Falls back to ScreenUtils.getScreenWidth() while the page has no width yet.
                        width = ScreenUtils.getScreenWidth();
                    }
                    // Integer division: width 1000 gives 333 px per unit of position, replacing
                    // the translation set by applyTransform.
                    page.setTranslationX((width / 3) * position);
                }
                // apply alpha
                if (config.effects.contains(97)) {
                    // Position 0.25 with alpha 1 gives 0.75; this replaces the alpha from
                    // applyTransform.
                    page.setAlpha(config.alpha - (config.alpha * Math.abs(position)));
                }
            }

            // listener
            if (config.listener != null) config.listener.onTransform(page, position);

            page.setClickable(true);
        } else {
            // Pages to the left of the current one stop taking clicks.
            page.setClickable(false);
        }
    }

    private void applyTransform(View page, float position) {
        int width = page.getWidth();
        if (width <= 0) {
            width = ScreenUtils.getScreenWidth();
        }


        // Width 1000, offsetX 40: position 1 scales to 1.04, position -1 to 0.96.
        float scale = (width + config.offsetX * position) / width;
        if (Float.isNaN(scale)) scale = 1F;
        page.setScaleX(scale);
        page.setScaleY(scale);
        float adjust = ScreenUtils.isLandscape() ? 1f : 1.5f;
        // Cancels each page's side-by-side offset so the pages overlap at one spot.
        page.setTranslationX(-width * position);
        // Portrait, offsetY 40, position 2: shifted down 120 px.
        page.setTranslationY(config.offsetY * adjust * position);

        // Equals 0.8 × 2^(position + 1): position -1 gives 0.8, position -2 gives 0.4, halving
        // with each step left.
        page.setAlpha((float) (0.8f / Math.pow(2.0, -position - 1F)));
    }

    // PageTransformer 的效果
    public static class Builder {
        private PageTransformListener listener;
        // card translate offset
        private int offsetX = 40;
        private int offsetY = 40;
        // current page anim rotation
        private int rotation = -45;
        // current page anim alpha
        private float alpha = 1;
        // which page transform effect will be applied
        private Set<Integer> effects = new TreeSet<>();

        // 添加效果
        public Builder enableEffects(int... effect) {
            for (int e : effect) this.effects.add(e);
            return this;
        }

        public CardPageTransformer build() {
            return new CardPageTransformer(this);
        }

        public Builder setRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder setOffsetX(int offsetX) {
            this.offsetX = offsetX;
            return this;
        }

        public Builder setOffsetY(int offsetY) {
            this.offsetY = offsetY;
            return this;
        }
    }
}
