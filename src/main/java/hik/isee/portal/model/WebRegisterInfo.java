package hik.isee.portal.model;

import androidx.annotation.Keep;

@Keep
public class WebRegisterInfo {
    /**
     * code starts at 0 and message at an empty string. All other fields stay null until their
     * setters are called.
     */
    private int code = 0;
    private String message = "";
    private String appSecretKey;
    private String deviceId;
    private String deviceName;
    private String packageName;
    private String systemVersion;
    private String versionCode;

    public String getAppSecretKey() {
        return appSecretKey;
    }

    public int getCode() {
        return code;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getMessage() {
        return message;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSystemVersion() {
        return systemVersion;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setAppSecretKey(String w) {
        appSecretKey = w;
    }

    public void setCode(int w) {
        code = w;
    }

    public void setDeviceId(String w) {
        deviceId = w;
    }

    public void setDeviceName(String w) {
        deviceName = w;
    }

    public void setMessage(String w) {
        message = w;
    }

    public void setPackageName(String w) {
        packageName = w;
    }

    public void setSystemVersion(String w) {
        systemVersion = w;
    }

    public void setVersionCode(String w) {
        versionCode = w;
    }
}
