/*
 * fade and slide build a new animation on each call, always lasting 300 ms; the public names are
 * aliases over eight shapes. Slides measure in fractions of the view's own size: a Y of -1 is one
 * full height above its place, an X of 1 one full width to the right. Apart from flashView none
 * sets fillAfter, so once an animation ends the view is drawn at its laid-out place and opacity
 * again, and hiding is left to the caller's visibility change.
 */
package com.mellera.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Show/hide animations of the player's bars and panels: fades, and slides from/to the top, bottom and side.
 */
public class AnimationUtils2 {
    private static final long DURATION = 300;

    private static Animation fade(float from, float to) {
        Animation a = new AlphaAnimation(from, to);
        a.setDuration(DURATION);
        return a;
    }

    private static Animation slide(float fromX, float toX, float fromY, float toY) {
        Animation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(DURATION);
        return a;
    }

    public static Animation showAnimation() { return fade(0f, 1f); }
    public static Animation getShowAnimation() { return showAnimation(); }
    public static Animation popupShowAnimation() { return showAnimation(); }
    public static Animation hideAnimation() { return fade(1f, 0f); }
    public static Animation getHideAnimation() { return hideAnimation(); }

    public static Animation topInAnimation() { return slide(0f, 0f, -1f, 0f); }
    public static Animation showTopAnimation() { return topInAnimation(); }
    public static Animation topOutAnimation() { return slide(0f, 0f, 0f, -1f); }
    public static Animation hideTopAnimation() { return topOutAnimation(); }

    public static Animation bottomInAnimation() { return slide(0f, 0f, 1f, 0f); }
    public static Animation showBottomAnimation() { return bottomInAnimation(); }
    public static Animation showPanelAnimation() { return bottomInAnimation(); }
    public static Animation pipInAnimation() { return bottomInAnimation(); }
    public static Animation bottomOutAnimation() { return slide(0f, 0f, 0f, 1f); }
    public static Animation hideBottomAnimation() { return bottomOutAnimation(); }
    public static Animation hidePanelAnimation() { return bottomOutAnimation(); }
    public static Animation panelOutAnimation() { return bottomOutAnimation(); }

    /**
     * Starts one full width to the right and slides into place.
     */
    public static Animation showSideAnimation() { return slide(1f, 0f, 0f, 0f); }
    public static Animation hideSideAnimation() { return slide(0f, 1f, 0f, 0f); }
    public static Animation landHideAnimation() { return hideSideAnimation(); }
    public static Animation multiMoreHideAnimation() { return hideSideAnimation(); }
    public static Animation multiQualityHideAnimation() { return hideSideAnimation(); }

    /** The capture flash: the view shows and fades out. */
    public static void flashView(View view) {
        // Made visible first, since a hidden view would not show the fade.
        view.setVisibility(View.VISIBLE);
        Animation a = fade(1f, 0f);
        // Keeps the faded-out state after the end, so the view stays VISIBLE yet transparent until
        // it is shown again or its animation is cleared.
        a.setFillAfter(true);
        view.startAnimation(a);
    }

    public static void playAnimation(View view) {
        flashView(view);
    }
}
