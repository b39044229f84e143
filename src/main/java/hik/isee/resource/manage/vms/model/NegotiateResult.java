/*
 * Holds the result of a key negotiation as parsed by Gson. The public key comes from "PublicKey"
 * and the AES parameters from the hyphenated key "AES-param", which no Java field name could match
 * without an annotation. The other four fields are plain strings with no conversion.
 */
package hik.isee.resource.manage.vms.model;

import com.google.gson.annotations.SerializedName;

public class NegotiateResult {

    /**
     * This field, token and encryptDataKey have no annotation, so Gson matches them only to keys
     * spelled exactly like the field names.
     */
    private String negotiateSecuSID;
    /**
     * 公钥
     */
    @SerializedName("PublicKey")
    private String publicKey;
    /**
     * AES参数
     */
    @SerializedName("AES-param")
    private String paramAES;
    /**
     * The expiry stays a string and is not parsed or checked against the clock here.
     */
    @SerializedName("expireTime")
    private String expireTime;
    private String token;
    private String encryptDataKey;

    public String getEncryptDataKey() {
        return encryptDataKey;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getNegotiateSecuSID() {
        return negotiateSecuSID;
    }

    public String getParamAES() {
        return paramAES;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public String getToken() {
        return token;
    }

    public void setEncryptDataKey(String encryptDataKey) {
        this.encryptDataKey = encryptDataKey;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setNegotiateSecuSID(String negotiateSecuSID) {
        this.negotiateSecuSID = negotiateSecuSID;
    }

    public void setParamAES(String paramAES) {
        this.paramAES = paramAES;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
