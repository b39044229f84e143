// Stand-in for the HUI theme holder (com.dalsabex.huicommon, missing): the colour of unselected marks.
package com.dalsabex.huicommon;

import android.content.Context;

public final class ThemeManager {
    private static final ThemeManager INSTANCE = new ThemeManager();

    public static ThemeManager getInstance() { return INSTANCE; }

    public Theme getTheme(Context context) { return new Theme(context); }

    public static final class Theme {
        private final Context context;

        Theme(Context context) { this.context = context; }

        public int getUnselectColor() { return context.getResources().getColor(hik.isee.R.color.hui_neutral5); }
    }
}
