/*
 * Gson-mapped page of VmsDeviceInfo records with page number, size and total. It also carries a
 * validate code and a ResourcePrivilege, either of which may be null. It extends DHKeyParams, so
 * instances also carry whatever that parent class declares.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import hik.common.isms.security.DHKeyParams;

import java.util.List;

@Keep

public class VmsDeviceInfoList extends DHKeyParams {
    // 页码
    @SerializedName("pageNo")
    private int mPageNo;
    // 页大小
    @SerializedName("pageSize")
    private int mPageSize;
    // 总个数
    @SerializedName("total")
    private int mTotal;
    // APP校验码
    @Nullable
    private String validateCode;
    // 权限码
    @Nullable
    private ResourcePrivilege resourcePrivilege;
    // 资源数组
    @SerializedName("list")
    private List<VmsDeviceInfo> mList;

    /**
     * Returns null when the reply has no list key.
     */
    public List<VmsDeviceInfo> getList() {
        return mList;
    }

    public int getPageNo() {
        return mPageNo;
    }

    public int getPageSize() {
        return mPageSize;
    }

    /**
     * resourcePrivilege has no SerializedName, so Gson fills it only from a key named exactly
     * resourcePrivilege. Otherwise it stays null until setResourcePrivilege is called.
     */
    @Nullable
    public ResourcePrivilege getResourcePrivilege() {
        return resourcePrivilege;
    }

    public int getTotal() {
        return mTotal;
    }

    /**
     * May return null, since the field is nullable and starts unset. Like resourcePrivilege, it is
     * bound by field name only.
     */
    public String getValidateCode() {
        return validateCode;
    }

    public void setList(List<VmsDeviceInfo> list) {
        this.mList = list;
    }

    public void setPageNo(int pageNo) {
        this.mPageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.mPageSize = pageSize;
    }

    public void setResourcePrivilege(@Nullable ResourcePrivilege resourcePrivilege) {
        this.resourcePrivilege = resourcePrivilege;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }
}
