/*
 * Holds one resource entry of a list reply, read from JSON by Gson through the SerializedName keys
 * and passed between Android components as a Parcelable. Gson fills the fields through the public
 * no-arg constructor, so mTransType keeps its initial 1 when the JSON lacks transType. Absent int
 * keys stay 0 and absent strings stay null. writeToParcel and the Parcel constructor move all 31
 * fields in one fixed sequence. CREATOR is the entry point Android uses to rebuild an instance
 * from that stream.
 */
package hik.isee.resource.manage.vms.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

// 资源项
@Keep
public class ResourceBean implements Parcelable {
    // 录像存储位置
    @SerializedName("recLocations")
    private String recLocations;
    // 最近缩略图路径
    private String recentThumbPath;

    // 海拔
    @SerializedName("altitude")
    private String mAltitude;
    // 关联报警输出
    @SerializedName("cameraRelateIoOut")
    private String mCameraRelateIoOut;
    // 关联报警输入
    @SerializedName("cameraRelateIoin")
    private String mCameraRelateIoin;
    // 关联对讲
    @SerializedName("cameraRelateTalk")
    private String mCameraRelateTalk;
    // 摄像机类型
    @SerializedName("cameraType")
    private String mCameraType;
    // 通道编号
    @SerializedName("channelNo")
    private int mChannelNo;
    // 通道类型
    @SerializedName("channelType")
    private String mChannelType;
    // 创建时间
    @SerializedName("createTime")
    private String mCreateTime;
    // 数据版本
    @SerializedName("dataVersion")
    private int mDataVersion;
    // 解码标签
    @SerializedName("decodeTag")
    private String mDecodeTag;
    // 描述信息
    @SerializedName("description")
    private String mDescription;
    // 外部编号
    @SerializedName("externalIndexCode")
    private String mExternalIndexCode;
    // 资源编号
    @SerializedName("indexCode")
    private String mIndexCode;
    // 安装位置
    @SerializedName("installLocation")
    private String mInstallLocation;
    // 是否级联
    @SerializedName("isCascade")
    private int mIsCascade;
    // 纬度
    @SerializedName("latitude")
    private String mLatitude;
    // 经度
    @SerializedName("longtitude")
    private String mLongtitude;
    // 名称
    @SerializedName("name")
    private String mName;
    // 在线状态
    @SerializedName("onlineStatus")
    private int mOnlineStatus;
    // 父节点indexcode
    @SerializedName("parentIndexCode")
    private String mParentIndexCode;
    // 通道路径
    @SerializedName("pathName")
    private String mPathName;
    // 区域编号
    @SerializedName("regionIndexCode")
    private String mRegionIndexCode;
    // 区域路径
    @SerializedName("regionPath")
    private String mRegionPath;
    // 资源类型
    @SerializedName("resourceType")
    private String mResourceType;
    // 资源状态
    @SerializedName("status")
    private int mStatus;
    // 传输类型
    @SerializedName("transType")
    private int mTransType = 1;
    // 编辑时间
    @SerializedName("updateTime")
    private String mUpdateTime;
    // 资源唯一标识
    @SerializedName("uuid")
    private String mUuid;
    // 设备能力集
    @SerializedName("capability")
    private String mCapability;

    public String getAltitude() {
        return mAltitude;
    }

    public String getCameraRelateIoOut() {
        return mCameraRelateIoOut;
    }

    public String getCameraRelateIoin() {
        return mCameraRelateIoin;
    }

    public String getCameraRelateTalk() {
        return mCameraRelateTalk;
    }

    public String getCameraType() {
        return mCameraType;
    }

    /**
     * Returns the raw capability string as received; no parsing happens here.
     */
    public String getCapability() {
        return mCapability;
    }

    /**
     * Int fields such as this one read 0 when the JSON key is absent, so a missing channel number
     * cannot be told apart from channel 0.
     */
    public int getChannelNo() {
        return mChannelNo;
    }

    public String getChannelType() {
        return mChannelType;
    }

    /**
     * Times are kept as the raw strings from JSON, with no parsing or format check.
     */
    public String getCreateTime() {
        return mCreateTime;
    }

    public int getDataVersion() {
        return mDataVersion;
    }

