/*
 * Describes one camera that can be captured from, parsed by Gson and passed between Android
 * components as a Parcelable. Parcel data is positional, so writeToParcel and the Parcel
 * constructor must keep the same order. That order is five strings around a single int.
 */
package hik.isee.resource.manage.vms.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 可抓拍相机
 */
@Keep
public class CaptureResourceBean implements Parcelable {

    @SerializedName("cameraIndexCode")
    private String cameraIndexCode;

    @SerializedName("cameraName")
    private String cameraName;

    @SerializedName("regionIndexCode")
    private String regionIndexCode;

    @SerializedName("cameraType")
    private String cameraType;

    /**
     * This is kept as a raw int; its values are not interpreted here, and an absent key leaves 0.
     */
    @SerializedName("isCascade")
    private int isCascade;

    @SerializedName("pathName")
    private String pathName;

    /**
     * This no-argument constructor lets Gson or callers create an empty bean and then fill it
     * through setters.
     */
    public CaptureResourceBean() {
    }

    public String getCameraIndexCode() {
        return cameraIndexCode;
    }

    public String getCameraName() {
        return cameraName;
    }

    public String getCameraType() {
        return cameraType;
    }

    public int getIsCascade() {
        return isCascade;
    }

    public String getPathName() {
        return pathName;
    }

    public String getRegionIndexCode() {
        return regionIndexCode;
    }

    public void setCameraIndexCode(String cameraIndexCode) {
        this.cameraIndexCode = cameraIndexCode;
    }

    public void setCameraName(String cameraName) {
        this.cameraName = cameraName;
    }

    public void setCameraType(String cameraType) {
        this.cameraType = cameraType;
    }

    public void setIsCascade(int isCascade) {
        this.isCascade = isCascade;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.regionIndexCode = regionIndexCode;
    }

    /**
     * This returns 0 because no file descriptors are among the fields.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is cameraIndexCode, cameraName, regionIndexCode, cameraType, isCascade as an
     * int, then pathName. The int must stay fifth or every later read is misaligned.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cameraIndexCode);
        dest.writeString(this.cameraName);
        dest.writeString(this.regionIndexCode);
        dest.writeString(this.cameraType);
        dest.writeInt(this.isCascade);
        dest.writeString(this.pathName);
    }

    /**
     * This reads back in the same order; the readInt call must match the writeInt position
     * exactly.
     */
    protected CaptureResourceBean(Parcel in) {
        this.cameraIndexCode = in.readString();
        this.cameraName = in.readString();
        this.regionIndexCode = in.readString();
        this.cameraType = in.readString();
        this.isCascade = in.readInt();
        this.pathName = in.readString();
    }

    /**
     * Android needs this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<CaptureResourceBean> CREATOR = new Creator<CaptureResourceBean>() {
        @Override
        public CaptureResourceBean createFromParcel(Parcel source) {
            return new CaptureResourceBean(source);
        }

        @Override
        public CaptureResourceBean[] newArray(int size) {
            return new CaptureResourceBean[size];
        }
    };
}
