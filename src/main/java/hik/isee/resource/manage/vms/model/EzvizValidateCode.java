/*
 * Parses a safe-watch key and an encryption flag with Gson, next to the fields inherited from
 * DHKeyParams.
 */
package hik.isee.resource.manage.vms.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import hik.common.isms.security.DHKeyParams;

/**
 * @Description: 萤石验证码
 */
@Keep
public class EzvizValidateCode extends DHKeyParams {

    @SerializedName("ezvizSafeWatchKey")
    private String ezvizSafeWatchKey;

    /**
     * 是否加密
     */
    @SerializedName("isEncrypt")
    private int isEncrypt;

    public String getEzvizSafeWatchKey() {
        return ezvizSafeWatchKey;
    }

    /**
     * The flag is a raw int that is not interpreted here; an absent key leaves 0.
     */
    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setEzvizSafeWatchKey(String ezvizSafeWatchKey) {
        this.ezvizSafeWatchKey = ezvizSafeWatchKey;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }
}
