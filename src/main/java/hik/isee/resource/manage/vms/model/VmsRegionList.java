/*
 * Holds one page of region records parsed by Gson: the page's items, its page number and size, and
 * the total reported across pages. The version string and parent region code have no
 * @SerializedName. Gson matches them only under their exact field names, so otherwise they stay
 * null until their setters run.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class VmsRegionList {

    /**
     * Stays null when the JSON has no list key, because Gson does not supply an empty list.
     */
    @SerializedName("list") private List<VmsRegionBean> mList;
    @SerializedName("pageNo") private int mPageNo;
    @SerializedName("pageSize") private int mPageSize;
    @SerializedName("total") private int mTotal;

    private String mVmsVersion;
    private String parentRegionIndexCode;

    public List<VmsRegionBean> getList() {
        return mList;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public String getParentRegionIndexCode() {
        return parentRegionIndexCode;
    }

    public int getTotal() {
        return mTotal;
    }

    public String getVmsVersion() {
        return mVmsVersion;
    }

    public void setList(List<VmsRegionBean> list) {
        mList = list;
    }

    public void setPageNo(int pageNo) {
        mPageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        mPageSize = pageSize;
    }

    public void setParentRegionIndexCode(String parentRegionIndexCode) {
        this.parentRegionIndexCode = parentRegionIndexCode;
    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public void setVmsVersion(String vmsVersion) {
        mVmsVersion = vmsVersion;
    }
}
