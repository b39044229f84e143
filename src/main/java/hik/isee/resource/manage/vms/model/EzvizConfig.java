/*
 * Parses an app key, an access token and the token's expiry with Gson, on top of the fields
 * inherited from DHKeyParams. Gson also binds those inherited fields under their own names.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import hik.common.isms.security.DHKeyParams;

/**
 * @Description: 获取萤石token
 */
@Keep
public class EzvizConfig extends DHKeyParams {

    /**
     * 萤石key
     */
    @SerializedName("ezvizAppKey")
    private String mEzvizAppKey;
    /**
     * 萤石token
     */
    @SerializedName("ezvizToken")
    private String mEzvizToken;
    /**
     * token过期时间
     */
    @SerializedName("ezvizTokenExpireTime")
    private long mEzvizTokenExpireTime;

    public String getEzvizAppKey() {
        return mEzvizAppKey;
    }

    public String getEzvizToken() {
        return mEzvizToken;
    }

    /**
     * The expiry is returned as a raw long exactly as parsed; an absent key gives 0, and no
     * comparison with the current time is made here.
     */
    public long getEzvizTokenExpireTime() {
        return mEzvizTokenExpireTime;
    }

    public void setEzvizAppKey(String ezvizAppKey) {
        this.mEzvizAppKey = ezvizAppKey;
    }

    public void setEzvizToken(String ezvizToken) {
        this.mEzvizToken = ezvizToken;
    }

    public void setEzvizTokenExpireTime(long ezvizTokenExpireTime) {
        this.mEzvizTokenExpireTime = ezvizTokenExpireTime;
    }
}
