package com.mellera.utils;

import android.view.animation.Animation;

/**
 * The fade-in used when a control bar shows.
 */
public class AnimationUtils {
    public static Animation getShowAnimation() {
        return AnimationUtils2.showAnimation();
    }
}
