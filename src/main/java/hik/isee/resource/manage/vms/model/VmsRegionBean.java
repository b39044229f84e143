/*
 * Holds one region record as Gson maps it from JSON, with a getter and setter per field and no
 * logic of its own. Nine fields bind to fixed JSON keys through @SerializedName. The camera and
 * online counts carry no annotation, so Gson reads them only under their own field names, and
 * otherwise they stay 0 until their setters run.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class VmsRegionBean {

    @SerializedName("dataVersion") private int mDataVersion;
    @SerializedName("externalIndexCode") private String mExternalIndexCode;
    @SerializedName("hasAuth") private boolean mHasAuth;
    @SerializedName("isCascade") private int mIsCascade;
    @SerializedName("name") private String mName;
    @SerializedName("order") private int mOrder;
    @SerializedName("parentIndexCode") private String mParentIndexCode;
    @SerializedName("regionIndexCode") private String mRegionIndexCode;
    @SerializedName("regionPath") private String mRegionPath;

    private int mCameraNumber;
    private int mOnlineNumber;

    public int getCameraNumber() {
        return mCameraNumber;
    }

    public int getDataVersion() {
        return mDataVersion;
    }

    public String getExternalIndexCode() {
        return mExternalIndexCode;
    }

    /**
     * Boxes the primitive field, so this never returns null, and a field Gson never filled reads
     * as false.
     */
    public Boolean getHasAuth() {
        return mHasAuth;
    }

    public int getIsCascade() {
        return mIsCascade;
    }

    public String getName() {
        return mName;
    }

    public int getOnlineNumber() {
        return mOnlineNumber;
    }

    public int getOrder() {
        return mOrder;
    }

    public String getParentIndexCode() {
        return mParentIndexCode;
    }

    public String getRegionIndexCode() {
        return mRegionIndexCode;
    }

    public String getRegionPath() {
        return mRegionPath;
    }

    public void setCameraNumber(int cameraNumber) {
        mCameraNumber = cameraNumber;
    }

    public void setDataVersion(int dataVersion) {
        mDataVersion = dataVersion;
    }

    public void setExternalIndexCode(String externalIndexCode) {
        mExternalIndexCode = externalIndexCode;
    }

    /**
     * Unboxes into a primitive field, so a null argument throws NullPointerException.
     */
    public void setHasAuth(Boolean hasAuth) {
        mHasAuth = hasAuth;
    }

    public void setIsCascade(int isCascade) {
        mIsCascade = isCascade;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setOnlineNumber(int onlineNumber) {
        mOnlineNumber = onlineNumber;
    }

    public void setOrder(int order) {
        mOrder = order;
    }

    public void setParentIndexCode(String parentIndexCode) {
        mParentIndexCode = parentIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        mRegionIndexCode = regionIndexCode;
    }

    public void setRegionPath(String regionPath) {
        mRegionPath = regionPath;
    }
}
