/*
 * Holds one page of captured pictures parsed by Gson, together with the page number, page size and
 * total count from the payload.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @Description: 抓拍图片列表
 */
@Keep
public class CapturePictureList {
    /**
     * The m-prefixed fields need annotations because their names differ from the JSON keys; an
     * absent "list" leaves this null.
     */
    @SerializedName("list")
    private List<CapturePictureBean> mList;

    @SerializedName("pageNo")
    private int mPageNo;

    @SerializedName("pageSize")
    private int mPageSize;
    @SerializedName("total")
    private int mTotal;

    /**
     * Without an annotation, Gson binds this only to a key spelled "cameraIndexCode"; otherwise it
     * stays null unless set through the setter.
     */
    private String cameraIndexCode;

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public List<CapturePictureBean> getList() {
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

    public void setList(List<CapturePictureBean> list) {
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
