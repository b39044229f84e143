/*
 * Holds one preset point of a pan-tilt camera, with its display name, owning camera code and
 * numeric index, as parsed by Gson.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 云台相机的预置点信息
 */
@Keep
public class PtzPreset {
    @SerializedName("presetPointName")
    private String presetPointName;
    @SerializedName("cameraIndexCode")
    private String cameraIndexCode;
    /**
     * This is a raw int; an absent key leaves 0, so 0 cannot be told apart from a missing value.
     */
    @SerializedName("presetPointIndex")
    private int presetPointIndex;

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public int getPresetPointIndex() {
        return presetPointIndex;
    }

    public String getPresetPointName() {
        return presetPointName;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public void setPresetPointIndex(int presetPointIndex) {
        this.presetPointIndex = presetPointIndex;
    }

    public void setPresetPointName(String presetPointName) {
        this.presetPointName = presetPointName;
    }

    /**
     * This joins the three fields into a log string; null values print as "null", and the numeric
     * index appears inside quotes.
     */
    @Override
    public String toString() {
        return "PtzPreset{" +
                "presetPointName='" + presetPointName + '\'' +
                ", cameraIndex=" + cameraIndexCode + '\'' +
                ", presetPointIndex='" + presetPointIndex + '\'' +
                '}';
    }
}
