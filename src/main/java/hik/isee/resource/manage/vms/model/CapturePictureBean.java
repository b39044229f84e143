/*
 * Carries one captured picture's metadata. Gson fills it from JSON, and Android moves it between
 * components as a Parcelable. A Parcel stores values by position, not by name, so writeToParcel
 * and the Parcel constructor must handle the seven strings in the same order. CREATOR is the hook
 * Android uses to rebuild instances from a Parcel.
 */
package hik.isee.resource.manage.vms.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * @Description: 抓拍图片信息
 */
@Keep
public class CapturePictureBean implements Parcelable {
    @SerializedName("captureId")
    private String captureId;

    @SerializedName("cameraIndexCode")
    private String cameraIndexCode;

    @SerializedName("cameraName")
    private String cameraName;

    @SerializedName("cameraType")
    private String cameraType;

    @SerializedName("captureUrl")
    private String captureUrl;

    @SerializedName("thumbnailUrl")
    private String thumbnailUrl;

    /**
     * The capture time is kept as a raw string, and no date parsing or format check happens in
     * this class.
     */
    @SerializedName("captureTime")
    private String captureTime;



    /**
     * This no-argument constructor lets instances be built empty and then filled through setters
     * or by Gson.
     */
    public CapturePictureBean() {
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

    public String getCaptureId() {
        return captureId;
    }

    public String getCaptureTime() {
        return captureTime;
    }

    public String getCaptureUrl() {
        return captureUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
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

    public void setCaptureId(String captureId) {
        this.captureId = captureId;
    }

    public void setCaptureTime(String captureTime) {
        this.captureTime = captureTime;
    }

    public void setCaptureUrl(String captureUrl) {
        this.captureUrl = captureUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * This returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is captureId, cameraIndexCode, cameraName, cameraType, captureUrl,
     * thumbnailUrl, captureTime. Any new field must go in at the same position here and in the
     * Parcel constructor, or later reads shift onto the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.captureId);
        dest.writeString(this.cameraIndexCode);
        dest.writeString(this.cameraName);
        dest.writeString(this.cameraType);
        dest.writeString(this.captureUrl);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.captureTime);
    }

    /**
     * This reads in exactly the write order; readString gives back null for values written as
     * null, so null fields survive the round trip.
     */
    protected CapturePictureBean(Parcel in) {
        this.captureId = in.readString();
        this.cameraIndexCode = in.readString();
        this.cameraName = in.readString();
        this.cameraType = in.readString();
        this.captureUrl = in.readString();
        this.thumbnailUrl = in.readString();
        this.captureTime = in.readString();
    }

    /**
     * Android looks up a public static field named exactly CREATOR to unparcel this type.
     */
    public static final Creator<CapturePictureBean> CREATOR = new Creator<CapturePictureBean>() {
        @Override
        public CapturePictureBean createFromParcel(Parcel source) {
            return new CapturePictureBean(source);
        }

        @Override
        public CapturePictureBean[] newArray(int size) {
            return new CapturePictureBean[size];
        }
    };
}
