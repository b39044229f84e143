/*
 * Gson-mapped reply holding a count and an array of privilege code strings under the total and
 * list keys.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 查询权限相关实体
 */
@Keep

public class ResourcePrivilege {

    /**
     * 总个数
     */
    @SerializedName("total")
    private int mTotal;
    /**
     * 权限码数组
     */
    @SerializedName("list")
    private String[] mList;

    /**
     * Hands out the stored array itself, so changes the caller makes to it show up in this object.
     */
    public String[] getList() {
        return mList;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setList(String[] list) {
        this.mList = list;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }
}
