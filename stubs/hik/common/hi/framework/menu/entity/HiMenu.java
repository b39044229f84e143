// Stand-in for the maker's menu entry: key, app image, tab image, position and owning module.
package hik.common.hi.framework.menu.entity;

import android.text.TextUtils;

public class HiMenu {
    private final String key;
    private final String image;
    private final String tabImage;
    private final int index;
    private final String moduleName;

    public HiMenu(String key, String image, String tabImage, int index, String moduleName) {
        this.key = key;
        this.image = image;
        this.tabImage = tabImage;
        this.index = index;
        this.moduleName = moduleName;
    }

    public String getKey() {
        return key;
    }

    public String getImage() {
        return image;
    }

    public String getTabImage() {
        return tabImage;
    }

    public int getIndex() {
        return index;
    }

    public String getModuleName() {
        return moduleName;
    }

    /** A menu can be a tab of the main screen when it has a tab image. */
    public boolean isSupportTab() {
        return !TextUtils.isEmpty(tabImage);
    }
}
