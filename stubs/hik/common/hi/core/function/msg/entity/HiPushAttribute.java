// Stand-in for the maker's push settings record.
package hik.common.hi.core.function.msg.entity;

public class HiPushAttribute {
    private String pushUrl;
    private String appId;
    private String secretKey;
    private String deviceToken;
    private HiPushType pushType = HiPushType.WEBSOCKET;
    private String appKey;
    private boolean mipush;
    private String miActivity;

    public String getPushUrl() { return pushUrl; }
    public void setPushUrl(String pushUrl) { this.pushUrl = pushUrl; }
    public String getAppId() { return appId; }
    public void setAppId(String appId) { this.appId = appId; }
    public String getSecretKey() { return secretKey; }
    public void setSecretKey(String secretKey) { this.secretKey = secretKey; }
    public String getDeviceToken() { return deviceToken; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }
    public HiPushType getPushType() { return pushType; }
    public void setPushType(HiPushType pushType) { this.pushType = pushType; }
    public String getAppKey() { return appKey; }
    public void setAppKey(String appKey) { this.appKey = appKey; }
    public boolean isMipush() { return mipush; }
    public void setMipush(boolean mipush) { this.mipush = mipush; }
    public String getMiActivity() { return miActivity; }
    public void setMiActivity(String miActivity) { this.miActivity = miActivity; }
}
