/*
 * Holds a Gson-mapped list of menu strings from the JSON key list, together with the count from
 * total. The two are never checked against each other, and the list stays null when the key is
 * absent.
 */
package hik.isee.upm.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class PlatformMenusList {
    @SerializedName("list") private List<String> mMenus;
    @SerializedName("total") private int mTotal;

    public List<String> getMenus() {
        return mMenus;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setMenus(List<String> menus) {
        mMenus = menus;
    }

    public void setTotal(int total) {
        mTotal = total;
    }
}
