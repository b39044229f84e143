/*
 * Holds one device record as Gson reads it from JSON, with every field bound to a SerializedName
 * key and exposed through a plain getter and setter. It carries identity data (several index
 * codes, uuid, serial number), network data (ip, port, zone ids), login fields (userName,
 * password, deviceKey) and location strings. Nothing is validated or converted. Strings keep the
 * raw JSON text, ints fall back to 0 for absent keys, and unlike ResourceBean the class is not
 * Parcelable.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Keep stops shrinking from removing the class or its fields. The implicit no-arg constructor is
 * the one Gson instantiates.
 */
@Keep
public class VmsDeviceInfo {
    // 海拔
    @SerializedName("altitude")
    private String mAltitude;
    // 所属的组织编号
    @SerializedName("belongIndexCode")
    private String mBelongIndexCode;
    // 创建时间
    @SerializedName("createTime")
    private String mCreateTime;
    // 数据版本
    @SerializedName("dataVersion")
    private int mDataVersion;

    // 设备描述信息
    @SerializedName("description")
    private String mDescription;
    // 设备序列号
    @SerializedName("devSerialNum")
    private String mDevSerialNum;
    // 设备编号
    @SerializedName("deviceIndexCode")
    private String mDeviceIndexCode;
    // 设备密钥
    @SerializedName("deviceKey")
    private String mDeviceKey;
    // 设备型号
    @SerializedName("deviceModel")
    private String mDeviceModel;

    // 设备类型
    @SerializedName("deviceType")
    private String mDeviceType;
    // 加密方式
    @SerializedName("encrypyType")
    private String mEncrypyType;
    // 外部编号
    @SerializedName("externalCode")
    private String mExternalCode;
    // 资源编号
    @SerializedName("indexCode")
    private String mIndexCode;
    // IP地址
    @SerializedName("ip")
    private String mIp;
    // 纬度
    @SerializedName("latitude")
    private String mLatitude;
    // 经度
    @SerializedName("longtitude")
    private String mLongtitude;
    // 生产商
    @SerializedName("manufacturer")
    private String mManufacturer;
    // 设备名称
    @SerializedName("name")
    private String mName;
    // 网络Zone编号
    @SerializedName("netZoneId")
    private int mNetZoneId;

    // 密码
    @SerializedName("password")
    private String mPassword;
    // 端口号
    @SerializedName("port")
    private int mPort;
    // 密码强度
    @SerializedName("pwdStrength")
    private int mPwdStrength;
    // 区域编号
    @SerializedName("regionIndexCode")
    private String mRegionIndexCode;
    // 资源类型
    @SerializedName("resourceType")
    private String mResourceType;
    // 在线状态
    @SerializedName("status")
    private int mStatus;
    // 协议类型
    @SerializedName("treatyType")
    private String mTreatyType;
    // 编辑时间
    @SerializedName("updateTime")
    private String mUpdateTime;
    // 用户名
    @SerializedName("userName")
    private String mUserName;
    // 资源唯一标识
    @SerializedName("uuid")
    private String mUuid;
    // zoneId
    @SerializedName("zoneId")
    private String mZoneId;


    public String getAltitude() {
        return mAltitude;
    }

    /**
     * belongIndexCode, deviceIndexCode and indexCode are three separate JSON keys and are never
     * derived from one another here.
     */
    public String getBelongIndexCode() {
        return mBelongIndexCode;
    }

    public String getCreateTime() {
        return mCreateTime;
    }

