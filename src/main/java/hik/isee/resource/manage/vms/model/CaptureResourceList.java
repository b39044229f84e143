/*
 * Holds one page of capturable cameras parsed by Gson, together with the page number, page size
 * and total count from the payload.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description: 可抓拍相机
 */
@Keep
public class CaptureResourceList {
    /**
     * The m-prefixed names differ from the JSON keys, so the annotations do the binding; an absent
     * "list" leaves this null.
     */
    @SerializedName("list")
    private List<CaptureResourceBean> mList;

    @SerializedName("pageNo")
    private int mPageNo;

    @SerializedName("pageSize")
    private int mPageSize;
    @SerializedName("total")
    private int mTotal;
    /**
     * Without an annotation, Gson binds this only to a key spelled "regionIndexCode"; otherwise it
     * stays null unless set through the setter.
     */
    private String regionIndexCode;

    public List<CaptureResourceBean> getList() {
        return mList;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setList(List<CaptureResourceBean> list) {
        this.mList = list;
    }

    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }
}
