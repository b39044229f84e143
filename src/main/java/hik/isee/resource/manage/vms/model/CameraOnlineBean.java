/*
 * Holds one region's camera totals as Gson parses them from JSON keys given by @SerializedName.
 * @Keep stops code shrinking from renaming or removing the fields these keys bind to.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CameraOnlineBean{

    @SerializedName("regionIndexCode")
    private String regionIndexCode;

    /**
     * The JSON key is "name", not "regionName"; the field name can change freely, but the
     * annotation value must match the payload.
     */
    @SerializedName("name")
    private String regionName;

    @SerializedName("parentIndexCode")
    private String parentIndexCode;

    /**
     * This is read as a plain int, and an absent key leaves it at 0.
     */
    @SerializedName("order")
    private int order;

    @SerializedName("cameraNumber")
    private int cameraNumber;

    /**
     * This is stored independently of cameraNumber; nothing here checks that it does not exceed
     * the camera count.
     */
    @SerializedName("onlineNumber")
    private int onlineNumber;

    public int getCameraNumber() {
        return cameraNumber;
    }

    public int getOnlineNumber() {
        return onlineNumber;
    }

    public int getOrder() {
        return order;
    }

    public String getParentIndexCode() {
        return parentIndexCode;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setCameraNumber(int cameraNumber) {
        this.cameraNumber = cameraNumber;
    }

    public void setOnlineNumber(int onlineNumber) {
        this.onlineNumber = onlineNumber;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setParentIndexCode(String parentIndexCode) {
        this.parentIndexCode = parentIndexCode;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    /**
     * All six fields are printed, and null strings appear as "null".
     */
    @Override
    public String toString() {
        return "CameraOnlineBean{" +
                "regionIndexCode=" + regionIndexCode + ", " +
                "regionName=" + regionName + ", " +
                "parentIndexCode=" + parentIndexCode + ", " +
                "order=" + order + ", " +
                "cameraNumber=" + cameraNumber + ", " +
                "onlineNumber=" + onlineNumber +
                "}";
    }

}
