// Stand-in for the action sheet's item (com.dalsabex.hui.actionsheetview, missing): an icon and a title.
package com.dalsabex.hui.actionsheetview;

import java.io.Serializable;

public class GridItemData implements Serializable {
    private final int iconRes;
    private final String title;

    public GridItemData(int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
    }

    public int getIconRes() { return iconRes; }

    public String getTitle() { return title; }
}
