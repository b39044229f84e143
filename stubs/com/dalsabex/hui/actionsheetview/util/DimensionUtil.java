// Stand-in for the action sheet's size helper (com.dalsabex.hui.actionsheetview.util, missing).
package com.dalsabex.hui.actionsheetview.util;

import android.content.Context;

public final class DimensionUtil {
    private DimensionUtil() { }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
