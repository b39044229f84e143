// Stand-in for the maker's component view record: a widget view with its menu key, id and description.
package hik.common.hi.framework.itemview;

import android.view.View;

public class CustomView {
    private View view;
    private String menuKey;
    private String id;
    private String desc;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getMenuKey() {
        return menuKey;
    }

    public void setMenuKey(String menuKey) {
        this.menuKey = menuKey;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