    public String getDecodeTag() {
        return mDecodeTag;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getExternalIndexCode() {
        return mExternalIndexCode;
    }

    public String getIndexCode() {
        return mIndexCode;
    }

    public String getInstallLocation() {
        return mInstallLocation;
    }

    public int getIsCascade() {
        return mIsCascade;
    }

    /**
     * Latitude, longtitude and altitude are strings, so any numeric use needs parsing by the
     * caller.
     */
    public String getLatitude() {
        return mLatitude;
    }

    /**
     * The spelling longtitude matches the JSON key the field is bound to; changing the key in
     * SerializedName would stop the value from being filled.
     */
    public String getLongtitude() {
        return mLongtitude;
    }

    public String getName() {
        return mName;
    }

    /**
     * Like getStatus and getIsCascade, returns 0 both for an absent key and for an explicit 0.
     */
    public int getOnlineStatus() {
        return mOnlineStatus;
    }

    public String getParentIndexCode() {
        return mParentIndexCode;
    }

    public String getPathName() {
        return mPathName;
    }

    /**
     * recLocations travels last in the parcel even though it is declared first, so its slot is
     * tied to the end of both parcel methods.
     */
    public String getRecLocations() {
        return recLocations;
    }

    /**
     * recentThumbPath has no SerializedName, so Gson binds it only to a key spelled exactly like
     * the field under default naming. It is also the first value written to and read from the
     * parcel.
     */
    public String getRecentThumbPath() {
        return recentThumbPath;
    }

    public String getRegionIndexCode() {
        return mRegionIndexCode;
    }

    public String getRegionPath() {
        return mRegionPath;
    }

    public String getResourceType() {
        return mResourceType;
    }

    public int getStatus() {
        return mStatus;
    }

    /**
     * Returns 1 for a fresh instance or for a JSON reply without transType, since the field
     * initializer runs in the constructor Gson uses.
     */
    public int getTransType() {
        return mTransType;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public String getUuid() {
        return mUuid;
    }

    public void setAltitude(String altitude) {
        this.mAltitude = altitude;
    }

    public void setCameraRelateIoOut(String cameraRelateIoOut) {
        this.mCameraRelateIoOut = cameraRelateIoOut;
    }

    public void setCameraRelateIoin(String cameraRelateIoin) {
        this.mCameraRelateIoin = cameraRelateIoin;
    }

    public void setCameraRelateTalk(String cameraRelateTalk) {
        this.mCameraRelateTalk = cameraRelateTalk;
    }

    public void setCameraType(String cameraType) {
        this.mCameraType = cameraType;
    }

    public void setCapability(String capability) {
        this.mCapability = capability;
    }

    public void setChannelNo(int channelNo) {
        this.mChannelNo = channelNo;
    }

    public void setChannelType(String channelType) {
        this.mChannelType = channelType;
    }

    public void setCreateTime(String createTime) {
        this.mCreateTime = createTime;
    }

    public void setDataVersion(int dataVersion) {
        this.mDataVersion = dataVersion;
    }

    public void setDecodeTag(String decodeTag) {
        this.mDecodeTag = decodeTag;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setExternalIndexCode(String externalIndexCode) {
        this.mExternalIndexCode = externalIndexCode;
    }

    public void setIndexCode(String indexCode) {
        this.mIndexCode = indexCode;
    }

    public void setInstallLocation(String installLocation) {
        this.mInstallLocation = installLocation;
    }

    public void setIsCascade(int isCascade) {
        this.mIsCascade = isCascade;
    }

    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public void setLongtitude(String longtitude) {
        this.mLongtitude = longtitude;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.mOnlineStatus = onlineStatus;
    }

    public void setParentIndexCode(String parentIndexCode) {
        this.mParentIndexCode = parentIndexCode;
    }

    public void setPathName(String pathName) {
        this.mPathName = pathName;
    }

    public void setRecLocations(String recLocations) {
        this.recLocations = recLocations;
    }

    public void setRecentThumbPath(String recentThumbPath) {
        this.recentThumbPath = recentThumbPath;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.mRegionIndexCode = regionIndexCode;
    }

    public void setRegionPath(String regionPath) {
        this.mRegionPath = regionPath;
    }

    public void setResourceType(String resourceType) {
        this.mResourceType = resourceType;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    /**
     * Overrides the default of 1; the value set here is what writeToParcel later copies.
     */
    public void setTransType(int transType) {
        this.mTransType = transType;
    }

    public void setUpdateTime(String updateTime) {
        this.mUpdateTime = updateTime;
    }

    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel. A Parcel carries no field
     * names, so each read must match the write at the same position and with the same type.
     * Otherwise every later field is shifted or garbled.
     */
    protected ResourceBean(Parcel in) {
        recentThumbPath = in.readString();
        mAltitude = in.readString();
        mCameraRelateIoOut = in.readString();
        mCameraRelateIoin = in.readString();
        mCameraRelateTalk = in.readString();
        mCameraType = in.readString();
        // readInt pairs with the writeInt of mChannelNo in writeToParcel; switching an int field
        // to a String needs both sides changed together.
        mChannelNo = in.readInt();
        mChannelType = in.readString();
        mCreateTime = in.readString();
        mDataVersion = in.readInt();
        mDecodeTag = in.readString();
        mDescription = in.readString();
        mExternalIndexCode = in.readString();
        mIndexCode = in.readString();
        mInstallLocation = in.readString();
        mIsCascade = in.readInt();
        mLatitude = in.readString();
        mLongtitude = in.readString();
        mName = in.readString();
        mOnlineStatus = in.readInt();
        mParentIndexCode = in.readString();
        mPathName = in.readString();
        mRegionIndexCode = in.readString();
        mRegionPath = in.readString();
        mResourceType = in.readString();
        mStatus = in.readInt();
        // The initializer has already set mTransType to 1 before this body runs, but the parcelled
        // value replaces it here, so a transferred 0 stays 0.
        mTransType = in.readInt();
        mUpdateTime = in.readString();
        mUuid = in.readString();
        mCapability = in.readString();
        // Last read. Adding a field means appending it here and at the end of writeToParcel, in
        // the same position.
        recLocations = in.readString();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors, which holds because only strings and
        // ints are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order starts with recentThumbPath and ends with recLocations, not the declaration
        // order; the Parcel constructor reads in exactly this sequence.
        parcel.writeString(recentThumbPath);
        parcel.writeString(mAltitude);
        parcel.writeString(mCameraRelateIoOut);
        parcel.writeString(mCameraRelateIoin);
        parcel.writeString(mCameraRelateTalk);
        parcel.writeString(mCameraType);
        parcel.writeInt(mChannelNo);
        parcel.writeString(mChannelType);
        parcel.writeString(mCreateTime);
        parcel.writeInt(mDataVersion);
        parcel.writeString(mDecodeTag);
        parcel.writeString(mDescription);
        parcel.writeString(mExternalIndexCode);
        parcel.writeString(mIndexCode);
        parcel.writeString(mInstallLocation);
        parcel.writeInt(mIsCascade);
        parcel.writeString(mLatitude);
        parcel.writeString(mLongtitude);
        parcel.writeString(mName);
        parcel.writeInt(mOnlineStatus);
        parcel.writeString(mParentIndexCode);
        parcel.writeString(mPathName);
        parcel.writeString(mRegionIndexCode);
        parcel.writeString(mRegionPath);
        parcel.writeString(mResourceType);
        parcel.writeInt(mStatus);
        parcel.writeInt(mTransType);
        parcel.writeString(mUpdateTime);
        parcel.writeString(mUuid);
        parcel.writeString(mCapability);
        parcel.writeString(recLocations);
    }

    /**
     * Leaves every field at its default until setters or Gson fill them: null strings, 0 ints, and
     * 1 for mTransType.
     */
    public ResourceBean() {

    }

    /**
     * Android locates this public static field named CREATOR to unmarshal instances, so its name
     * and modifiers must stay as they are.
     */
    public static final Creator<ResourceBean> CREATOR = new Creator<ResourceBean>() {
        @Override
        public ResourceBean createFromParcel(Parcel parcel) {
            // Delegates to the protected Parcel constructor, which reads the fields in write
            // order.
            return new ResourceBean(parcel);
        }

        @Override
        public ResourceBean[] newArray(int i) {
            // Returns an array of i null slots for the framework to fill.
            return new ResourceBean[i];
        }
    };
}
