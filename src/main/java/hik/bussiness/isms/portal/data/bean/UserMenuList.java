/*
 * LitePal-persisted record that stores a user's menu list as one string, together with the server
 * address and user name it belongs to. The backing field is menuListStr, but its accessors are
 * named getMenuList and setMenuList.
 */
package hik.bussiness.isms.portal.data.bean;

import androidx.annotation.Keep;

import org.litepal.crud.LitePalSupport;

/**
 * Portal 用户的MenuList
 *
 */
@Keep
public class UserMenuList extends LitePalSupport {

    private String serAddress;
    private String userName;
    private String menuListStr;

    public String getSerAddress() {
        return serAddress;
    }

    public void setSerAddress(String serAddress) {
        this.serAddress = serAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMenuList() {
        return menuListStr;
    }

    public void setMenuList(String menuListStr) {
        this.menuListStr = menuListStr;
    }
}
