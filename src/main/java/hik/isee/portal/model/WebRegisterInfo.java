/*
 * Holds a registration result: an int code and a message, which default to 0 and an empty string,
 * plus a secret key, device id and name, package name, system version and version code. Those six
 * are Strings that stay null until their setters are called.
 */
package hik.isee.portal.model;

import androidx.annotation.Keep;

@Keep
public class WebRegisterInfo {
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

    public void setAppSecretKey(String appSecretKey) {
        this.appSecretKey = appSecretKey;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
