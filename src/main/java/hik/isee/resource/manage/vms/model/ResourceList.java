/*
 * Gson-mapped page of resource entries, filled from the pageNo, pageSize, total and list keys. It
 * holds the page number, page size, overall total and the ResourceBean items of this page.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Keep marks the class so shrinking does not remove it or the members Gson fills by reflection.
 */
@Keep

public class ResourceList {
    // 页码
    @SerializedName("pageNo")
    private int mPageNo;
    // 页大小
    @SerializedName("pageSize")
    private int mPageSize;
    // 总个数
    @SerializedName("total")
    private int mTotal;
    // 资源数组
    @SerializedName("list")
    private List<ResourceBean> mList;

    /**
     * Returns the list Gson built, or null when the reply has no list key.
     */
    public List<ResourceBean> getList() {
        return mList;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setList(List<ResourceBean> list) {
        this.mList = list;
    }

    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }
}