    /**
     * Returns 0 when the JSON has no dataVersion key.
     */
    public int getDataVersion() {
        return mDataVersion;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDevSerialNum() {
        return mDevSerialNum;
    }

    public String getDeviceIndexCode() {
        return mDeviceIndexCode;
    }

    /**
     * Returns the deviceKey string exactly as received; no decoding happens in this class.
     */
    public String getDeviceKey() {
        return mDeviceKey;
    }

    public String getDeviceModel() {
        return mDeviceModel;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    /**
     * The getter name and the JSON key share the spelling encrypyType, so the value is filled only
     * from that exact key.
     */
    public String getEncrypyType() {
        return mEncrypyType;
    }

    public String getExternalCode() {
        return mExternalCode;
    }

    public String getIndexCode() {
        return mIndexCode;
    }

    /**
     * The ip and port are stored apart, and a missing port key yields 0 from getPort.
     */
    public String getIp() {
        return mIp;
    }

    public String getLatitude() {
        return mLatitude;
    }

    /**
     * Longtitude follows the JSON key spelling. Coordinates and altitude are strings, so numeric
     * use needs parsing by the caller.
     */
    public String getLongtitude() {
        return mLongtitude;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getName() {
        return mName;
    }

    /**
     * netZoneId is an int while zoneId is a String. They are separate keys with separate defaults,
     * 0 and null.
     */
    public int getNetZoneId() {
        return mNetZoneId;
    }

    /**
     * Returns the password text exactly as the JSON held it.
     */
    public String getPassword() {
        return mPassword;
    }

    public int getPort() {
        return mPort;
    }

    /**
     * Returns 0 when pwdStrength is absent, the same as an explicit 0.
     */
    public int getPwdStrength() {
        return mPwdStrength;
    }

    public String getRegionIndexCode() {
        return mRegionIndexCode;
    }

    public String getResourceType() {
        return mResourceType;
    }

    /**
     * Reads the JSON key status; 0 covers both an absent key and an explicit 0.
     */
    public int getStatus() {
        return mStatus;
    }

    /**
     * treatyType is stored as a raw string; no mapping to a protocol list happens here.
     */
    public String getTreatyType() {
        return mTreatyType;
    }

    public String getUpdateTime() {
        return mUpdateTime;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getUuid() {
        return mUuid;
    }

    public String getZoneId() {
        return mZoneId;
    }

    /**
     * Like every setter here, replaces the field with no null, range or format check.
     */
    public void setAltitude(String altitude) {
        this.mAltitude = altitude;
    }

    public void setBelongIndexCode(String belongIndexCode) {
        this.mBelongIndexCode = belongIndexCode;
    }

    public void setCreateTime(String createTime) {
        this.mCreateTime = createTime;
    }

    public void setDataVersion(int dataVersion) {
        this.mDataVersion = dataVersion;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public void setDevSerialNum(String devSerialNum) {
        this.mDevSerialNum = devSerialNum;
    }

    public void setDeviceIndexCode(String deviceIndexCode) {
        this.mDeviceIndexCode = deviceIndexCode;
    }

    public void setDeviceKey(String deviceKey) {
        this.mDeviceKey = deviceKey;
    }

    public void setDeviceModel(String deviceModel) {
        this.mDeviceModel = deviceModel;
    }

    public void setDeviceType(String deviceType) {
        this.mDeviceType = deviceType;
    }

    public void setEncrypyType(String encrypyType) {
        this.mEncrypyType = encrypyType;
    }

    public void setExternalCode(String externalCode) {
        this.mExternalCode = externalCode;
    }

    public void setIndexCode(String indexCode) {
        this.mIndexCode = indexCode;
    }

    public void setIp(String ip) {
        this.mIp = ip;
    }

    public void setLatitude(String latitude) {
        this.mLatitude = latitude;
    }

    public void setLongtitude(String longtitude) {
        this.mLongtitude = longtitude;
    }

    public void setManufacturer(String manufacturer) {
        this.mManufacturer = manufacturer;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNetZoneId(int netZoneId) {
        this.mNetZoneId = netZoneId;
    }

    /**
     * Stores the given text as is; it comes back out unchanged through getPassword.
     */
    public void setPassword(String password) {
        this.mPassword = password;
    }

    /**
     * Accepts any int; no port range check is made.
     */
    public void setPort(int port) {
        this.mPort = port;
    }

    public void setPwdStrength(int pwdStrength) {
        this.mPwdStrength = pwdStrength;
    }

    public void setRegionIndexCode(String regionIndexCode) {
        this.mRegionIndexCode = regionIndexCode;
    }

    public void setResourceType(String resourceType) {
        this.mResourceType = resourceType;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setTreatyType(String treatyType) {
        this.mTreatyType = treatyType;
    }

    public void setUpdateTime(String updateTime) {
        this.mUpdateTime = updateTime;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public void setUuid(String uuid) {
        this.mUuid = uuid;
    }

    /**
     * Sets only the String zoneId; netZoneId is left untouched.
     */
    public void setZoneId(String zoneId) {
        this.mZoneId = zoneId;
    }
}
